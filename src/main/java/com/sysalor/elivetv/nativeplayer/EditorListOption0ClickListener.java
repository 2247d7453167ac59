package com.sysalor.elivetv.nativeplayer;

import android.view.View;

final class EditorListOption0ClickListener implements View.OnClickListener {
    final EditorListActivity activity;

    EditorListOption0ClickListener(EditorListActivity editorListActivity) {
        this.activity = editorListActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Passes 0 to the activity's a. The clicked view is not used.
        this.activity.a(0);
    }
}
