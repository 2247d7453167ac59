/*
 * Handles messages on the thread whose Looper was current when it was constructed. A message whose
 * what is 0 logs and makes the adapter redraw its rows.
 */
package com.sysalor.elivetv.nativeplayer;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class UpdateHandler extends Handler {
    final VideoListAdapter adapter;

    UpdateHandler(VideoListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Any other what value falls through and is ignored.
            case 0:
                Log.e("UNIPLAYER", "receive update listview msg");
                this.adapter.notifyDataSetChanged();
                break;
        }
    }
}
