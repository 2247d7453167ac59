/*
 * Applies list edits to the adapter's shared items list on this handler's thread and refreshes the
 * view. Message 0 only redraws when rows exist, message 1 renames the row at a given index, and
 * messages 2 and 30 remove a row.
 */
package com.sysalor.elivetv.nativeplayer;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

final class FileBrowserHandler extends Handler
{
    FileBrowserHandler(FileBrowserAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
            {
            	
            	if (owner.items.size() > 0)
        		{
            		Log.e("UNIPLAYER","receive update listview msg");
        			owner.notifyDataSetChanged();
        		}
            	break;
            }   
            case 1:
            {
            	// obj must be a HashMap holding "index" as an Integer plus "name" and "path"; a
            	// missing key throws.
            	HashMap map = (HashMap) msg.obj;
            	int index = (Integer) map.get("index");
            	((VedioItem)owner.items.get(index)).title = map.get("name").toString();
            	((VedioItem)owner.items.get(index)).path = map.get("path").toString();
            	owner.notifyDataSetChanged();
            	break;
            	
            }    
            case 2:
            case 30:
            {
            	// The boxed index is unboxed into an int, so remove deletes by position and not by
            	// object.
            	int index = (Integer) msg.obj;
            	owner.items.remove(index);
            	owner.notifyDataSetChanged();
            	break;
            	
            }         
        }
    }

	private final FileBrowserAdapter owner;
}
