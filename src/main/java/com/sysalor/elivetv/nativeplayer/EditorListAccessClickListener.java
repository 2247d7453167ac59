package com.sysalor.elivetv.nativeplayer;

import android.view.View;

final class EditorListAccessClickListener implements View.OnClickListener {
    final EditorListActivity activity;

    EditorListAccessClickListener(EditorListActivity editorListActivity) {
        this.activity = editorListActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Delegates to EditorListActivity.access$000. Which view was clicked does not matter.
        EditorListActivity.access$000(this.activity);
    }
}
