/*
 * Tracks the device's active media session and mirrors its notifications for a lock screen. On
 * creation it picks a controller from the active sessions (a playing one first, else the first)
 * and registers one shared callback; each session, playback or metadata change refreshes the
 * public static track fields and sends a mediaUpdateName broadcast. Notifications are kept in a
 * map keyed by tag + id + package, filled from getActiveNotifications when the listener connects
 * and updated on post and remove, and the whole list is broadcast as an ArrayList of ItemRecord.
 * onStartCommand handles intents to re-send the list, open a notification's content intent or
 * cancel notifications by id. onCreate and onUnbind also start the lock screen when the
 * "sb_enable_screen_lock" preference is on, which is the default.
 */
package com.zalvabex.theme;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.MediaPlayer;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import com.best.iphone.lockscreen.R;
import com.zalvabex.getpermissionsetting.RequestPermissionActivity;
import com.zalvabex.mainsetting.MainSettingActivity;
import com.zalvabex.util.ActiveLockStarter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LockScreensMusicControlService extends NotificationListenerService implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    /**
     * Controller of the session being followed, or null when there is none. It is replaced on each
     * active-session change and cleared by onSessionDestroyed and onDestroy.
     */
    public MediaController mediaController;
    String tag = "MusicControlService";
    private ComponentName componentName;
    /**
     * Created once by initCallback and registered on whichever controller is current.
     */
    private MediaController.Callback callback = null;
    private MediaSessionManager sessionManager;
    private MediaSessionManager.OnActiveSessionsChangedListener sessionsListener = null;
    /**
     * Raw Map whose keys are tag + id + package strings and whose values are ItemRecord. It is
     * rebuilt by loadActiveNotifications and edited by the post and remove callbacks.
     */
    private Map notifications = new HashMap<String, ItemRecord>();
    /**
     * Set by selectController together with the chosen controller. broadcastMediaState refreshes
     * the track fields only while this is non-null.
     */
    public static MediaController.TransportControls transportControls;
    public static String mediaActionName = "com.zalvabex.MEDIA_ACTION";
    /**
     * Action of the media update broadcast. The intent carries no extras, so the state lives only
     * in the static fields below.
     */
    public static String mediaUpdateName = "com.zalvabex.MEDIA_UPDATE";
    public static String album = null;
    public static Bitmap albumArt = null;
    public static String artist = null;
    /**
     * Playback position in milliseconds as reported by PlaybackState. It is reset to 0 whenever
     * the session or its events change.
     */
    public static long position = 0;
    /**
     * Track length in milliseconds, read from METADATA_KEY_DURATION.
     */
    public static long duration;
    public static String title = null;
    /**
     * A PlaybackState state code. It is STATE_STOPPED whenever no controller is selected.
     */
    public static int playbackState = PlaybackState.STATE_STOPPED;
    /**
     * Set to true only after session setup in onCreate finishes without throwing, and set to false
     * in onDestroy.
     */
    public static boolean serviceRunning;
    /**
     * True between onListenerConnected and a disconnect or unbind. onStartCommand uses it to
     * decide whether to reload notifications.
     */
    public static boolean listenerConnected;
    public static MediaMetadata metadata;
    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(tag, "service create");
        // MediaSessionManager and MediaController need API 21, so older devices skip straight to
        // the lock screen start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // getActiveSessions and addOnActiveSessionsChangedListener accept this component only
            // while it holds notification listener access. Otherwise they throw, and the catch
            // below still broadcasts a cleared state.
            componentName = new ComponentName(this, LockScreensMusicControlService.class);
            // First register call back to detect session active
            sessionManager = (MediaSessionManager) getSystemService(MEDIA_SESSION_SERVICE);
            try {
                sessionsListener = new MediaSessionManager.OnActiveSessionsChangedListener() {
                    @Override
                    public void onActiveSessionsChanged(final List<MediaController> controllers) {
                        //handle session change here
                        // The shared callback leaves the old controller, so its events can't
                        // clear the new one.
                        if (mediaController != null) {
                            mediaController.unregisterCallback(callback);
                        }
                        // selectController also sets the static transportControls and, when
                        // nothing is found, playbackState.
                        mediaController = selectController(controllers);

                        if (mediaController != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                initCallback();
                                mediaController.registerCallback(callback);
                                // The callback only reports later changes, so the current metadata
                                // is taken right away.
                                metadata = mediaController.getMetadata();
                                position = 0;
                                broadcastMediaState();
                            }


                        } else {
                            // With no session, stopped state and null metadata make
                            // broadcastMediaState clear the track fields.
                            playbackState = PlaybackState.STATE_STOPPED;
                            metadata = null;
                            broadcastMediaState();

                        }


                    }
                };
                //check active session
                sessionManager.addOnActiveSessionsChangedListener(sessionsListener, componentName);
                // The listener fires only on later changes, so the sessions already active at
                // start are picked here.
                mediaController = selectController(sessionManager.getActiveSessions(componentName));
                if (mediaController != null) {


                    initCallback();
                    mediaController.registerCallback(callback);
                    metadata = mediaController.getMetadata();
                    mediaController.getSessionToken();
                    position = 0;
                    broadcastMediaState();


                }
                // Reached only if every session call above succeeded.
                serviceRunning = true;

            } catch (Throwable tr) {

                position = 0;
                broadcastMediaState();
            }

            // Runs after both the normal and the failing path, so each creation ends with a
            // broadcast. After a failure this is the second one.
            position = 0;
            broadcastMediaState();

        }
        //start lockscreen service
        SharedPreferences preferences = getSharedPreferences("lockscreen_setting", MODE_PRIVATE);
        // The preference defaults to true, so the lock screen starts unless the user turned it
        // off.
        if (preferences.getBoolean("sb_enable_screen_lock", true)) {
            ActiveLockStarter.startActiveLock(this);
            // LockScreenService is not started if the app was updated in the last minute, if the
            // started flag is already set, or while the permission or settings screen is showing.
            if (isRecentlyUpdated() || ActiveLockReceiver.lockServiceStarted || RequestPermissionActivity.isVisible || MainSettingActivity.isActive) {
                //already started, asking for permission or just updated app
            } else {
                //start lockscreen service
                Intent intent = new Intent(this, LockScreenService.class);
                // Tells LockScreenService to build its layout on this start.
                intent.putExtra("needInitLayout", true);
                // From Android M, drawing over other apps needs the overlay permission. Without
                // it, only a log line is written.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                    if (!Settings.canDrawOverlays(this)) {
                        Log.i(tag, " need permission to show lock screen");
                    } else {
                        startService(intent);
                    }
                } else {
                    startService(intent);
                }
                // Set on both branches, including the one where the overlay permission was missing
                // and no service was started.
                ActiveLockReceiver.lockServiceStarted = true;

            }
            Log.i(tag, " action start lock service");

        } else {

            Log.i(tag, " setting off ");
        }
        Log.i(tag, "service create");


    }

    /**
     * Compares now with the package's lastUpdateTime in milliseconds. For example, an update 30000
     * ms ago gives true and one 61000 ms ago gives false. A NameNotFoundException gives false.
     */
    private boolean isRecentlyUpdated() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            long lastUpdateTime = packageInfo.lastUpdateTime;
            Log.i(tag, "lastupdate time" + lastUpdateTime);
            if (System.currentTimeMillis() - lastUpdateTime < 60 * 1000) { //is recently update app
                return true;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return false;
    }


    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String pack = sbn.getPackageName();
        Integer id = sbn.getId();
        String notificationTag = sbn.getTag();
        // This local title hides the static title field inside this method.
        String title = "";
        String content = "";


        long postTime = sbn.getPostTime();

        // Below KitKat the extras are not read, so title and content stay "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // A notification without EXTRA_TITLE makes toString throw on null. The empty catch
                // then leaves title as "".
                title = sbn.getNotification().extras.getCharSequence(
                        Notification.EXTRA_TITLE).toString();
            } catch (Exception e) {

            }
            try {
                content = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
            } catch (Exception e) {

            }
        }


        if (title == null || pack == null) {
            return;

        } else {
            // Skips this app's own notifications and any whose title starts with the app name, so
            // they never enter the map.
            if (!pack.equals(getPackageName()) && !title.startsWith(getString(R.string.app_name))) {
                Log.i(this.tag, "onNotificationPosted title: " + title + " con " + content);
                Log.i(this.tag, "onNotificationPosted key: " + notificationTag + id + pack);
                // The key is tag + id + package as a plain string. A null tag becomes "null", so
                // id 7 from "com.example" gives "null7com.example". Reposting under the same key
                // replaces the entry. The record id is the numeric id findNotification matches.
                notifications.put(notificationTag + id + pack, new ItemRecord(String.valueOf(id), pack, title, content, postTime));
                Log.i(this.tag, "onNotificationPosted : " + notifications.size());
                broadcastNotificationList();
            } else {
                Log.i(this.tag, "onNotificationPosted current app notifiation");
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Builds the key the same way onNotificationPosted does, so only entries stored by that
        // method or by loadActiveNotifications match.
        if (notifications.containsKey(sbn.getTag() + sbn.getId() + sbn.getPackageName())) {
            notifications.remove(sbn.getTag() + sbn.getId() + sbn.getPackageName());
            Log.i(tag, "onNotificationRemoved  : " + notifications.size());
            broadcastNotificationList();
        } else {
            Log.i(tag, "onNotificationRemoved  : remove current notification app ");
        }
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        listenerConnected = true;
        Log.i(tag, "onListenerConnected");
        // Rebuilds the map from scratch, because notifications posted while the listener was
        // disconnected were never seen.
        loadActiveNotifications();
        // An empty map is not broadcast, so receivers keep whatever list they last got.
        if (notifications.size() > 0) {
            Log.i(tag, "onListenerConnected  : " + notifications.size());
            broadcastNotificationList();
        }
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        Log.i(tag, "onListenerDisconnected");
        listenerConnected = false;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        listenerConnected = false;
        Log.i(tag, "on Unbind  : ");
        // Stops the service once the system unbinds the listener. The lock screen is then
        // restarted through ActiveLockStarter if the preference is on.
        this.stopSelf();
        SharedPreferences preferences = getSharedPreferences("lockscreen_setting", MODE_PRIVATE);
        if (preferences.getBoolean("sb_enable_screen_lock", true)) {
            ActiveLockStarter.startActiveLock(this);
        } else {
            Log.i(tag, "onUnbind off setting ");
        }
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Retries session selection when no controller is held, for example after a
            // START_STICKY restart or after onSessionDestroyed cleared it. sessionManager was set
            // in onCreate under the same API check.
            if (mediaController == null) {
                try {
                    mediaController = selectController(sessionManager.getActiveSessions(componentName));

                    if (mediaController != null) {
                        initCallback();
                        mediaController.registerCallback(callback);

                        metadata = mediaController.getMetadata();

                    }
                } catch (Throwable tr) {

                    position = 0;
                    broadcastMediaState();
                }
                position = 0;
                // Runs each time the controller was null, whether or not a session was found.
                broadcastMediaState();
            }
        }


        if (intent != null) {
            if (intent.getBooleanExtra("com.android.lockscreen.getlist", false)) {
                Log.i(tag, "onStartCommand  get List");
                // Reloads from the system only while connected. Otherwise the existing map is
                // re-sent as it is.
                if (listenerConnected) {
                    loadActiveNotifications();
                }
                if (notifications.size() > 0) {
                    broadcastNotificationList();
                }
            } else if (intent.getStringExtra("com.android.lockscreen.opennotification") != null) {
                // The extra holds the numeric id stored in ItemRecord. findNotification returns
                // the first active notification with that id in any package.
                StatusBarNotification sbn = findNotification(intent.getStringExtra("com.android.lockscreen.opennotification"), false);
                if (sbn != null) {
                    Log.i(tag, "onStartCommand open sb");
                    try {

                        Log.i(tag, "sendIntent");
                        // A notification without a contentIntent throws here. The catch only
                        // prints a line.
                        sbn.getNotification().contentIntent.send();
                    } catch (Exception sendException) {
                        System.out.println("Sending contentIntent failed: ");
                    }
                }
            } else if (intent.getStringArrayListExtra("com.android.lockscreen.deletenotification") != null) {

                // Each id cancels the first matching active notification. The system then calls
                // onNotificationRemoved, which drops it from the map and rebroadcasts the list.
                ArrayList<String> deleteList = intent.getStringArrayListExtra("com.android.lockscreen.deletenotification");
                for (String key : deleteList) {
                    StatusBarNotification sbn = findNotification(key, true);
                    if (sbn != null) {
                        Log.i(tag, "onStartCommand delete sb");
                    }
                }
            } else if (intent.getBooleanExtra("com.android.lockscreen.rebind", false)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (!listenerConnected) {
                        Log.i(this.tag, "onStartCommand request rebind");
                    }
                }
            }

        }
        // START_STICKY makes the system recreate the service after killing it and call this
        // method with a null intent.
        return START_STICKY;
    }


    /**
     * Creates the callback only once. The same instance is registered on every controller chosen
     * later, and leaves the one it replaces.
     */
    public final void initCallback() {
        // The LOLLIPOP check keeps the MediaController.Callback class from being used on older
        // devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && callback == null) {
            callback = new MediaController.Callback() {
                @Override
                public void onSessionDestroyed() {   //handle session destroy here
                    super.onSessionDestroyed();

                    // Clearing the controller lets the next onStartCommand select a new session.
                    mediaController = null;
                    transportControls = null;

                    playbackState = PlaybackState.STATE_STOPPED;
                    metadata = null;
                    position = 0;
                    broadcastMediaState();
                }

                @Override
                public void onSessionEvent(String event, Bundle extras) {
                    super.onSessionEvent(event, extras);
                    // Any custom session event resets the position and re-sends the state.
                    position = 0;
                    broadcastMediaState();
                }

                @SuppressLint("WrongConstant")
                @Override
                public void onPlaybackStateChanged(PlaybackState state) {   //handle playback state change here
                    super.onPlaybackStateChanged(state);
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
                        // position is the value at the state's last update time. The log line
                        // prints that time next to it.
                        playbackState = state.getState();
                        position = state.getPosition();
                        Log.i(tag, "current: " + state.getPosition() + "last" + state.getLastPositionUpdateTime() + "Extra");


                        broadcastMediaState();

                    }
                }

                @Override
                public void onMetadataChanged(MediaMetadata metadata) {
                    super.onMetadataChanged(metadata);

                    // The parameter hides the static field, so the class name is needed to assign
                    // it.
                    LockScreensMusicControlService.metadata = metadata;
                    broadcastMediaState();
                }

                @Override
                public void onQueueChanged(List<MediaSession.QueueItem> queue) {
                    super.onQueueChanged(queue);
                }

                @Override
                public void onQueueTitleChanged(CharSequence title) {
                    super.onQueueTitleChanged(title);
                }

                @Override
                public void onExtrasChanged(Bundle extras) {
                    super.onExtrasChanged(extras);
                }

                @Override
                public void onAudioInfoChanged(MediaController.PlaybackInfo info) {
                    super.onAudioInfoChanged(info);
                }

            };
        }
    }


    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Resets the shared static state so readers see playback as stopped once the service
            // is gone.
            playbackState = PlaybackState.STATE_STOPPED;
            if (mediaController != null) {
                mediaController.unregisterCallback(callback);
            }
            mediaController = null;
            transportControls = null;
            serviceRunning = false;
            // Stops session-change updates. sessionManager is non-null here because onCreate set
            // it under the same API check.
            sessionManager.removeOnActiveSessionsChangedListener(sessionsListener);


        }

    }

    @SuppressLint("WrongConstant")
    public final void broadcastMediaState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Asking the controller directly overrides any state a callback stored earlier.
            if (mediaController != null && mediaController.getPlaybackState() != null)
                playbackState= mediaController.getPlaybackState().getState();

            // Track fields are refreshed only for a session that
            // is not stopped and has both metadata and transport controls.
            if (mediaController !=null && metadata!=null&&transportControls!=null&&playbackState!=PlaybackState.STATE_STOPPED) {
                // Track fields are read only under the condition above. Otherwise the previous
                // values remain unless the metadata is null.
                duration = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION);
                Log.i(tag, duration + "");

                // Artwork falls back from ART to ALBUM_ART to DISPLAY_ICON and stays null if all
                // three are missing.
                albumArt = metadata.getBitmap(MediaMetadata.METADATA_KEY_ART);
                if (albumArt == null) {
                    albumArt = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
                }
                if (albumArt == null) {
                    albumArt = metadata.getBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON);
                }
                artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);

                title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
                if (title == null) {
                    title = metadata.getString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE);
                }

                album = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM);


                // The artist falls back through ALBUM_ARTIST, AUTHOR, DISPLAY_SUBTITLE, WRITER and
                // COMPOSER, and ends as "".
                if (artist == null) {
                    artist = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST);
                }
                if (artist == null) {
                    artist = metadata.getString(MediaMetadata.METADATA_KEY_AUTHOR);
                }
                if (artist == null) {
                    artist = metadata.getString(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE);
                }
                if (artist == null) {
                    artist = metadata.getString(MediaMetadata.METADATA_KEY_WRITER);
                }
                if (artist == null) {
                    artist = metadata.getString(MediaMetadata.METADATA_KEY_COMPOSER);
                }
                if (artist == null) {
                    artist = "";
                }
                if (title == null) {
                    title = "";
                }

                if (album == null) {
                    album = "";
                }

                // An empty album is replaced by the device model. For example, a track with no
                // album name shows Build.MODEL.
                if (album.equals("")) {
                    album = android.os.Build.MODEL;
                }

            } else {
                // When the session is stopped or has no transport controls but metadata is still
                // present, the old track fields are kept.
                if (metadata == null) {
                    album = artist = title = null;
                    albumArt = null;
                }
            }
            // No package is set, so any receiver registered for this action gets it.
            final Intent intent = new Intent(mediaUpdateName);
            sendBroadcast(intent);
        }

    }


    /**
     * Returns the first controller whose state is STATE_PLAYING, otherwise the first in the list,
     * otherwise null. For example, [paused A, playing B] gives B, [paused A, paused B] gives A,
     * and an empty list gives null with transportControls null and playbackState STOPPED.
     */
    static private MediaController selectController(List<MediaController> controllers) {
        MediaController retController = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MediaController controller = null;
            for (int i = 0; i < controllers.size(); i++) {
                controller = controllers.get(i);
                if (controller != null && controller.getPlaybackState() != null) {

                    if (controller.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {  //check playback state


                        transportControls = controller.getTransportControls();
                        retController = controller;
                        break;

                    }
                }
            }


            // no playing session: fall back to the first one
            if (retController == null && controllers.size() > 0) {
                retController = controllers.get(0);
                transportControls = retController.getTransportControls();

            }
            if (retController == null) {
                transportControls = null;
                playbackState = PlaybackState.STATE_STOPPED;

            }
            return retController;
        }
        return retController;
    }
    private void broadcastNotificationList() {
        //send broadCast
        Intent intent = new Intent("com.android.lockscreen.updatelist");
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        ArrayList<ItemRecord> list = new ArrayList<>();
        // The list follows HashMap iteration order, not post time.
        list.addAll(notifications.values());
        Log.i(tag, "send BroadCast  : " + list.size());
        // The bundle goes into the intent under the extra name "com.android.lockscreen.bunder",
        // which receivers must match exactly.
        bundle.putSerializable("com.android.lockscreen.list", list);
        intent.putExtra("com.android.lockscreen.bunder", bundle);
        sendBroadcast(intent);
    }

    private void loadActiveNotifications() {
        Log.i(tag, "getActiviveNotification");
        // Clearing first means the map holds only notifications that are active now and have some
        // text.
        notifications.clear();
        try {
            for (StatusBarNotification sbn : getActiveNotifications()) {
                String pack = sbn.getPackageName();
                Integer id = sbn.getId();
                String title = "";
                String content = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {


                    Bundle extras = getNotificationExtras(sbn.getNotification());
                    if (extras != null) {
                        CharSequence titleCS = extras.getCharSequence(Notification.EXTRA_TITLE);
                        CharSequence titleBigCS = extras.getCharSequence(Notification.EXTRA_TITLE_BIG);

                        if (!TextUtils.isEmpty(titleCS)) {
                            // When both titles are non-empty, EXTRA_TITLE_BIG wins over
                            // EXTRA_TITLE.
                            if (!TextUtils.isEmpty(titleBigCS)) {
                                title = String.valueOf(titleBigCS);
                            } else {
                                title = String.valueOf(titleCS);
                            }
                        } else {

                            if (!TextUtils.isEmpty(titleBigCS)) {
                                title = String.valueOf(titleBigCS);
                            } else {
                                title = "";
                            }
                        }

                        String text = null;

                        // Text falls back from EXTRA_TEXT to EXTRA_TEXT_LINES (an array, joined
                        // line by line) to EXTRA_SUB_TEXT, and stays null if all are empty.
                        CharSequence textCS = extras.getCharSequence(Notification.EXTRA_TEXT);
                        if (!TextUtils.isEmpty(textCS)) {
                            text = textCS.toString();
                        } else {
                            CharSequence[] textLines = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
                            CharSequence textLinesCS = textLines == null ? null : TextUtils.join("\n", textLines);
                            if (!TextUtils.isEmpty(textLinesCS)) {
                                text = textLinesCS.toString();
                            } else {
                                CharSequence subTextCS = extras.getCharSequence(Notification.EXTRA_SUB_TEXT);
                                if (!TextUtils.isEmpty(subTextCS)) {
                                    text = subTextCS.toString();
                                }
                            }
                        }


                        // content may be null here if no text source had any value.
                        content = text;

                    }
                }


                // Only notifications with a non-empty title or text are stored, under the same tag
                // + id + package key.
                if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
                    notifications.put(sbn.getTag() + id + pack, new ItemRecord(String.valueOf(sbn.getId()), pack, title, content, sbn.getPostTime()));
                }
            }
        } catch (Exception e) {

        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static Bundle getNotificationExtras(Notification notification) {
        try {
            Field extrasField = notification.getClass().getField("extras");
            return (Bundle) extrasField.get(notification);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Find StatusBarNotification by its notification id
     * Optionally enable canceling of notification if found
     */
    private StatusBarNotification findNotification(String key, boolean enableNotificationCancel) {
        try {
            for (StatusBarNotification sbn : getActiveNotifications()) {
                String pack = sbn.getPackageName();
                Integer id = sbn.getId();
                String notificationTag = sbn.getTag();


                // Matches only on the numeric id, so when two packages use the same id the first
                // one returned by the system wins.
                if (String.valueOf(sbn.getId()).equals(key)) {
                    // cancel if enabled
                    if (enableNotificationCancel) {
                        // From Lollipop a notification is cancelled by its key; before that by
                        // package, tag and id.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            cancelNotification(sbn.getKey());
                        } else {
                            cancelNotification(pack, notificationTag, id);
                        }
                    }
                    return sbn;
                }
            }
        } catch (Exception e) {

        }
        return null;
    }


}
