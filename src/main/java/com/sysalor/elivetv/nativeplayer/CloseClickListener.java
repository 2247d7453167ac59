/*
 * Click handler that finishes the owning LocalVideoPlayerActivity whenever the view it is attached
 * to is clicked.
 */
package com.sysalor.elivetv.nativeplayer;

import android.view.View;

final class CloseClickListener implements View.OnClickListener
{
    CloseClickListener(LocalVideoPlayerActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
        owner.finish();
    }
    final LocalVideoPlayerActivity owner;
}
