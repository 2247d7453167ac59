package com.sysalor.elivetv.nativeplayer;

import android.view.View;

final class EditorListMp3ClickListener implements View.OnClickListener {
    final EditorListActivity activity;

    EditorListMp3ClickListener(EditorListActivity editorListActivity) {
        this.activity = editorListActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Passes 4 to the activity's chooseSource. The clicked view is not used.
        this.activity.chooseSource(4);
    }
}
