/*
 * Confirms deletion of an audio file. When the dialog's positive button is pressed, onClick passes
 * the file, list position, message code and handler to an AudioFileDeleteTask. It then starts that
 * task on a new thread, so the work runs off the thread that delivered the click.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.DialogInterface;
import android.os.Handler;

import java.io.File;

final class AudioDeleteConfirmListener implements DialogInterface.OnClickListener
{
	final AudioItemClickListener		owner;
	private final File					file;
	private final Integer				messageWhat;
	private final Handler				handler;
	private final int					position;

	AudioDeleteConfirmListener( AudioItemClickListener owner , File file , Integer messageWhat ,
								int position , Handler handler )
	{
		this.owner = owner;
		this.file = file;
		this.messageWhat = messageWhat;
		this.position = position;
		this.handler = handler;
	}

	@Override
	public final void onClick( DialogInterface dialog , int which )
	{
		new Thread( new AudioFileDeleteTask( this , file , messageWhat , position , handler ) ).start( );
	}
}
