package com.sysalor.elivetv.nativeplayer;

import android.view.View;

final class EditorListSnapshotClickListener implements View.OnClickListener {
    final EditorListActivity activity;

    EditorListSnapshotClickListener(EditorListActivity editorListActivity) {
        this.activity = editorListActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Passes 5 to the activity's chooseSource. The clicked view is not used.
        this.activity.chooseSource(5);
    }
}
