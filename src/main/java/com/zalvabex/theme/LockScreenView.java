/*
 * Builds the home panel once and then keeps it current through three broadcast receivers. The time
 * receiver redraws the clock and rebuilds the notification rows from the saved records. The music
 * receiver copies the track from LockScreensMusicControlService's static fields. The list receiver
 * takes a serialized ItemRecord list and flattens it into the header and row items the adapter
 * shows. The setters may be called before inflateView: they only store their flag, which
 * inflateView applies when it builds the views.
 */
package com.zalvabex.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.best.iphone.lockscreen.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Home panel of both lock screens: clock and date, the music panel and the notification list. The
 * root is a RelativeLayout, so a lock screen can pin its own views to the bottom. The first
 * inflateView call builds the views, registers the receivers and asks the music control service
 * for the current notification list; later calls return the same root.
 */
public final class LockScreenView {
    private static final String tag = LockScreenView.class.getSimpleName();

    /**
     * Used for inflating the layout, registering the receivers, reading the package manager and
     * starting the service.
     */
    Context context;
    /**
     * Passed unchanged to the NotificationAdapter.
     */
    PassCodeListener listener;
    /**
     * Null until the first inflateView. The setters check it to tell whether the views exist yet.
     */
    private RelativeLayout rootView;
    private TextView timeText;
    private TextView dateText;
    private View musicPanel;
    private TextView musicTitleText;
    private TextView musicArtistText;
    private ImageView playButton;
    private RecyclerView notificationList;
    private NotificationAdapter adapter;
    /**
     * The adapter keeps this list, so it is refilled in place and never replaced.
     */
    private final ArrayList<NotificationItem> items = new ArrayList<>();
    /**
     * Last list from the service, kept so the relative times can be redone on each clock tick.
     */
    private ArrayList<ItemRecord> records = new ArrayList<>();

    // Same defaults as the settings read by LockScreenService.
    private boolean use24Hour = true;
    private boolean showMusicPanel = true;
    /**
     * Read by inflateView, so a setListVisible call made before inflation still takes effect.
     */
    private boolean listVisible = true;

