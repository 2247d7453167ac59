/*
 * Timer task that, once it runs on the timer thread, passes a stored code and message to the
 * shared ResponseDispatcher with the stored callback as its listener, but only while
 * Flags.adLoaded is set.
 */
package com.mt.airad;

import java.util.TimerTask;

final class AdCallbackTask extends TimerTask {
	  private final RequestFactory callback;
	  private final int code;
	  private final String message;

	  AdCallbackTask(RequestFactory callback, int code, String message) {
	    this.callback = callback;
	    this.code = code;
	    this.message = message;
	  }

	  public final void run() {
		ResponseDispatcher dispatcher;
	    if (Flags.adLoaded) {
	      dispatcher = ResponseDispatcher.getInstance();
	      dispatcher.setListener(this.callback);
	      dispatcher.handleResponse(this.code, this.message);
	    }
	  }
}
