/*
 * Shows one asset wallpaper full screen behind a live clock and date, and lets the user apply it
 * from a popup menu. onCreate reads the file name from the image extra and decodes it from the wps
 * assets. It also registers a receiver that refreshes the clock on each time tick, time change or
 * zone change, until onDestroy unregisters it. The lock screen choice stores the name as wall_name
 * with is_apple_wall true in the lockscreen_setting preferences. The home screen choice passes the
 * decoded drawable to SetWallpaperTask, and the both choice does the two.
 */
package com.zalvabex.wallpapersetting;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.best.iphone.lockscreen.R;
import com.zalvabex.util.EventLogger;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PreviewWallpaperActivity extends AppCompatActivity {
	private InputStream wallpaperStream;
	private Drawable wallpaperDrawable;
	private String wallpaperName;
	private ImageView backgroundView;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private LinearLayout cancelLayout;
	private LinearLayout setButtonLayout;
	private TextView timeText;
	private TextView dateText;
	private BroadcastReceiver timeReceiver;
	/**
	 * This default is replaced by the saved preference before the clock is first drawn.
	 */
	private boolean use24HourFormat = true;

	public PreviewWallpaperActivity() {
		wallpaperStream = null;
		use24HourFormat = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_preview);
		prefs = getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		timeText = findViewById(R.id.preview_time);
		dateText = findViewById(R.id.preview_date);
		// Read before the first updateTime so the initial text already uses the saved format; a
		// missing key means 24-hour.
		use24HourFormat = prefs.getBoolean("sb_time_24h", true);
		// Filled in once directly, because ACTION_TIME_TICK only arrives at the next minute change
		// and the views would stay empty until then.
		updateTime();
		timeReceiver = new BroadcastReceiver() {
			@Override
			public final void onReceive(Context context, Intent intent) {
				updateTime();
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_TIME_TICK);
		intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
		// Paired with unregisterReceiver in onDestroy; the two must stay in step to avoid leaking
		// the receiver.
		registerReceiver(timeReceiver, intentFilter);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		wallpaperName = extras.getString("image");
		try {
			wallpaperStream = getAssets().open("wps/" + wallpaperName);
		} catch (IOException e) {
			e.printStackTrace();
			// finish only requests closing, so the rest of onCreate still runs with
			// wallpaperStream left null.
			finish();
		}
		EventLogger.logEvent("Preview_Wallpaper_Page_Show");
		wallpaperDrawable = Drawable.createFromStream(wallpaperStream, null);
		try {
			if (wallpaperStream != null) {
				wallpaperStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		backgroundView = findViewById(R.id.preview_back);
		backgroundView.setImageDrawable(wallpaperDrawable);

		cancelLayout = findViewById(R.id.preview_cancel);
		cancelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				finish();
			}
		});

		setButtonLayout = findViewById(R.id.preview_set);
		setButtonLayout.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View v) {
				final Dialog dialog = new Dialog(PreviewWallpaperActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.set_wall_menu);

				dialog.findViewById(R.id.preview_menu_outside).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.findViewById(R.id.preview_menu_set_lockscreen)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// apply updates the in-memory preferences at once and writes them
								// to disk asynchronously.
								prefsEditor.putString("wall_name", wallpaperName);
								prefsEditor.putBoolean("is_apple_wall", true);
								prefsEditor.apply();
								EventLogger.logEvent("Preview_Wallpaper_Set_Lockscreen_Click");
								finish();
							}
						});

				dialog.findViewById(R.id.preview_menu_set_homescreen)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The task takes no parameters; it reads the wallpaperDrawable
								// field when it runs on the background thread.
								new SetWallpaperTask().execute(new String[0]);
								EventLogger.logEvent("Preview_Wallpaper_Set_HomeScreen_Click");
								finish();
							}
						});

				dialog.findViewById(R.id.preview_menu_set_both).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						prefsEditor.putString("wall_name", wallpaperName);
						// Unlike the lock screen write, setting the system wallpaper happens off
						// the main thread, so finish runs before it completes.
						new SetWallpaperTask().execute(new String[0]);
						prefsEditor.putBoolean("is_apple_wall", true);
						prefsEditor.apply();
						EventLogger.logEvent("Preview_Wallpaper_Set_Both_Click");
						finish();
					}
				});
				
				dialog.findViewById(R.id.preview_menu_cancel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This choice finishes the whole activity, not just the dialog; only the
						// outside area merely dismisses the menu.
						EventLogger.logEvent("Preview_Wallpaper_Cancel_Click");
						finish();
					}
				});
				Window window = dialog.getWindow();
				// The transparent menu covers the screen, so its outside area can catch taps.
				window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
				// Clearing the dim keeps the wallpaper preview at full brightness behind the menu.
				window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timeReceiver != null) {
			unregisterReceiver(timeReceiver);
		}
	}

	/**
	 * The time is formatted as HH:mm, e.g. 14:05, or as hh:mm a, e.g. 02:05 PM. The date gives the
	 * full weekday name, full month name and day of month. Both formats use the default locale.
	 */
	public final void updateTime() {
		SimpleDateFormat sdf;
		final Calendar cal = Calendar.getInstance();
		if (use24HourFormat) {
			sdf = new SimpleDateFormat("HH:mm");
		} else {
			sdf = new SimpleDateFormat("hh:mm a");
		}
		timeText.setText(sdf.format(cal.getTime()));
		sdf = new SimpleDateFormat("EEEE, MMMM d");
		dateText.setText(sdf.format(cal.getTime()));
	}

	/**
	 * Runs setWallpaper on a background thread; the result is a failure message, or null, which
	 * is shown back on the main thread.
	 */
	private final class SetWallpaperTask extends AsyncTask {
		SetWallpaperTask() {
		}

		@Override
		public final Object doInBackground(Object[] params) {
			return setWallpaper();
		}

		@Override
		protected void onPostExecute(Object message) {
			// A null result means the wallpaper was set, so nothing is shown.
			if (message != null) {
				Toast.makeText(PreviewWallpaperActivity.this, (String) message, Toast.LENGTH_LONG).show();
			}
		}

		/**
		 * Returns null on success, or a message either when the drawable has no bitmap or when the
		 * system rejects it with an IOException.
		 */
		private String setWallpaper() {
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(PreviewWallpaperActivity.this);
			Bitmap bmp = ((BitmapDrawable) wallpaperDrawable).getBitmap();
			if (bmp != null) {
				try {
					wallpaperManager.setBitmap(bmp);
				} catch (IOException e) {
					return "Failed to set Backgroundimage";
				}
			} else {
				return "Failed to decode image.";
			}
			return null;
		}
	}
}
