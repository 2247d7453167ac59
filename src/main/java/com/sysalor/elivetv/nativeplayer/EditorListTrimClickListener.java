package com.sysalor.elivetv.nativeplayer;

import android.view.View;

final class EditorListTrimClickListener implements View.OnClickListener {
    final EditorListActivity activity;

    EditorListTrimClickListener(EditorListActivity editorListActivity) {
        this.activity = editorListActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Passes 0 to the activity's chooseSource. The clicked view is not used.
        this.activity.chooseSource(0);
    }
}
