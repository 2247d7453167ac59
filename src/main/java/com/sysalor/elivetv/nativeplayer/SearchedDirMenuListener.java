/*
 * Handles a tap in a searched folder's menu, where which is the entry index: 0 plays the folder, 1
 * opens the rename dialog, 2 the delete dialog and 3 the detail dialog. Rename and delete get the
 * handler and dirIndex, so the handler can later edit searchedDirs at that index.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

final class SearchedDirMenuListener implements DialogInterface.OnClickListener{

    private final Context context;
    private final SearchedDir dir;
    private final Handler handler;
    private final Integer dirIndex;

    SearchedDirMenuListener(SearchedDir dir, Context context, Handler handler, Integer dirIndex){
        this.dir = dir;
        this.context = context;
        this.handler = handler;
        this.dirIndex = dirIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        VedioItem item;
        Intent intent;
        Bundle bundle;
        switch(which) {
            case 0:
                // vedioList must be non-empty, because get(0) throws on an empty list. The null
                // check covers only a stored null item.
                item = (VedioItem)this.dir.vedioList.get(0);
                if(item != null) {
                    Uri uri = Uri.parse("file://" + item.path);
                    intent = new Intent("com.sysalor.nativeplayer");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(uri, "video/*");
                    intent.putExtra("name", item.title);
                    intent.putExtra("from", "elivetv");
                    intent.putExtra("currentPos", 0);
                    intent.putExtra("isPlayInLine", true);
                    bundle = new Bundle();
                    // The whole transList goes as the playlist, and currentPos 0 starts it at the
                    // first entry. That entry matches item because SearchHandler fills vedioList
                    // and transList in step.
                    bundle.putSerializable("list", this.dir.transList);
                    intent.putExtras(bundle);
                    this.context.startActivity(intent);
                }
                break;
            case 1:
                // dirIndex goes through to the rename listener, which sends it back as the folder's
                // index.
                FileOperationDialogs.showDirRenameDialog(this.context, this.dir, this.handler, this.dirIndex);
                break;
            case 2:
                FileOperationDialogs.showDirDeleteDialog(this.context, this.dir, this.handler, this.dirIndex);
                break;
            case 3:
                FileOperationDialogs.showDirDetailDialog(this.context, this.dir);
                break;
        }

    }
}
