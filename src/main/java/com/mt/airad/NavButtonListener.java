/*
 * Click listener for a browser page's buttons. Action 1 reloads, 2 goes back, 3 goes forward, and
 * 4 hides the page and pops it from MultiAD's stack; nothing happens while the page has no web
 * view.
 */
package com.mt.airad;

import android.os.Handler;
import android.view.View;

final class NavButtonListener
	implements View.OnClickListener
{
	private BrowserView pageView;
	private int action;

	protected NavButtonListener(BrowserView view, int action)
	{
		this.pageView = view;
		this.action = action;
	}

	public final void onClick(View v)
	{
		if ((this.pageView.webView == null))
			return;

		switch (this.action) {
		case 1:
			this.pageView.webView.reload();
			break;
		case 2:
			this.pageView.webView.goBack();
			break;
		case 3:
			this.pageView.webView.goForward();
			break;
		case 4:
			this.pageView.hideWithAnimation((Handler)null);
			((MultiAD)this.pageView.getContext()).popPage();
		}
	}
}
