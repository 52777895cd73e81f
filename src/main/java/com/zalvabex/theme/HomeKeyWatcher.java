/*
 * Turns ACTION_CLOSE_SYSTEM_DIALOGS broadcasts into listener callbacks, chosen by the broadcast's
 * "reason" extra. The caller sets listener, creates a CloseDialogReceiver and registers it with
 * context and filter. unregister reverses that registration.
 */
package com.zalvabex.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Home按键检测类
 */
public final class HomeKeyWatcher
{

	public interface HomeKeyListener
	{
		void onHomePressed();

		void onGlobalActions();

		void onRecentAppsPressed();
	}

	HomeKeyListener listener;

	Context context;

	IntentFilter filter;

	CloseDialogReceiver receiver = null;

	public HomeKeyWatcher(Context context)
	{
		this.context = context;
		filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}

	public final void unregister()
	{
		// Clearing receiver after unregistering makes a second call do nothing, so more than one
		// exit path can call this.
		if (receiver != null)
		{
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}


	final class CloseDialogReceiver extends BroadcastReceiver
	{
		final String globalActions = "globalactions";

		final String homeKey = "homekey";

		final String assist = "assist";

		final String reason = "reason";

		final String recentApps = "recentapps";

		@Override
		public final void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
			{
				String closeReason = intent.getStringExtra(reason);
				// Broadcasts with no reason extra, or with a reason other than the three compared
				// below, are ignored.
				if (closeReason != null)
				{
					if (listener != null)
					{
						if (closeReason.equals(homeKey))
						{
							// 短按Home键
							listener.onHomePressed();
						}
						else if (closeReason.equals(recentApps))
						{
							listener.onRecentAppsPressed();
						}
						else if (closeReason.equals(assist))
						{
							listener.onGlobalActions();
						}
					}
				}
			}
		}
	}
}
