package com.sysalor.elivetv.nativeplayer;

import android.view.View;

final class EditorListMergeClickListener implements View.OnClickListener {
    final EditorListActivity activity;

    EditorListMergeClickListener(EditorListActivity editorListActivity) {
        this.activity = editorListActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // The flag is set before chooseSource(3) runs, so anything reached from that call already sees true.
        AppConfig.isMergeFirstFile = true;
        this.activity.chooseSource(3);
    }
}
