/*
 * Updates a Battery view's background each time a battery-changed broadcast arrives. It picks one
 * of Battery.levelImages in proportion to the reported charge.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BatteryLevelReceiver extends BroadcastReceiver
{
	final Battery	battery;

	BatteryLevelReceiver( Battery battery )
	{
		super( );
		this.battery = battery;
	}

	@Override
	public final void onReceive( Context context , Intent intent )
	{
		String action = intent.getAction( );
		if ( Intent.ACTION_BATTERY_CHANGED.equals( action ) )
		{
			int level = intent.getIntExtra( "level" , 0 );
			int scale = intent.getIntExtra( "scale" , 100 );
			// map the battery level onto one of the level images
			int index = ( level * ( Battery.levelImages.length ) / scale );
			if ( index > ( Battery.levelImages.length - 1 ) )
				index = Battery.levelImages.length - 1;
			battery.setBackgroundResource( Battery.levelImages[ index ] );
		}
	}
}
