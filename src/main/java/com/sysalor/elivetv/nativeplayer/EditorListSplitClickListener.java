package com.sysalor.elivetv.nativeplayer;

import android.view.View;

final class EditorListSplitClickListener implements View.OnClickListener {
    final EditorListActivity activity;

    EditorListSplitClickListener(EditorListActivity editorListActivity) {
        this.activity = editorListActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Passes 2 to the activity's chooseSource. The clicked view is not used.
        this.activity.chooseSource(2);
    }
}
