/*
 * Touch listener that passes each touch to the page's input view while that view's input type is
 * TYPE_NULL, then restores the previous type; it always reports the touch as consumed.
 */
package com.mt.airad;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

final class InputTouchListener
	implements View.OnTouchListener
{
	private BrowserView pageView;

	InputTouchListener(BrowserView view)
	{
		this.pageView = view;
	}

	public final boolean onTouch(View v, MotionEvent event)
	{
		int inputType = pageView.inputView.getInputType();
		pageView.inputView.setInputType(InputType.TYPE_NULL);
		pageView.inputView.onTouchEvent(event);
		pageView.inputView.setInputType(inputType);

		return true;
	}
}