    /**
     * TIME_TICK comes once a minute; TIME_CHANGED and TIMEZONE_CHANGED cover manual changes.
     */
    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            // The records are redrawn on every tick so relative times move forward, for example
            // from 5 to 6 minutes ago, without asking the service again.
            updateTime();
            showNotifications(records);
        }
    };

    /**
     * The service sends no extras with its media update; the track is read from its static fields.
     */
    private final BroadcastReceiver musicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            updateMusicPanel();
        }
    };

    private final BroadcastReceiver listReceiver = new BroadcastReceiver() {
        @Override
        @SuppressWarnings("unchecked")
        public void onReceive(Context receiverContext, Intent intent) {
            // Both keys must match what the service writes. A broadcast missing the bundle or the
            // list is ignored, and the rows on screen stay.
            Bundle bundle = intent.getBundleExtra("com.android.lockscreen.bunder");
            if (bundle == null) {
                return;
            }
            ArrayList<ItemRecord> list = (ArrayList<ItemRecord>) bundle.getSerializable("com.android.lockscreen.list");
            // A null list is skipped, so only an empty list clears the rows.
            if (list != null) {
                showNotifications(list);
            }
        }
    };

    public LockScreenView(Context context, PassCodeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public final View inflateView() {
        // Repeat calls return here, so the receivers are registered and the list is requested only
        // once per instance.
        if (rootView != null) {
            return rootView;
        }
        // With a null parent, the layout_ attributes on the root element of the XML are not
        // applied.
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.lockscreen_home, null);
        timeText = (TextView) rootView.findViewById(R.id.lock_home_time);
        dateText = (TextView) rootView.findViewById(R.id.lock_home_date);
        musicPanel = rootView.findViewById(R.id.lock_home_music_panel);
        musicTitleText = (TextView) rootView.findViewById(R.id.lock_home_music_title);
        musicArtistText = (TextView) rootView.findViewById(R.id.lock_home_music_artist);
        playButton = (ImageView) rootView.findViewById(R.id.lock_home_music_play);

        // Play or pause by the state the service last reported; nothing happens without a session.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaController.TransportControls controls = LockScreensMusicControlService.transportControls;
                if (controls != null) {
                    // The state is read at click time, so the button toggles by the service's
                    // latest report, not by the icon drawn earlier.
                    if (LockScreensMusicControlService.playbackState == PlaybackState.STATE_PLAYING) {
                        controls.pause();
                    } else {
                        controls.play();
                    }
                }
            }
        });
        rootView.findViewById(R.id.lock_home_music_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next and previous also do nothing while the service holds no controls.
                MediaController.TransportControls controls = LockScreensMusicControlService.transportControls;
                if (controls != null) {
                    controls.skipToNext();
                }
            }
        });
        rootView.findViewById(R.id.lock_home_music_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaController.TransportControls controls = LockScreensMusicControlService.transportControls;
                if (controls != null) {
                    controls.skipToPrevious();
                }
            }
        });

        notificationList = (RecyclerView) rootView.findViewById(R.id.lock_home_notification_list);
        notificationList.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is given items itself, so refilling items and calling notifyDataSetChanged
        // is enough to update the list.
        adapter = new NotificationAdapter(context, items, listener);
        notificationList.setAdapter(adapter);
        notificationList.setVisibility(listVisible ? View.VISIBLE : View.GONE);

        // Filled at once, so the panel shows the current time and track before the first tick or
        // media broadcast.
        updateTime();
        updateMusicPanel();

        IntentFilter timeFilter = new IntentFilter();
        // TIME_TICK reaches only receivers registered in code, which is why it is registered here.
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // The receivers are registered only after every view is found, because each update method
        // uses those views.
        context.registerReceiver(timeReceiver, timeFilter);
        context.registerReceiver(musicReceiver, new IntentFilter(LockScreensMusicControlService.mediaUpdateName));
        context.registerReceiver(listReceiver, new IntentFilter("com.android.lockscreen.updatelist"));

        // The service answers with an updatelist broadcast, so the receiver must be registered
        // first. It sends nothing while it holds no notifications.
        Intent getList = new Intent(context, LockScreensMusicControlService.class);
        getList.putExtra("com.android.lockscreen.getlist", true);
        try {
            // startService can throw, for example IllegalStateException when the app may not start
            // a service from the background. Inflation carries on, and the list stays empty until
            // an updatelist broadcast arrives.
            context.startService(getList);
        } catch (RuntimeException e) {
            Log.i(tag, "notification list not requested: " + e);
        }
        return rootView;
    }

    public final void setListVisible(boolean visible) {
        listVisible = visible;
        if (notificationList != null) {
            // Before inflation only the field changes.
            notificationList.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The panel shows only while it is enabled and the service has a track.
     */
    public final void setShowMusicPanel(boolean show) {
        // Example: with show true and title "Song" the panel shows; with show false, or with a
        // null title, it is gone.
        showMusicPanel = show;
        if (rootView != null) {
            updateMusicPanel();
        }
    }

    public final void setUse24Hour(boolean value) {
        use24Hour = value;
        if (rootView != null) {
            // Before inflation the value waits for inflateView, which calls updateTime.
            updateTime();
        }
    }

    /**
     * Same formats as the wallpaper preview: "14:05" or "02:05 PM", then "Monday, March 4".
     */
    private void updateTime() {
        Calendar cal = Calendar.getInstance();
        // SimpleDateFormat uses the default locale, so day names, month names and AM or PM follow
        // the device language.
        SimpleDateFormat sdf = use24Hour ? new SimpleDateFormat("HH:mm") : new SimpleDateFormat("hh:mm a");
        timeText.setText(sdf.format(cal.getTime()));
        dateText.setText(new SimpleDateFormat("EEEE, MMMM d").format(cal.getTime()));
    }

    private void updateMusicPanel() {
        String title = LockScreensMusicControlService.title;
        // The texts are set even when the title is null; the visibility line at the end then hides
        // the panel.
        musicTitleText.setText(title);
        musicArtistText.setText(LockScreensMusicControlService.artist);
        // Every state other than playing, such as paused, stopped or buffering, shows the play
        // icon.
        if (LockScreensMusicControlService.playbackState == PlaybackState.STATE_PLAYING) {
            playButton.setImageResource(android.R.drawable.ic_media_pause);
        } else {
            playButton.setImageResource(android.R.drawable.ic_media_play);
        }
        musicPanel.setVisibility(showMusicPanel && title != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Groups the records by package, newest first: each app gets a header (its name, with a clear
     * button as its icon) followed by its rows.
     */
    private void showNotifications(ArrayList<ItemRecord> list) {
        // Saved first, so the next clock tick rebuilds from this list.
        records = list;
        if (adapter == null) {
            return;
        }
        // The sort works on a copy, so the caller's list and records keep their order.
        ArrayList<ItemRecord> sorted = new ArrayList<>(list);
        Collections.sort(sorted, new Comparator<ItemRecord>() {
            @Override
            public int compare(ItemRecord a, ItemRecord b) {
                // A missing timestamp counts as 0, so undated records sort last. Long.compare(tb,
                // ta) puts the newest first, for example 300, 200, then null.
                long ta = a.timestamp == null ? 0 : a.timestamp;
                long tb = b.timestamp == null ? 0 : b.timestamp;
                return Long.compare(tb, ta);
            }
        });
        // LinkedHashMap keeps the order in which packages are first seen, so groups appear by
        // their newest record. Records A@300, B@200, A@100 give group A (300, 100), then group B
        // (200).
        LinkedHashMap<String, ArrayList<ItemRecord>> groups = new LinkedHashMap<>();
        for (ItemRecord record : sorted) {
            ArrayList<ItemRecord> group = groups.get(record.packageName);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(record.packageName, group);
            }
            group.add(record);
        }

        PackageManager pm = context.getPackageManager();
        long now = System.currentTimeMillis();
        // Receivers run on the main thread, so the clear, the refill and the single
        // notifyDataSetChanged all happen in one pass there.
        items.clear();
        for (Map.Entry<String, ArrayList<ItemRecord>> group : groups.entrySet()) {
            String packageName = group.getKey();
            String appName = packageName;
            try {
                // When the package is not installed, the label stays as the package name.
                appName = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                Log.i(tag, "no app " + packageName);
            }
            NotificationItem header = new NotificationItem(appName);
            header.icon = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            items.add(header);
            for (ItemRecord record : group.getValue()) {
                // Times are rounded down to whole minutes, so a record from 90 seconds ago shows
                // as one minute ago. A record without a timestamp gets an empty time.
                String time = record.timestamp == null ? ""
                        : DateUtils.getRelativeTimeSpanString(record.timestamp, now, DateUtils.MINUTE_IN_MILLIS).toString();
                // Each row gets its own icon from appIcon and carries the same app name as its
                // header.
                items.add(new NotificationItem(record.key, appIcon(pm, packageName), appName, time, record.title, record.content));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A new drawable for each row, since one drawable can't be shown by several views.
     */
    private static Drawable appIcon(PackageManager pm, String packageName) {
        try {
            // A package that isn't installed gets the system's default activity icon instead of an
            // exception.
            return pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return pm.getDefaultActivityIcon();
        }
    }
}
