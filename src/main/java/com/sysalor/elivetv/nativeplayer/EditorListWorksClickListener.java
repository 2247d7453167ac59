package com.sysalor.elivetv.nativeplayer;

import android.view.View;

final class EditorListWorksClickListener implements View.OnClickListener {
    final EditorListActivity activity;

    EditorListWorksClickListener(EditorListActivity editorListActivity) {
        this.activity = editorListActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Delegates to EditorListActivity.showMyWorksDialog. Which view was clicked does not matter.
        EditorListActivity.showMyWorksDialog(this.activity);
    }
}
