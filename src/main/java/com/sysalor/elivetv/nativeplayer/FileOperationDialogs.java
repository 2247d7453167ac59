/*
 * Builds the long-press dialogs for media items and searched directories, and carries out their
 * file operations. Each Create*Dialog fills an AlertDialog list from a string-array resource and
 * attaches the listener for that media type; those listeners call back into the rename, move and
 * detail methods here. Results reach the UI as Handler messages whose obj is the list position or
 * the directory index.
 */
package com.sysalor.elivetv.nativeplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sysalor.elivetv.R;

import java.io.File;

public final class FileOperationDialogs
{
	/**
	 * Shared by both rename dialogs: each call to showRenameDialog or showDirRenameDialog replaces
	 * it with the new dialog's field, so it only ever holds the field of the most recent one.
	 */
	static EditText	renameEditText	= null;

	/**
	 * The order of audio_dialog_message must match the cases in AudioItemClickListener: 0 play, 1
	 * rename, 2 delete, 3 share.
	 */
	public static void CreateAudioDialog( Context context , VedioItem item , int position , Handler handler , Integer what , VideoCacheDbHelper cache )
	{
		String[ ] items = context.getResources( ).getStringArray( R.array.audio_dialog_message );
		AlertDialog.Builder builder = new AlertDialog.Builder( context );
		builder.setTitle( item.title );
		builder.setItems( items , new AudioItemClickListener( item , context , position , handler , what ) );
		builder.show( );
	}

	public static void CreatePictureDialog( Context context , VedioItem item , int position , Handler handler , Integer what , VideoCacheDbHelper cache )
	{
		String[ ] items = context.getResources( ).getStringArray( R.array.picture_dialog_message );
		AlertDialog.Builder builder = new AlertDialog.Builder( context );
		builder.setTitle( item.title );
		builder.setItems( items , new ImageItemMenuListener( item , context , position , handler , what ) );
		builder.show( );
	}

	/**
	 * The order of private_dialog_message must match the cases in PrivateItemClickListener: 0
	 * play, 1 move out of private, 2 delete.
	 */
	public static void CreatePrivateDialog( Context context , VedioItem item , int position , Handler handler , Integer what , VideoCacheDbHelper cache )
	{
		String[ ] items = context.getResources( ).getStringArray( R.array.private_dialog_message );
		AlertDialog.Builder builder = new AlertDialog.Builder( context );
		builder.setTitle( item.title );
		builder.setItems( items , new PrivateItemClickListener( item , context , position , handler , what , cache ) );
		builder.show( );
	}

	public static void CreateVideoDialog( Context context , VedioItem item , int position , Handler handler , Integer what , VideoCacheDbHelper cache )
	{
		String[ ] items = context.getResources( ).getStringArray( R.array.video_dialog_message );
		AlertDialog.Builder builder = new AlertDialog.Builder( context );
		builder.setTitle( item.title );
		builder.setItems( items , new VedioItemActionListener( item , context , position , handler , what , cache ) );
		builder.show( );
	}

	static void showDirDetailDialog( Context context , SearchedDir dir )
	{
		AlertDialog.Builder builder = new AlertDialog.Builder( context );
		builder.setTitle( R.string.detail );
		StringBuffer message = new StringBuffer( ).append( context.getString( R.string.dir_name ) );
		// The text up to the last '/' of dirName is taken as the folder, and the part after that
		// folder's last '/' is shown. For /sdcard/Movies/ or /sdcard/Movies/x.mp4 the name is
		// Movies. A dirName with no '/' makes lastIndexOf return -1 and substring throw.
		String dirPath = dir.dirName.substring( 0 , dir.dirName.lastIndexOf( "/" ) );
		String name = dirPath.substring( dirPath.lastIndexOf( "/" ) + 1 );
		builder.setMessage( message
				.append( name + "\n" )
				.append( context.getString( R.string.dir_files ) )
				.append( dir.vedioList.size( ) + "\n" )
				.append( context.getString( R.string.video_path ) )
				.append( dir.dirName ) );
		builder.setPositiveButton( R.string.sure , null );
		builder.show( );
	}

