package com.sysalor.elivetv.nativeplayer;

import android.view.View;

final class EditorListOption2ClickListener implements View.OnClickListener {
    final EditorListActivity activity;

    EditorListOption2ClickListener(EditorListActivity editorListActivity) {
        this.activity = editorListActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Passes 2 to the activity's a. The clicked view is not used.
        this.activity.a(2);
    }
}
