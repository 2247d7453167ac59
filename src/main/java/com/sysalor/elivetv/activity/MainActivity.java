/*
 * Decides at startup where the app goes next and records device facts for the rest of the program.
 * onCreate stores the context, emulator flag and SIM presence in AppEnvironment, requests a
 * launcher shortcut once and makes the output and cache directories. Without a data URI it opens
 * MainTabActivity when the stored "currentversion" equals the installed version, otherwise it
 * sends message 3 to MainMessageHandler. With a data URI it opens the tabs and posts message 2
 * after 2000 ms. isForeground gates that navigation, and onResume finishes the activity if reading
 * its own signature fails.
 */
package com.sysalor.elivetv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sysalor.elivetv.R;
import com.sysalor.elivetv.calfee.SIMUtils;
import com.sysalor.elivetv.nativeplayer.AppConfig;
import com.sysalor.elivetv.util.AppEnvironment;
import com.sysalor.elivetv.util.Logger;

import java.io.File;

public class MainActivity extends Activity
{
    /**
     * Assigned in onCreate just before isNoSimCard runs; isNoSimCard dereferences it, so that call
     * must not move above the assignment.
     */
    private TelephonyManager telephonyManager = null;
    /**
     * True while the activity is between onResume and onPause; gotoMainTab navigates only when it
     * is set.
     */
    private boolean isForeground = true;
    String videoName;
    String videoUri;
    private SharedPreferences shortcutPrefs = null;
    /**
     * Only writes each network's type name and connected state to the log; it returns nothing and
     * changes no state.
     */
    private void logNetworkInfo()
    {

      ConnectivityManager connectMgr = (ConnectivityManager)MainActivity.this
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectMgr != null)
      {
        NetworkInfo[] info = connectMgr.getAllNetworkInfo();
        // A null array from the connectivity service means nothing is logged.
        if (info != null)
        {
          int i = 0;
          for (i = 0; i < info.length; i++)
          {
            Logger.i("showNoSIMToastIfNoWifi, info[i].getTypeName():"
                + info[i].getTypeName() + "info[i].isConnected():"
                + info[i].isConnected());
            if (info[i].getTypeName().equals("WIFI"))
            {
              info[i].isConnected();
            }

          }
        }
      }