	static void showDirRenameDialog( Context context , SearchedDir dir , Handler handler , Integer dirIndex )
	{
		// The rename dialog opens only for an existing directory; otherwise the call does nothing.
		// Unlike the file rename, the text field starts empty.
		File oldFile = new File( dir.dirName );
		if ( oldFile.exists( ) )
		{
			AlertDialog.Builder builder = new AlertDialog.Builder( context );
			builder.setTitle( context.getString( R.string.rename ) );
			View v = LayoutInflater.from( context ).inflate( R.layout.dialog_rename_view , null );
			builder.setView( v );
			renameEditText = ( EditText ) v.findViewById( R.id.fileNameTv );
			renameEditText.setFocusable( true );
			builder.setPositiveButton( R.string.sure , new SearchedDirRenameListener( oldFile , dir , dirIndex , handler , context ) );
			builder.setNegativeButton( R.string.cancel , null );
			builder.create( );
			builder.show( );
		}
	}

	// renames the file without its extension and records it in the private list
	static void moveToPrivate( Context context , VedioItem item , int position , Handler handler , VideoCacheDbHelper cache )
	{
		File oldFile = new File( item.path );
		if ( oldFile.exists( ) )
		{
			// Example: path /a/b/clip.mp4 with title clip.mp4 gives filePath /a/b/, fileExt mp4,
			// fileName clip and newPath /a/b/clip. The extension is kept in mimeType so that
			// moveOutOfPrivate can rebuild it. A title with no '.' makes substring(0, -1) throw.
			String filePath = item.path.substring( 0 , item.path.lastIndexOf( "/" ) + 1 );
			String fileExt = item.title.substring( item.title.lastIndexOf( "." ) + 1 );
			String fileName = item.title.substring( 0 , item.title.lastIndexOf( "." ) );
			String newPath = filePath + fileName + "";
			// Only a successful rename inserts the private entry, posts what 30 with the position
			// and shows the toast. A failed rename changes nothing. The file stays in the same
			// directory.
			if ( oldFile.renameTo( new File( newPath ) ) )
			{
				VedioItem privateItem = new VedioItem( );
				privateItem.path = newPath;
				privateItem.title = item.title;
				privateItem.thumbnailPath = item.thumbnailPath;
				privateItem.mimeType = fileExt;
				privateItem.size = item.size;
				cache.insert2PrivateList( privateItem );
				Message msg = new Message( );
				msg.what = 30;
				msg.obj = position;
				handler.sendMessage( msg );
				Toast.makeText( context , R.string.move2privatesuccess , Toast.LENGTH_SHORT ).show( );
			}
		}
	}

	static void showRenameDialog( Context context , VedioItem item , int position , Handler handler , Integer what )
	{
		// The dialog opens only for an existing file. The field is prefilled with the full title,
		// extension included, and VedioRenameListener receives the old file and the item to act on
		// when confirmed.
		File oldFile = new File( item.path );
		if ( oldFile.exists( ) )
		{
			AlertDialog.Builder builder = new AlertDialog.Builder( context );
			builder.setTitle( context.getString( R.string.rename ) );
			LayoutInflater factory = LayoutInflater.from( context );
			View v = factory.inflate( R.layout.dialog_rename_view , null );
			builder.setView( v );
			renameEditText = ( EditText ) v.findViewById( R.id.fileNameTv );
			renameEditText.setFocusable( true );
			renameEditText.setText( item.title );
			builder.setPositiveButton( R.string.sure , new VedioRenameListener( oldFile , item , what ,
					position , handler , context ) );
			builder.setNegativeButton( R.string.cancel , null );
			builder.create( );
			builder.show( );
		}
	}

	// restores the stored extension and removes the item from the private list
	static void moveOutOfPrivate( VedioItem item , int position , Handler handler , VideoCacheDbHelper cache )
	{
		File oldFile = new File( item.path );
		if ( oldFile.exists( ) )
		{
			// Reverses moveToPrivate: path /a/b/clip with title clip.mp4 and mimeType mp4 gives
			// newPath /a/b/clip.mp4. Only a successful rename drops the entry from the private
			// list and posts what 2 with the position. Unlike moveToPrivate, no toast is shown.
			String filePath = item.path.substring( 0 , item.path.lastIndexOf( "/" ) + 1 );
			String fileExt = item.mimeType;
			final String baseName = item.title.substring( 0 , item.title.lastIndexOf( "." ) );

			final String newPath = filePath + baseName + "." + fileExt;
			if ( oldFile.renameTo( new File( newPath ) ) )
			{
				cache.deleteItemOfPrivateList( item );
				Message msg = new Message( );
				msg.what = 2;
				msg.obj = position;
				handler.sendMessage( msg );
			}
		}
	}

