/*
 * Lists media files for a ListView and reacts to clicks, long clicks and the Back key. Rows come
 * from one of three sources. loadDirectory lists a single folder, rescan searches a folder tree
 * for matching media, and setDirectoryFromDB fills rows from VideoCacheDbHelper when viewType is
 * 4. Each source rebuilds the shared items list, which getView renders and FileBrowserHandler
 * edits in response to messages. The accept filter and viewType decide which files qualify, and
 * after a listing the file rows go to AppConfig.getThumbnailReal together with the handler and the
 * database.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalor.elivetv.R;
import com.sysalor.elivetv.util.AppEnvironment;
import com.sysalor.elivetv.util.Logger;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class FileBrowserAdapter extends BaseAdapter implements View.OnKeyListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, FilenameFilter
{
	/**
	 * Row kinds returned by getFileType. IMAGE_TYPE and VIDEO_TYPE also double as viewType values
	 * in accept, scanDirectory and onItemClick.
	 */
	public static final int FOLDER_TYPE = 0;
	public static final int VIDEO_TYPE = 1;
	public static final int AUDIO_TYPE = 2;
	public static final int IMAGE_TYPE = 3;
	
	public static final String LOGTAG = "DANMAKU-FileBrowserAdapter";
	
	/**
	 * Used as rootPath when a storages path exists; in that case rescan also searches an extra
	 * storage folder.
	 */
	public static final String ROOT_PATH = "/";
	private String currentPath;
	private LayoutInflater inflater = null;
	/**
	 * parentItems holds at most the single back row. items is the list the view shows: the back
	 * row, then the folders, then the files. It is package-private so that FileBrowserHandler can
	 * edit it directly.
	 */
	private ArrayList parentItems = new ArrayList();
	private ArrayList folderItems = new ArrayList();
	private ArrayList fileItems = new ArrayList();
	ArrayList items = new ArrayList();
	private File currentDir;
	/**
	 * Extensions are separated by '#'. accept wraps both this list and the candidate in '#', so
	 * "mp4" matches while "mp" does not.
	 */
	private String videoExtensions = "3gp#amv#ape#asf#avi#flac#flv#hlv#mkv#mov#mp3#mp4#mpeg#mpg#rm#rmvb#tta#wav#wma#wmv#xml";
	private String mp4Extensions = "3gp#mp4#m4v";
	/**
	 * Fallback images: defaultThumbnail is used for videos with no thumbnail yet and for unknown
	 * files, audioThumbnail for every audio row.
	 */
	Bitmap defaultThumbnail = null;
	Bitmap audioThumbnail = null;
	
	/**
	 * Passed to the thumbnail loader and to the operation dialogs. Messages sent to it run
	 * FileBrowserHandler against items.
	 */
	Handler handler = null;
	private boolean loading = false;
	private boolean dirty = false;
	/**
	 * Selects both the file filter and the click behaviour. Values 0 to 3 coincide with the type
	 * constants, while 4 to 8 are checked literally in the branches below.
	 */
	private int viewType = -1;
	private Context context;
	private String timeLabel;
	private String sizeLabel;
	ResultCallback callback = null;
	private VideoCacheDbHelper database = null;
	
	/**
	 * Top of navigation. currentPath is compared with it to decide whether to add a back row,
	 * whether Back climbs further, and the value of AppConfig.allowExit.
	 */
	private String rootPath = "";
	/**
	 * Loads resources and sets the navigation root, then fills the rows immediately: from the
	 * database when viewType is 4, otherwise by listing initPath.
	 */
	public FileBrowserAdapter(Context context,String initPath, int viewType, ResultCallback callback)
	{		
		this.context = context;	
		
		database =new VideoCacheDbHelper(this.context);
		this.callback = callback;
		this.viewType = viewType;		
		// A non-null storages path makes "/" the root; otherwise navigation stops at the external
		// storage path.
		String sdcardPath = AppConfig.getStoragesPath();
		if(sdcardPath != null)
		{
			rootPath =  ROOT_PATH;
		}
		else
		{
			rootPath =  AppConfig.getExternalStoragePath();
		}
		
		inflater = LayoutInflater.from(this.context);
		Resources res = context.getResources();
		timeLabel = res.getString(R.string.timeLong);
		sizeLabel = res.getString(R.string.size);
		
		if(defaultThumbnail == null)
		{
			defaultThumbnail = BitmapFactory.decodeResource(this.context.getResources(),
                        R.drawable.def_preview);
		}
		
		if(audioThumbnail == null)
		{
			audioThumbnail = BitmapFactory.decodeResource(this.context.getResources(),
                    R.drawable.musicfile);
		}
				
		// Created before any loading because loadDirectory hands it to the thumbnail loader.
		handler = new FileBrowserHandler(this);
		
		if(viewType == 4)
		{
			setDirectoryFromDB();
		}
		else
		{
			this.loadDirectory(initPath);
		}
		
		
	}
	/**
	 * FilenameFilter used by listFiles. It rejects names starting with a dot and hidden files,
	 * keeps every directory, and keeps files by extension according to viewType.
	 */
	@Override
	public final boolean accept(File dir, String name)
	{
		  if (name.startsWith("."))
			{
				return false;
			}
			
			File file =
					new File(String.format("%s/%s", dir.getAbsolutePath(), name));
			if (file.isHidden())
			{
				return false;
			}
			if (file.isDirectory())
			{
				return true;
			}			
			
			String lowerName = name.toLowerCase();
			int index = lowerName.lastIndexOf('.');
			// A name with no dot, or one ending in a dot such as "clip.", has no extension and is
			// rejected.
			if ((index < 0) || (index == (lowerName.length() - 1)))
			{
				return false;
			}
			String ext = lowerName.substring(index + 1).toLowerCase();
			String type =
					MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
			
			// In viewType 1, 3 and 5 only mp4, 3gp and m4v pass, even where videoExtensions or the
			// MIME map would allow more.
			if(viewType == IMAGE_TYPE || viewType == 5 ||viewType == VIDEO_TYPE)
			{
				if(ext.equals("mp4") || ext.equals("3gp") || ext.equals("m4v"))
				{					
					return true;
				}
				return false;
			}
			
		    // Otherwise a file passes if its extension is in videoExtensions or the MIME map
		    // reports a video or audio type. For example, "mkv" passes through the list whether or
		    // not the MIME map knows it.
		    if ((("#" + videoExtensions + "#").indexOf("#" + ext + "#") >= 0) || 
		    		((type != null) && (type.startsWith("video")))
		    		 || ((type != null) && (type.startsWith("audio"))))
		    {
		    	
		    	return true;				
		    }
		    else if(ext.equals("jpg"))
		    {
		    	 // jpg files pass in every mode that reaches this point.
		    	 return true;	
		    }		
		    else if(viewType == 7)
		    {
		    	// Reached only by extensions not already accepted above, so mp3 never gets here;
		    	// amr and aac land here when the MIME map does not class them as audio.
		    	if(ext.equals("amr") || ext.equals("aac") || ext.equals("mp3"))
		    	{
		    		 return true;	 // 显示的是3种音乐格式
		    	}
		    }
			
			return false;	
	}
	
	/**
	 * Walks dir recursively through the accept filter. Each readable file whose getFileType fits
	 * viewType is appended to fileItems; directories are descended into but never added. Callers
	 * clear the lists beforehand.
	 */
	private void scanDirectory(File dir)
	{
		Log.e("UNIPLAYER","searchDir dir:" + dir.getAbsolutePath());
		File[] files = dir.listFiles(this);
		
		if (files != null && files.length > 0)
		{
			for (File f : files)
			{
				if(f.canRead())
				{
					if (f.isDirectory() )
					{
						if(f.canRead())
						    scanDirectory(f);
					}
					else
					{
						try
						{
							boolean matched = false;
								String fileName = f.getName();
								Log.e("UniPlayer", "$$$$$$$$$$$ filename:"+fileName);
								// viewType 2 keeps video, audio and image files.
								if(viewType == AUDIO_TYPE)
								{
									if((getFileType(fileName) == VIDEO_TYPE) || (getFileType(fileName) == AUDIO_TYPE) || (getFileType(fileName) == IMAGE_TYPE))
									{
										matched = true;
									}
								}
								else if(viewType == 6 || viewType == IMAGE_TYPE || viewType == 5 ||viewType == VIDEO_TYPE)
								{
									// viewType 1, 3, 5 and 6 keep video files only.
									if(getFileType(fileName) == VIDEO_TYPE)
										matched = true; // 显示的是视频格式
								}
								else if(viewType == 7)
								{
									if(getFileType(fileName) == AUDIO_TYPE)
									{
										matched = true;
									}
								}
								else if(viewType == 8)
								{
									if(getFileType(fileName) == IMAGE_TYPE)
									{
										matched = true;
									}
								}
								
								if (matched)
								{
									String dpath =
											f.getPath().substring(0, f.getPath()
													.lastIndexOf("/") + 1);
									VedioItem item = new VedioItem();
									PlayerEntity playEntity = new PlayerEntity();
									item.lasttime = f.lastModified();
									item.path = f.getPath();
									item.title = f.getName();		
									item.size = f.length();	
									// If the reported length is 0, it is read again through a new
									// File on the same path.
									if(item.size == 0)
									{
										item.size = new File(item.path).length();												
									}
									item.mimeType = null;
									playEntity.lasttime = item.lasttime;
									playEntity.path = item.path;
									playEntity.title = item.title;
									fileItems.add(item);
								}
							
							
						}
						catch (Exception e)
						{
							// A failure on one file is logged and skipped, so the walk carries on
							// with the next file.
							Log.e("UNIPLAYER","search camera/edit file error");
						}
					}
				}
			}
		}
	}
	
	/**
	 * Lists a single folder, without recursion, into items: an optional back row, then the
	 * folders, then the files. If the folder yields no entries and is not the external storage
	 * path, the method returns early and the previous listing stays on screen.
	 */
	private void loadDirectory(String path)
	{
		Log.e("UNIPLAYER","setDirectory: " + path);
		AppEnvironment.stopGetImage = false;
		
	    currentDir = new File(path);	 
		if (currentDir != null)
		{
			File[] files = currentDir.listFiles(this);
			if ((files == null || files.length == 0) && !path.equals(AppConfig.getExternalStoragePath()))
			{
				return;
			}
			// Clearing happens only after the emptiness check, so a failed navigation keeps the
			// old rows.
			parentItems.clear();			
			folderItems.clear();
			fileItems.clear();
			items.clear();		
			
			File file;		
			// the storage root is shown even when it cannot be listed
			for (int i = 0; files != null && i < files.length; i++)
			{
				file = files[i];
				if (file.isDirectory())
				{
					VedioItem item = new VedioItem();
					item.title = file.getName();
					item.path = file.getPath();
					folderItems.add(item);
				}
				// Files get the full absolute path and their size and time; folder rows carry only
				// a title and a path.
				if (file.isFile())
				{
					VedioItem item = new VedioItem();
					item.title = file.getName();
					item.path =
							currentDir.getAbsolutePath() + "/" + file.getName();
					item.size = file.length();
					item.lasttime = file.lastModified();
					fileItems.add(item);
				}
			}
			
			// Each group is sorted by title first. In AUDIO_TYPE a second, stable sort by time
			// follows, so items whose time keys are equal keep their title order.
			Comparator<VedioItem> titleComparator = new TitleComparator(this);
			Collections.sort(folderItems, titleComparator);
			Collections.sort(fileItems, titleComparator); 
			
			if(viewType == AUDIO_TYPE)
			{
				Comparator<VedioItem> timeComparator = new ModifiedTimeComparator(this);
				Collections.sort(folderItems, timeComparator); 
				Collections.sort(fileItems, timeComparator); 
			}
			 currentPath = currentDir.getAbsolutePath();	
			 
			// The back row, added only below rootPath, is marked by size 9999; its title is the
			// parent's path string. getView recognises it only at position 0.
			if ((viewType == FOLDER_TYPE || viewType == IMAGE_TYPE) && !currentPath.equals(rootPath))
			{
				VedioItem item = new VedioItem();
				item.title = currentDir.getParent();
				item.path = currentDir.getParentFile().getAbsolutePath();
				item.size = 9999;
				parentItems.add(item);
				items.addAll(parentItems);
			}			
			
			items.addAll(folderItems);// 更新可显示项
			items.addAll(fileItems);	
							
			// Exit is allowed only at rootPath, and always in AUDIO_TYPE.
			if(!currentPath.equals(rootPath) && viewType != AUDIO_TYPE)
			{
				AppConfig.allowExit = false;
			}
			else
			{
				AppConfig.allowExit = true;
			}
					
			this.notifyDataSetChanged();
			// Only fileItems is passed on, so folder rows and the back row never get thumbnails.
			if (items.size() > 0)
			{
				AppConfig.getThumbnailReal(context, fileItems,handler,database);
			}
		}
		
	}
	
	/**
	 * Classifies by substring, not by final extension. "a.mp4.txt" gives VIDEO_TYPE, any name
	 * without a dot gives FOLDER_TYPE, and unrecognised names give -1.
	 */
	private static int getFileType(String name)
	{
		int type = -1;
		String lowerName = name.toLowerCase();
		lowerName = lowerName.toLowerCase();
		if(lowerName.indexOf(".") < 0)
		{
			return FOLDER_TYPE; // 如果没有“.”格式，视作目录处理
		}
		else if(lowerName.indexOf(".3gp") >= 0 ||
				lowerName.indexOf(".mp4") >= 0 ||
				lowerName.indexOf(".avi") >= 0 ||
				lowerName.indexOf(".flv") >= 0 ||
				lowerName.indexOf(".rmvb") >= 0 ||
				lowerName.indexOf(".mov") >= 0 ||
				lowerName.indexOf(".mkv") >= 0 )
		{			
			return VIDEO_TYPE; // 视频
		}
		else if(lowerName.indexOf(".mp3") >= 0 || lowerName.indexOf(".aac") >= 0 || lowerName.indexOf(".wma") >= 0 || lowerName.indexOf(".amr") >= 0)
		{
			return AUDIO_TYPE;
		}
		else if(lowerName.indexOf(".jpg") >= 0)
		{
			type = IMAGE_TYPE;
		}
		
		return type;
	}
	
	
	public final int getViewType()
	{
		return viewType;
	}
	
	/**
	 * Replaces the rows with a recursive search from initPath and, when rootPath is "/", also from
	 * an extra storage folder. Only files end up in the rows, because scanDirectory never fills
	 * folderItems, and no back row is added.
	 */
	public final void rescan(String initPath, int viewType)
	{
		this.viewType = viewType;
		String path = initPath;		
		File dir = new File(path);
	    loading = false;

		folderItems.clear();
		fileItems.clear();
		items.clear();
		
        scanDirectory(dir);
        Log.e("UNIPLAYER","-----searchDir not complete");
	    if(this.rootPath.equals(ROOT_PATH))
	    {
		    //	获取全部路径的数据
		    String storagesPath = AppConfig.getStoragesPath();
		    File extraDir = null;
		    // viewType 2, 6, 7 and 8 search uniplayer/editor under the storages path; other modes
		    // search DCIM.
		    if(viewType == 2 || viewType == 6 || viewType == 7 || viewType == 8)
		    {
		    	extraDir = new File(storagesPath+"/uniplayer/editor");
		    }
		    else
		    {
		        extraDir = new File(storagesPath+"/DCIM");
		    }    
		    
		    scanDirectory(extraDir);		    
	    }   
	    Log.e("UNIPLAYER","searchDir complete");
		 // Results are ordered with ModifiedTimeComparator, which sorts by the decimal text of
		 // lasttime.
		 Comparator<VedioItem> timeComparator = new ModifiedTimeComparator(this);
		 Collections.sort(this.folderItems, timeComparator);
		 Collections.sort(this.fileItems, timeComparator);
		 this.items.addAll(this.folderItems);
		 this.items.addAll(this.fileItems);
		this.notifyDataSetChanged();
		if(items.size() <= 0)
		{
			Log.e("UniPlayer", "$$$$$$$$$mList size<=0");
		}
		else
		{			
			AppConfig.getThumbnailReal(context, fileItems,handler,database);
		}
	}
	
	/**
	 * Precondition: currentPath must already be set by loadDirectory. An adapter built in viewType
	 * 4 never sets it.
	 */
	public final void reload(int viewType)
	{
		this.viewType = viewType;
		this.loadDirectory(currentPath);
	}
	
	@Override
	public final int getCount()
	{
		return items.size();
	}
	
	@Override
	public final Object getItem(int position)
	{
		return items.get(position);
	}
	
	/**
	 * The position doubles as the id, so ids change whenever rows are inserted or removed.
	 */
	@Override
	public final long getItemId(int position)
	{
		return position;	
	}
	
	/**
	 * Renders one row according to getFileType of its title: the back row, a folder, a video
	 * thumbnail, the audio icon, an image decoded from the file, or a fallback.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{			
		
		FileViewHolder holder;		
		
		// Each new row caches its widgets in a FileViewHolder kept in its tag, so findViewById runs
		// once per inflated row.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.adapter_nativeplayer_video, null);
			holder = new FileViewHolder(this, (byte) 0);
			holder.image = (ImageView) convertView.findViewById(R.id.image);		
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.size = (TextView) convertView.findViewById(R.id.size);
			holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);			
			convertView.setTag(holder);
		}
		else
		{
			holder = (FileViewHolder) convertView.getTag();
		}		
	    // An empty list returns the bare row, which guards the items.get calls below.
	    if (items.size() == 0)
		{
			return convertView;
		}
	    
	    String fileName = ((VedioItem)items.get(position)).title;
	    int type = getFileType(fileName);	
	    
		// size 9999 at position 0 marks the back row built by loadDirectory; a real file of
		// exactly 9999 bytes at position 0 would also be drawn as Back.
		int floderBackFlag = 9999;
		if((position  == 0) &&(((VedioItem)items.get(position)).size == floderBackFlag))
		{
			holder.title.setText(((VedioItem)items.get(position)).title);
				holder.size.setText("Back");
				holder.image.setImageResource(R.drawable.floder_back);
				holder.arrow.setVisibility(View.GONE);
			
		}
	    else
	    {	
	    	holder.arrow.setVisibility(View.VISIBLE);
		    // FOLDER_TYPE only means the title has no dot, so a dotless file also gets the folder
		    // icon.
		    if (type == FOLDER_TYPE)
		    {
		        holder.title.setText(((VedioItem)items.get(position)).title);	        
		        holder.image.setImageResource(R.drawable.floder);
		        holder.size.setText("");
		    }
		    else if(type == VIDEO_TYPE)
		    {
		    	 VedioItem item = null;
			    	try
			    	{
			    		if ((items != null) && (items.size() > position))
			    		{
			    			item = (VedioItem) items.get(position);
			    		}
			    	}
			    	catch (Throwable e)
			    	{
			    		
			    	}			    	
			    	if(item != null)
			    	{
			    		// Until some code sets item.thumbnail, for example onItemLongClick, the
			    		// default image is shown.
			    		if(item.thumbnail != null)
			    		{
			    			 holder.image.setImageBitmap(item.thumbnail);			    			
			    		}
			    		else
			    		{			    			
			    			 holder.image.setImageBitmap(defaultThumbnail);
			    		}
			    		  holder.title.setText(item.title);			       
			       		  holder.size.setText(sizeLabel +AppConfig.formatSize(context, item.size));
			    	}			   					
		    }	    
			else if(type == AUDIO_TYPE)
		    {
				VedioItem item = null;
				 try
			    	{
			    		if ((items != null) && (items.size() > position))
			    		{
			    			item = (VedioItem) items.get(position);
			    		}
			    	}
			    	catch (Throwable e)
			    	{
			    		
			    	}		
				if(item != null)
				{
				 holder.image.setImageBitmap(audioThumbnail);
				  holder.title.setText(item.title);
				  holder.size.setText(sizeLabel +AppConfig.formatSize(context, item.size));
				}
		    }	
			else if(type == IMAGE_TYPE)
		    {	
				 VedioItem item = null;
					try
					{
						if ((items != null) && (items.size() > position))
						{
							item = (VedioItem) items.get(position);
						}
					}
					catch (Throwable e)
					{
						
					} 
					if(item != null)
					{
					     // The full file is decoded, without sampling, every time the row is
					     // bound.
					     Bitmap bmp = BitmapFactory.decodeFile(item.path);
					     holder.image.setImageBitmap(bmp);
					    holder.title.setText(item.title);
					    holder.size.setText(sizeLabel +AppConfig.formatSize(context, item.size));
					} 
		    } 
		    else
		    {
		    	// Names that contain a dot but match no known type land here. They are drawn as
		    	// folders when the path is a directory, for example "my.dir", else as files.
		    	if((new File(((VedioItem)items.get(position)).path)).isDirectory()) 
		    	{
		    		holder.title.setText(((VedioItem)items.get(position)).title);	        
			        holder.image.setImageResource(R.drawable.floder);
			        holder.size.setText("");
		    	}
		    	else
		    	{
		    		holder.title.setText(((VedioItem)items.get(position)).title);
		    		holder.image.setImageBitmap(defaultThumbnail);
		    		holder.size.setText(sizeLabel +AppConfig.formatSize(context, ((VedioItem)items.get(position)).size));
		    	}
		    }
	    }
		
		return convertView;	
	}
	
	/**
	 * Hands items itself to getPrivateList to fill, then sorts it by title and notifies only if
	 * rows were loaded.
	 */
	public final void setDirectoryFromDB()
	{
		database.getPrivateList(items);
		if(items.size() > 0)
		{
			Comparator<VedioItem> titleComparator = new DbTitleComparator(this);
			Collections.sort(items, titleComparator);
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Opens folders in place. For files, viewType 3 and 5 pass the path and title to the callback,
	 * viewType 8 opens an image viewer, and every other mode starts the player.
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id)
	{
		
		File file = new File(((VedioItem)items.get(position)).path);
		if (file.isDirectory())
		{
			loadDirectory(file.getAbsolutePath());
		}
		
		// A path is never both a directory and a file, so after a folder has been opened this
		// branch does not run.
		if (file.isFile())
		{
			if(viewType == IMAGE_TYPE)
			{
				callback.callback(((VedioItem)items.get(position)).path,((VedioItem)items.get(position)).title);	
			}
			else if(viewType == 5)
			{
				callback.callback(((VedioItem)items.get(position)).path,((VedioItem)items.get(position)).title);	
			}
			else if(viewType == 8)
			{
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://" + ((VedioItem)items.get(position)).path),"image/*");
				context.startActivity(intent);		
			}
			else
			{			

				int folderCount = folderItems.size();	
				
				// The player receives a one-entry list in the "list" extra, alongside the file URI
				// and the name.
				ArrayList list = new ArrayList();	
				PlayerEntity playEntity = new PlayerEntity();
				playEntity.path = ((VedioItem)items.get(position)).path;
				playEntity.title = ((VedioItem)items.get(position)).title;
				list.add(playEntity);
				
				Uri uri = Uri.parse("file://" + ((VedioItem)items.get(position)).path);		
				Intent playIntent = new Intent("com.sysalor.nativeplayer");
				// NEW_TASK lets startActivity work even when context is not an Activity.
				playIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				playIntent.setDataAndType(uri, "video/*");
				playIntent.putExtra("name" ,((VedioItem)items.get(position)).title );
				playIntent.putExtra("from","elivetv" );		
				playIntent.putExtra("currentPos",0);
				if(this.viewType == AUDIO_TYPE)
				{
					playIntent.putExtra("forcevlc",1);
				}
				
				if(viewType == 4)
				{
					String suffix = ((VedioItem)items.get(position)).mimeType; // 私密空间：存储真实后缀
					// In viewType 4, a suffix of mp4, 3gp or m4v adds unm_mp4_flag; a null
					// mimeType would throw at this point.
					if(suffix.equals("mp4") || suffix.equals("3gp") || suffix.equals("m4v"))
					{
						playIntent.putExtra("unm_mp4_flag", 1);
					}
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", list);
				playIntent.putExtras(bundle);			
				context.startActivity(playIntent);	
			}
		}
	}	
	
	/**
	 * On the first long press, loads a thumbnail and media details into the item, then opens the
	 * operations dialog that matches viewType, passing the handler so the dialog's results come
	 * back as messages.
	 */
	@Override
	public final boolean onItemLongClick(AdapterView parent, View view,
			int position, long id)
	{
		Bitmap bmp = null;
    	VedioItem item = null;
    	try
    	{
    		item = (VedioItem)items.get(position);
    	}
    	catch (Exception e)
    	{
    		
    	}
    	
    	// Details are fetched only while both codeRate and thumbnail are still null, so each item
    	// is probed once.
    	if(item.codeRate == null && item.thumbnail == null)
    	{			    		
    		  Logger.i("eliveTV","get thumbnail"+ item.path + "minitype = " + item.mimeType);
    		  try
    		  {    			 
              	 Logger.i("eliveTV","enter system image");          
			      // An 83x57 RGB_565 bitmap is placed in item.thumbnail before getThumbnailExt is
			      // called with the same size. If a later step throws, the bitmap stays there.
			      Bitmap thumb = item.thumbnail = Bitmap.createBitmap(83, 57, Bitmap.Config.RGB_565);
			      Logger.i("eliveTV","getimage path  = "+item.path);	
				 int duration = AppConfig.getThumbnailExt(83, 57,	item);
				 // The bitrate is divided by 1000 for kbps, for example 1500000 becomes
				 // "1500kbps".
				 item.codeRate = ((AppConfig.getBitrateExt() / 1000)+"kbps");
				 item.frameRate = ((AppConfig.getFramerateExt())+"fps");
				 item.scale = (AppConfig.getVideoWidthExt()+" X "+AppConfig.getVideoHeightExt());	
				 // The duration is in milliseconds: 150000 gives "2" plus the minutes string, and
				 // 45000 gives "45" plus the seconds string.
				 if(duration>=60000)
					 item.time = (duration/1000/60+context.getResources().getString(R.string.minutes));
				else
					item.time = (duration/1000+context.getResources().getString(R.string.second));
				Logger.i("eliveTV","duration = "+duration);
				bmp = thumb;
			}
    		  catch (Throwable e)
			{
    			// Any failure, out-of-memory included, is logged, then a GC is requested.
    			Logger.i("eliveTV","thumbnail is throw");
    			System.gc();
			}
			if(bmp != null)  item.thumbnail = bmp;
    	}
		// In these modes only titles containing a dot, treated as files, get the video dialog.
		if(viewType == FOLDER_TYPE || viewType == 2 || viewType == VIDEO_TYPE || viewType == 6)
		{
			if(item.title.toLowerCase().indexOf(".") >= 0) // 文件
			{
				FileOperationDialogs.CreateVideoDialog(context,item,position,handler,2,database);
			}
		}
		else if(viewType == 4)
		{
			FileOperationDialogs.CreatePrivateDialog(context,item,position,handler,2,database);
		}		
		else if(viewType == 7)
		{
			FileOperationDialogs.CreateAudioDialog(context,item,position,handler,2,database);
		}
		else if(viewType == 8)
		{
			FileOperationDialogs.CreatePictureDialog(context,item,position,handler,2,database);
		}	
		return true;
	}	
	
	
	
	/**
	 * In FOLDER_TYPE, Back climbs to the parent folder until currentPath equals rootPath.
	 * Returning false otherwise leaves the key unconsumed.
	 */
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event)
	{
	
		if ((keyCode == KeyEvent.KEYCODE_BACK) && viewType == FOLDER_TYPE)
		{			
			Log.e("uniplayer", "top dir:" + rootPath);
			if(currentPath != null && !currentPath.equals(rootPath))
			{
				Log.e("UNIPLAYER", "mCurrentPath: "+currentPath + "rootpath:" + rootPath);
				// If the parent yields no entries and is not the external storage path,
				// loadDirectory leaves the listing unchanged, yet the key is still consumed.
				loadDirectory(currentDir.getParentFile().getAbsolutePath());
				return true;
			}	
		}
		return false;
	}
		
}
