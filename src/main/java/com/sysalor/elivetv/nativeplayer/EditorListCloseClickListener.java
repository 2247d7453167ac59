/*
 * Closes the editor list screen on click by finishing the EditorListActivity passed in at
 * construction.
 */
package com.sysalor.elivetv.nativeplayer;

import android.view.View;

final class EditorListCloseClickListener implements View.OnClickListener {
    final EditorListActivity activity;

    EditorListCloseClickListener(EditorListActivity editorListActivity) {
        this.activity = editorListActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.finish();
    }
}