	static void showDirDeleteDialog( Context context , SearchedDir dir , Handler handler , Integer dirIndex )
	{
		// Asks for confirmation without checking that the directory exists;
		// SearchedDirDeleteListener receives the directory, its index and the handler to act on
		// confirm.
		AlertDialog.Builder builder = new AlertDialog.Builder( context );
		builder.setTitle( R.string.sure_delete );
		builder.setMessage( R.string.sure_delete_file );
		builder.setPositiveButton( R.string.sure , new SearchedDirDeleteListener( dir , dirIndex , handler ) );
		builder.setNegativeButton( R.string.cancel , null );
		builder.create( );
		builder.show( );
	}

	public static void createDirDialog( Context context , SearchedDir dir , Handler handler , Integer dirIndex )
	{
		String[ ] items = context.getResources( ).getStringArray( R.array.dir_dialog_message );
		AlertDialog.Builder builder = new AlertDialog.Builder( context );
		// Builds the title with the same folder-name extraction as showDirDetailDialog.
		String dirPath = dir.dirName.substring( 0 , dir.dirName.lastIndexOf( "/" ) );
		builder.setTitle( dirPath.substring( dirPath.lastIndexOf( "/" ) + 1 ) );
		// SearchedDirMenuListener receives the index of the chosen dir_dialog_message row,
		// together with the directory and its index.
		builder.setItems( items , new SearchedDirMenuListener( dir , context , handler , dirIndex ) );
		builder.create( );
		builder.show( );
	}

	/**
	 * Deletes everything under path recursively but leaves path itself in place; delFolder removes
	 * the folder after emptying it. A missing path, or one that is not a directory, returns at
	 * once.
	 */
	public static void delAllFile( String path )
	{
		File file;
		File folder = new File( path );
		if ( ! folder.exists( ) )
			return;
		if ( ! folder.isDirectory( ) )
			return;
		String[ ] tempList = folder.list( );
		for ( int i = 0 ; i < tempList.length ; i++ )
		{
			// The separator is added only when path lacks a trailing one, so file child paths
			// never get a doubled separator.
			if ( path.endsWith( File.separator ) )
				file = new File( path + tempList[ i ] );
			else
				file = new File( path + File.separator + tempList[ i ] );
			if ( file.isFile( ) )
				file.delete( );
			// A subdirectory is emptied first and then removed, because File.delete removes only
			// empty directories.
			if ( file.isDirectory( ) )
			{
				delAllFile( path + File.separator + tempList[ i ] );
				delFolder( path + File.separator + tempList[ i ] );
			}
		}
	}

	/**
	 * Empties folderPath and then removes it. Any exception from either step is caught and
	 * printed, so the caller is not told of a failure.
	 */
	public static void delFolder( String folderPath )
	{
		try
		{
			delAllFile( folderPath );
			String filePath = folderPath.toString( );
			File folder = new File( filePath );
			folder.delete( );
		}
		catch ( Exception e )
		{
			System.out.println( "" );
			e.printStackTrace( );
		}
	}

	/**
	 * The title is split at its last '.' into the name and format lines, so a title with no '.'
	 * makes substring throw. Size goes through AppConfig.formatSize; the other fields are shown as
	 * stored.
	 */
	public static void detailDialog( Context context , VedioItem item )
	{
		AlertDialog.Builder builder = new AlertDialog.Builder( context );
		builder.setTitle( R.string.detail );
		builder.setMessage( new StringBuffer( )
				.append( context.getString( R.string.video_name ) )
				.append( item.title.substring( 0 , item.title.lastIndexOf( "." ) ) + "\n" )
				.append( context.getString( R.string.video_geshi ) )
				.append( item.title.substring( item.title.lastIndexOf( "." ) + 1 ) + "\n" )
				.append( context.getString( R.string.video_time ) )
				.append( item.time + "\n" )
				.append( context.getString( R.string.video_size ) )
				.append( AppConfig.formatSize( context , item.size ) + "\n" )
				.append( context.getString( R.string.video_path ) )
				.append( item.path + "\n" )
				.append( context.getString( R.string.video_scale ) )
				.append( item.scale + "\n" )
				.append( context.getString( R.string.video_malv ) )
				.append( item.codeRate + "\n" )
				.append( context.getString( R.string.video_zhenlv ) )
				.append( item.frameRate ) );
		builder.setNegativeButton( R.string.sure , null );
		builder.show( );
	}
}
