/*
 * Keeps the tab host and the bottom radio buttons in step. When a button in the group becomes
 * checked, it switches MainTabActivity's tabHost to the matching tag and redraws the top icons of
 * all three buttons, so only the selected one shows its "on" image. The tags tab_filebrowser,
 * tab_editor and tab_more must match the tags the tabs were added with. Any other checked id,
 * including the -1 sent when the group is cleared, changes nothing.
 */
package com.sysalor.elivetv.activity;

import android.widget.RadioGroup;

import com.sysalor.elivetv.R;

final class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final MainTabActivity tabActivity;

	TabCheckedListener(MainTabActivity activity) {
		tabActivity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.radio_button0:
				tabActivity.tabHost.setCurrentTabByTag("tab_filebrowser");
				// Each case sets all three icons, not just the new one, so the button that was
				// selected before returns to its "off" image whichever tab was active.
				tabActivity.filebrowserRadio.setCompoundDrawablesWithIntrinsicBounds(null, tabActivity.getResources()
						.getDrawable(R.drawable.floder_on), null, null);
				tabActivity.editorRadio.setCompoundDrawablesWithIntrinsicBounds(null, tabActivity.getResources()
						.getDrawable(R.drawable.editor_off), null, null);
				tabActivity.moreRadio.setCompoundDrawablesWithIntrinsicBounds(null, tabActivity.getResources()
						.getDrawable(R.drawable.more_off), null, null);
				break;

			case R.id.radio_button1:
				tabActivity.tabHost.setCurrentTabByTag("tab_editor");
				tabActivity.filebrowserRadio.setCompoundDrawablesWithIntrinsicBounds(null, tabActivity.getResources()
						.getDrawable(R.drawable.floder_off), null, null);
				tabActivity.editorRadio.setCompoundDrawablesWithIntrinsicBounds(null, tabActivity.getResources()
						.getDrawable(R.drawable.editor_on), null, null);
				tabActivity.moreRadio.setCompoundDrawablesWithIntrinsicBounds(null, tabActivity.getResources()
						.getDrawable(R.drawable.more_off), null, null);
				break;

			case R.id.radio_button2:
				tabActivity.tabHost.setCurrentTabByTag("tab_more");
				tabActivity.filebrowserRadio.setCompoundDrawablesWithIntrinsicBounds(null, tabActivity.getResources()
						.getDrawable(R.drawable.floder_off), null, null);
				tabActivity.editorRadio.setCompoundDrawablesWithIntrinsicBounds(null, tabActivity.getResources()
						.getDrawable(R.drawable.editor_off), null, null);
				tabActivity.moreRadio.setCompoundDrawablesWithIntrinsicBounds(null, tabActivity.getResources()
						.getDrawable(R.drawable.more_on), null, null);
				break;

		}
	}
}
