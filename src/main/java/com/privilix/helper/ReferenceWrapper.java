package com.privilix.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one shared holder of the stored progress (LEVEL, LEVEL1, MOVE, timevalue), kept in the
 * app's SharedPreferences so it survives a restart, and of the sound manager.
 */
public class ReferenceWrapper {
	private static ReferenceWrapper refrence;
	private Context context;
	private SharedPreferences preferences;
	public SoundManager soundManager;

	private ReferenceWrapper(Context context)
	{
		this.context=context;
		preferences=context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		soundManager=new SoundManager(context);
	}

	public static ReferenceWrapper getRefrence(Activity activity)
	{
		// One instance for the application; a new application gets a new one
		Context context=activity.getApplicationContext();
		if(refrence==null || refrence.context!=context)
		{
			refrence=new ReferenceWrapper(context);
		}
		return refrence;
	}

	/** Returns 0 when nothing is stored under key. */
	public int getIntRecordStore(String key)
	{
		return preferences.getInt(key, 0);
	}

	public void addIntRecordStore(String key,int value)
	{
		preferences.edit().putInt(key, value).apply();
	}

	public void addStringRecordStore(String key,String value)
	{
		preferences.edit().putString(key, value).apply();
	}
}
