/*
 * Handles a choice from the private-item menu built by CreatePrivateDialog: 0 plays the file, 1
 * moves it out of the private list and 2 asks to confirm deletion. item and cache are
 * package-visible, so DeleteFileRunnable can reach them through DeleteConfirmListener.owner and
 * drop the deleted item from the private list.
 */
package com.sysalor.elivetv.nativeplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.sysalor.elivetv.R;

import java.io.File;
import java.util.ArrayList;

final class PrivateItemClickListener implements DialogInterface.OnClickListener
{
	final VedioItem		item;
	private final Context		context;
	private final int			position;
	private final Handler		handler;
	private final Integer		messageWhat;
	final VideoCacheDbHelper		cache;

	PrivateItemClickListener( VedioItem item , Context context , int position , Handler handler , Integer messageWhat ,
			VideoCacheDbHelper cache )
	{
		this.item = item;
		this.context = context;
		this.position = position;
		this.handler = handler;
		this.messageWhat = messageWhat;
		this.cache = cache;
	}

	@Override
	public final void onClick( DialogInterface dialog , int type )
	{
		switch ( type )
		{
			case 0 :
			{
				ArrayList<PlayerEntity> playlist = new ArrayList<PlayerEntity>( );
				PlayerEntity entity = new PlayerEntity( );
				entity.path = item.path;
				entity.title = item.title;
				playlist.add( entity );
				Uri uri = Uri.parse( "file://" + item.path );
				Intent intent = new Intent( "com.sysalor.nativeplayer" );
				intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				intent.setDataAndType( uri , "video/*" );
				intent.putExtra( "name" , item.title );
				intent.putExtra( "from" , "elivetv" );
				intent.putExtra( "currentPos" , 0 );
				Bundle extras = new Bundle( );
				extras.putSerializable( "list" , playlist );
				intent.putExtras( extras );
				context.startActivity( intent );
			}
				break;
			case 1 :
			{
				// Runs synchronously inside this click callback, so the rename and the cache
				// update happen here; deletion, by contrast, runs on a new thread.
				FileOperationDialogs.moveOutOfPrivate( item , position , handler , cache );
			}
				break;
			case 2 :
				File file = new File( item.path );
				// As in the audio menu, only a writable file gets the confirm dialog. This
				// listener is passed as owner so the delete thread can use its item and cache.
				if ( file.canWrite( ) )
				{
					AlertDialog.Builder builder = new AlertDialog.Builder( context );
					builder.setTitle( R.string.sure_delete );
					builder.setMessage( R.string.sure_delete_file );
					builder.setPositiveButton( R.string.sure , new DeleteConfirmListener( this , file , messageWhat ,
							position , handler ) );
					builder.setNegativeButton( R.string.cancel , null );
					builder.create( );
					builder.show( );
				}
				else
					Toast.makeText( context , R.string.no_write , Toast.LENGTH_SHORT ).show( );
				break;

			default :
				break;
		}
	}
}
