/*
 * Runs on a background thread: it deletes a private file and removes its item from the private
 * list through owner.owner.cache. It then posts a message to the handler whose what is the
 * caller's code and whose obj is the list position.
 */
package com.sysalor.elivetv.nativeplayer;

import android.os.Handler;
import android.os.Message;

import java.io.File;

final class DeleteFileRunnable implements Runnable
{
	final DeleteConfirmListener		owner;
	private final File			file;
	private final Integer		messageWhat;
	private final Handler		handler;
	private final int			position;

	DeleteFileRunnable( DeleteConfirmListener owner , File file , Integer messageWhat , int position , Handler handler )
	{
		this.owner = owner;
		this.file = file;
		this.messageWhat = messageWhat;
		this.position = position;
		this.handler = handler;
	}

	@Override
	public final void run( )
	{
		// If the file no longer exists, the private list is left as it is and the handler gets no
		// message.
		if ( file.exists( ) )
		{
			file.delete( );
			owner.owner.cache.deleteItemOfPrivateList( owner.owner.item );
			Message msg = new Message( );
			msg.obj = position;
			msg.what = messageWhat;
			handler.sendMessage( msg );
		}
	}
}
