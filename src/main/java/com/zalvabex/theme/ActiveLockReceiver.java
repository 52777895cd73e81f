package com.zalvabex.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

public final class ActiveLockReceiver extends BroadcastReceiver
{
	//set once a broadcast has been handled
	public static boolean lockServiceStarted = false;

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		// Only screen-off asks the service to rebuild its layout; other broadcasts send false.
		// lockServiceStarted is set even when the missing overlay permission skips the start.
		boolean needInit = Intent.ACTION_SCREEN_OFF.equals(intent.getAction());
		//start service
		Intent serviceIntent = new Intent(context, LockScreenService.class);
		serviceIntent.putExtra("needInitLayout", needInit);
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!Settings.canDrawOverlays(context))) {
			Log.i("ActiveLockReceiver", " need permission to show lock screen");
		} else {
			context.startService(serviceIntent);
		}
		lockServiceStarted = true;
	}
}
