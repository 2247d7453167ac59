/*
 * Logs the id given to success. When the activity's searchHandler is set, it also sends that
 * handler empty message code 4, which SearchHandler handles by telling the list adapter its data
 * changed.
 */
package com.sysalor.elivetv.nativeplayer;

import com.sysalor.elivetv.util.Logger;

final class PlayerSuccessCallback implements LongResultCallback{

    final NativePlayerActivity activity;

    PlayerSuccessCallback(NativePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void success(Long id) {
        Logger.info("eliveTV", "callback id = " + id);
        if(this.activity.searchHandler != null) {
            this.activity.searchHandler.sendEmptyMessage(4);
        }
    }
}
