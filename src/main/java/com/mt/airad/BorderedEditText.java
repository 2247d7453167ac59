/*
 * Single-line EditText that draws a 2-pixel gray rectangle around its edges after the normal text
 * drawing; BrowserView uses it as its address bar.
 */
package com.mt.airad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.EditText;

/**
 * 带灰色边框的单行输入框（浏览器地址栏）
 */
final class BorderedEditText extends EditText {
	private final Paint border = new Paint();

	BorderedEditText(Context context) {
		super(context);
		setSingleLine(true);
		border.setStyle(Paint.Style.STROKE);
		border.setColor(Color.GRAY);
		border.setStrokeWidth(2.0F);
	}

	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Inset by 1 pixel because the stroke is centred on the rectangle edge and would otherwise
		// be half clipped.
		canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, border);
	}
}
