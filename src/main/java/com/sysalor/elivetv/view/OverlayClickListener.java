/*
 * Routes overlay button clicks, by view id, to the PlayerOverlay's abstract callbacks. The mute,
 * grab and audio-only ids do nothing, and neither do unknown ids. The lock button is the only case
 * handled directly here: it flips the overlay's lockState field and swaps the lock icon to match.
 */
package com.sysalor.elivetv.view;

import android.view.View;

import com.sysalor.elivetv.R;
import com.sysalor.elivetv.util.Logger;

final class OverlayClickListener implements View.OnClickListener {
	final PlayerOverlay controller;
OverlayClickListener(PlayerOverlay overlay)
{
  this.controller = overlay;
}
@Override
public final void onClick(View v) {
	switch (v.getId()) {
	case R.id.mute:
		break;
	case R.id.switch_aspect_ratio:
		controller.onSwitchAspectRatio();
		break;
	case R.id.backward:
		controller.onBackward();
		break;
	case R.id.forward:
		controller.onForward();
		break;
	case R.id.play_stop:
		controller.onPlayPause();
		break;
		
	case R.id.tab_trim:
		controller.onTrimTab();
		break;
	case R.id.tab_split:
		controller.onSplitTab();
		break;
	
	case R.id.tab_grab:
		
		break;
		
	case R.id.trimonlyaudio:
		
		break;
	case R.id.trimout:
		controller.onTrimOut();
		break;
		
	// A lockState other than 0 or 1 matches neither branch below and is left unchanged, icon
	// included.
	case R.id.lock_img:
		Logger.i("eliveTV", "lockClick 1111111");
		// toggle between unlocked (0) and locked (1)
		if (controller.lockState==0) {
			controller.lockState=1;
			controller.lockButton.setImageResource(R.drawable.lock_on);
		}else if (controller.lockState==1) {
			controller.lockState=0;
			controller.lockButton.setImageResource(R.drawable.lock_off);
		}
		break;
		

	default:
		break;
	}

}
}