      return;
    }
    /**
     * Reports true when the SIM looks unusable. If the first SIM is ready, the answer follows its
     * operator code: empty gives true, while non-empty or null gives false. Otherwise the second
     * slot (index 1) is read through dual-SIM methods found by reflection and judged the same way.
     * A second slot that is not ready gives true.
     */
    private boolean isNoSimCard()
    {
      if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY)
      {
        if (telephonyManager.getNetworkOperator() != null)
        {
          if (telephonyManager.getNetworkOperator().equals(""))
          {
            logNetworkInfo();
            Logger.i("eliveTV", "tm.getNetworkOperator().equals empty");
            return true;
          }
          else
          {
            Logger.i("eliveTV", "not tm.getNetworkOperator().equals empty");
            return false;
          }
        }
        else
        {
          logNetworkInfo();
          Logger.i("eliveTV", "tm.getNetworkOperator() == null");
          return false;
        }
      }
      else
      {
        int simState = 0;
        String network = "";
        try
        {
          // On devices without these methods the catch leaves simState at 0 and network empty, so
          // control reaches the not-ready branch and the method returns true.
          java.lang.reflect.Method method = TelephonyManager.class
              .getMethod("getSimStateGemini",
                  new Class[]{int.class});
          simState = (Integer)method.invoke(telephonyManager,
              new Object[]{new Integer(1)});
          Logger.i("eliveTV",
              "SIM 2 state:" + simState);

          method = TelephonyManager.class.getMethod("getNetworkOperatorGemini",
              new Class[]{int.class});
          network = (String)method.invoke(telephonyManager,
              new Object[]{new Integer(1)});

        }catch (Exception ex)
        {
          Logger.i("eliveTV", "SIM 2 not support");

        }

        if (simState == TelephonyManager.SIM_STATE_READY)
        {
          if (network != null)
          {
            if (network.equals(""))
            {
              logNetworkInfo();
              Logger.i("eliveTV", "sim2 tm.getNetworkOperator().equals empty");
              return true;
            }
            else
            {
              Logger.i("eliveTV", "sim2 not tm.getNetworkOperator().equals empty");
              return false;
            }
          }
          else
          {
            logNetworkInfo();
            Logger.i("eliveTV", "sim2 network == null");

            return false;
          }
        }
        else
        {
          logNetworkInfo();
          Logger.i("eliveTV", "sim2 simState != TelephonyManager.SIM_STATE_READY");

          return true;
        }


      }
    }
    
  /**
   * Opens the tab screen and finishes this activity so Back does not return to it; called while
   * paused, it does nothing.
   */
  final void gotoMainTab()
  {
    if (isForeground)
    {
      startActivity(new Intent(this, MainTabActivity.class));

      finish();
    }

  }
  private String simUnavailableMessage;
  /**
   * Built in onCreate around this activity; it receives message 3 when the stored version differs
   * and message 2 after a launch with a data URI.
   */
  private Handler handler;
  
	/**
	 * Gives the empty string when the lookup fails, which never equals the "currentversion"
	 * default of "0".
	 */
	private String getVersionName() {
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo;
		String versionName="";
		try {
			 packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			 versionName = packageInfo.versionName;
			 return versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return versionName;
		}
		
	}
    /**
     * Broadcasts the launcher's install-shortcut action with the app name, launcher icon and an
     * intent back to MainActivity; duplicate=false asks the launcher not to add a second copy.
     */
    public void createShortCut(){  
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");  
        //是否允许重复创建  
        shortcutIntent.putExtra("duplicate", false);  
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));  
        Parcelable icon = Intent.ShortcutIconResource.fromContext(this.getApplicationContext(), R.drawable.ic_launcher);  
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);  
        Intent intent =new Intent(this.getApplicationContext(), MainActivity.class);  
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);  
        //发送广播
        sendBroadcast(shortcutIntent);  
    }
      
    
    
    public boolean isEmulator() {
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        boolean emulator = false;
        String deviceID = tm.getDeviceId();
        // The literal is the receiver so a null deviceID cannot throw; the null case is caught by
        // the second test.
        if ("000000000000000".equalsIgnoreCase(deviceID) || deviceID == null) {
            emulator = true;
        }
        Logger.v("deviceID:" + deviceID + ", isEmulator:" + emulator + ", androidid:" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

       
        return emulator;
    }
    
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    AppEnvironment.context = this;
    
    AppEnvironment.isEmulator = isEmulator();
    
    shortcutPrefs = getSharedPreferences("shortcut", MODE_PRIVATE);

	
	// Defaults to false, so only the first launch with fresh preferences sends the shortcut
	// broadcast; the flag is then stored as true.
	boolean isCreate = shortcutPrefs.getBoolean("isCreate",false);		 
	if(! isCreate){		 
		createShortCut();
		shortcutPrefs.edit().putBoolean("isCreate", true).commit();
	}
    
  
    simUnavailableMessage = getResources().getString(R.string.sim_invaliable);
    
    SIMUtils.getIMSI(this);
    
    Logger.d("eliveTV", "MainActivity onCreate");
    telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

    AppEnvironment.isSIMExist = !isNoSimCard();

    // 初始化视频输出路径
    try
    {
      // Each directory is created in its own try so one failure is only logged and does not stop
      // the others; mkdirs also creates missing parents.
      File file = new File(AppConfig.EDITOR_OUTPUT_PATH);
      if (!file.exists())
      {
        file.mkdirs();
      }
    }catch (Exception ex)
    {
      Log.e("UNIPLAYER", "creat uniplayer dir failed");
    }

    String storagePath = AppConfig.getStoragesPath();
    // With no storage path reported, this directory is skipped.
    if (null != storagePath)
    {
      try
      {
        File file = new File(storagePath + "/uniplayer/editor/");
        if (!file.exists())
        {
          file.mkdirs();
        }
      }
      catch (Exception ex)
      {
        Log.e("UNIPLAYER", "creat uniplayer dir failed");
      }
    }
    
    
    try
    {
      File file = new File(AppConfig.IMAGE_CACHE_PATH);
      if (!file.exists())
      {
        file.mkdirs();
      }
    }catch (Exception ex)
    {
      Log.e("UNIPLAYER", "creat uniplayer dir2 failed");
    }

    handler = new MainMessageHandler(this);
    videoName = getIntent().getStringExtra("name");
    Logger.i("emmaplayer", "get videoName222" + videoName);
    // Null or empty is treated the same by TextUtils.isEmpty below and means no video was passed.
    videoUri = Uri.decode(getIntent().getDataString());
   
    // The default "0" differs from any version name other than "0", so a launch with empty
    // preferences sends message 3.
    String curversion = shortcutPrefs.getString("currentversion", "0");
    
    
	
    
    
	if(TextUtils.isEmpty(videoUri)){

		// The guide shows on the first start of a version; its last page opens the tabs.
		if (curversion.equals(getVersionName())) {
			gotoMainTab();
		} else {
			handler.sendEmptyMessage(3);
		}
      
    }else{
    	gotoMainTab();
    	// Posted after gotoMainTab has already finished the activity when it is in front; the
    	// handler still receives it two seconds later.
    	handler.sendEmptyMessageDelayed(2, 2000);
    }
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    Logger.d("eliveTV", "MainActivity onDestroy");
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    Logger.d("eliveTV", "MainActivity onPause");
    isForeground = false;
  }
  
  @Override
  public void onRestart()
  {
    super.onRestart();
    Logger.d("eliveTV", "MainActivity onRestart");
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    Logger.d("eliveTV", "MainActivity onResume");
    isForeground = true;

    try
    {
      PackageInfo sysInfo = getPackageManager().getPackageInfo(
          "com.sysalor.elivetv", 0);
      Logger.i("FLAG_SYSTEM:"
          + ((sysInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM)
          + ", FLAG_UPDATED_SYSTEM_APP:"
          + ((sysInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP));

      Signature[] sigs = getPackageManager().getPackageInfo("com.sysalor.elivetv",
          PackageManager.GET_SIGNATURES).signatures;
      // Only the first signature is logged. Any failure here, including an empty signature array,
      // lands in the catch, which shows sign_fail and finishes the activity.
      String sign = sigs[0].toCharsString();
      Logger.v("File Sign Below");
      Logger.v(sign);

    }
    catch (Exception ex)
    {
      Logger.v("getSignFail");
      Toast.makeText(this, getString(R.string.sign_fail), Toast.LENGTH_SHORT)
          .show();
      ex.printStackTrace();
      finish();
    }
}
  
  @Override
  public void onStart()
  {
    super.onStart();
    Logger.d("eliveTV", "MainActivity onStart");
  }
  
  @Override
  public void onStop()
  {
    super.onStop();
    Logger.d("eliveTV", "MainActivity onStop");
  }
  
  
}
