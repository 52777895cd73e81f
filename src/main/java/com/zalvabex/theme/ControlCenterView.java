/*
 * Builds and wires a control-center panel: sliders for screen brightness and music volume, track
 * title with transport buttons, and tiles that toggle device features or launch
 * TransparentActivity. Callers construct it, call createView() to inflate the layout and register
 * a system-settings observer, then call bindViews() to find the views, show the current system
 * state and attach this package's listener classes. Those listeners read and update the panel's
 * package-private fields through their owner reference. Track info arrives through a broadcast
 * receiver that, like the observer, is unregistered when the root view leaves its window.
 */
package com.zalvabex.theme;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.best.iphone.lockscreen.R;
import com.zalvabex.util.EventLogger;

public final class ControlCenterView {
   ImageView alarmButton;
   /**
    * Set by bindViews(). The volume slider, VolumeObserver and the media button listeners all read
    * it, so none of them works before bindViews() has run.
    */
   AudioManager audioManager;
   private ImageView airplaneButton;
   /**
    * Built by createView(); only bindViews() below API 21 registers a receiver with it.
    */
   private IntentFilter musicFilter;
   private ImageView playButton;

   private ImageView previousButton;
   private ImageView nextButton;
   private ImageView cellularButton;
   /**
    * Non-null while registered with the content resolver. The detach listener unregisters and
    * clears it, so the next createView() registers a fresh one.
    */
   private VolumeObserver volumeObserver;
   // The track receiver bindViews() registered, or null when none is registered.
   private BroadcastReceiver registeredReceiver;
   /**
    * Refreshes title, artist and play state from the static fields of
    * LockScreensMusicControlService. It does not read the intent. Only STATE_PLAYING counts as
    * playing.
    */
   private BroadcastReceiver metaReceiver = new BroadcastReceiver() {
      @Override
      public final void onReceive(Context receiverContext, Intent intent) {
         titleText.setText(LockScreensMusicControlService.title);
         subTitleText.setText(LockScreensMusicControlService.artist);
         if(LockScreensMusicControlService.playbackState == PlaybackState.STATE_PLAYING) {
            isPlaying = true;
         } else {
            isPlaying = false;
         }

         updatePlayButton();
      }
   };
   BluetoothAdapter bluetoothAdapter;
   ImageView bluetoothButton;
   ImageView calculatorButton;
   ImageView cameraButton;
   /**
    * Receives onBack() from the settings tile and the new Wi-Fi state from WifiClickListener.
    */
   PassCodeListener callback;
   /**
    * Chooses what a settings tap does: true calls callback.onBack(), while false, the default,
    * starts TransparentActivity.
    */
   boolean settingsCallbackEnabled;
   Context context;
   ImageView dndButton;
   ImageView flashlightButton;
   /**
    * Torch state source: bindViews() reads isTorchOn() for the first icon, and the flashlight tile
    * toggles the torch through it.
    */
   PassCodeHost flashlightHelper;
   LinearLayout connectivityGroupLayout;
   LinearLayout musicGroupLayout;
   /**
    * Drives the play/pause image in updatePlayButton(). It is set from the music control service
    * state on API 21 and later, or from isMusicActive() before that.
    */
   boolean isPlaying = false;
   /**
    * Handles the brightness slider, whose range bindViews() sets to 0 to 100. Every progress
    * change either requests settings permission or writes the brightness.
    */
   private SeekBar.OnSeekBarChangeListener brightnessListener = new SeekBar.OnSeekBarChangeListener() {
      @Override
      public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
         // Without permission to write system settings, each progress change, including every step
         // of a drag, starts the permission activity and writes nothing.
         if(!TransparentActivity.canWriteSettings()) {
            Intent intent = new Intent(context, TransparentActivity.class);
            intent.putExtra("ACTIVITY_CALL", 9);
            // NEW_TASK lets a non-activity context start the activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            EventLogger.logEvent("Control_Center_Brightness_Get_Permission");
         } else {
            // Forces manual brightness mode before writing the level, so moving the slider
            // switches automatic brightness off.
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            // Maps 0 to 100 onto the 0 to 255 setting, truncating: 50 becomes 127.5 and then 127,
            // and 100 becomes 255.
            int brightness = (int)((float)progress / 100.0F * 255.0F);
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
         }
      }

      @Override
      public final void onStartTrackingTouch(SeekBar seekBar) {
         // The bar grows by 3% while it is dragged, and onStopTrackingTouch shrinks it back.
         ControlCenterView.animateScale(seekBar, 1.0F, 1.03F, 1.0F, 1.03F);
         EventLogger.logEvent("Control_Center_Brightness_Drag");
      }

      @Override
      public final void onStopTrackingTouch(SeekBar seekBar) {
         ControlCenterView.animateScale(seekBar, 1.03F, 1.0F, 1.03F, 1.0F);
      }
   };
   private VerticalSeekBar brightnessSeekBar;
   RelativeLayout brightnessLayout;
   VerticalSeekBar volumeSeekBar;
   RelativeLayout volumeLayout;
   private SeekBar.OnSeekBarChangeListener volumeListener = new SeekBar.OnSeekBarChangeListener() {
      @Override
      public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
         // Flags 0 show no system volume UI. Progress is used
         // unscaled because bindViews() sets the bar's max to the stream's max index.
         audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
      }

      @Override
      public final void onStartTrackingTouch(SeekBar seekBar) {
         ControlCenterView.animateScale(seekBar, 1.0F, 1.03F, 1.0F, 1.03F);
         EventLogger.logEvent("Control_Center_Volumn_Drag");
      }

      @Override
      public final void onStopTrackingTouch(SeekBar seekBar) {
         ControlCenterView.animateScale(seekBar, 1.03F, 1.0F, 1.03F, 1.0F);
      }
   };
   /**
    * Filled by bindViews(); DndTouchListener reads and sets the interruption filter through it.
    */
   NotificationManager notificationManager;
   ImageView lockRotateButton;
   /**
    * Used below API 21. It takes the title and artist from the "track" and "artist" extras of a
    * player broadcast, logs the action and "command" extra, then redraws the play image from
    * isPlaying, which it leaves unchanged.
    */
   private BroadcastReceiver legacyMetaReceiver = new BroadcastReceiver() {
      @Override
      public final void onReceive(Context receiverContext, Intent intent) {
         Log.i("ControlCenterView", intent.getAction() + " / " + intent.getStringExtra("command"));
         String artist = intent.getStringExtra("artist");
         titleText.setText(intent.getStringExtra("track"));
         subTitleText.setText(artist);
         updatePlayButton();
      }
   };
   /**
    * Inflated once by createView() and kept afterwards; every lookup in bindViews() searches this
    * view.
    */
   View rootView;
   TextView settingsText;
   TextView subTitleText;
   TextView titleText;
   ImageView wifiButton;
   WifiManager wifiManager;

   /**
    * Only stores its arguments. No views or system services exist until createView() and then
    * bindViews() run.
    */
   public ControlCenterView(Context context, PassCodeHost flashlightHelper, PassCodeListener callback) {
      this.context = context;
      this.flashlightHelper = flashlightHelper;
      this.callback = callback;
   }

   /**
    * Shows the pause image while isPlaying is true and the play image otherwise; playButton must
    * already be bound by bindViews().
    */
   final void updatePlayButton() {
      if(this.isPlaying) {
         this.playButton.setImageResource(R.drawable.ios11_control_center_music_pause);
      } else {
         this.playButton.setImageResource(R.drawable.ios11_control_center_music_play);
      }

   }

   /**
    * Animates scaleX and scaleY together from the first to the second value of each pair over 200
    * ms, around the view's pivot. Listeners pass 1.0 to 1.03 on press and 1.03 to 1.0 on release,
    * which is about 3% growth.
    */
   public static void animateScale(View view, float fromX, float toX, float fromY, float toY) {
      String scaleXName = "scaleX";
      float[] scaleXValues = new float[]{fromX, toX};
      PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(scaleXName, scaleXValues);
      String scaleYName = "scaleY";
      float[] scaleYValues = new float[]{fromY, toY};
      PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(scaleYName, scaleYValues);
      ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, new PropertyValuesHolder[]{scaleX, scaleY});
      animator.setDuration(200L);
      animator.start();
   }

   /**
    * Inflates the layout only once, and registers the settings observer while none is registered
    * (again after the window is dropped); repeat calls reuse both.
    * The music filter is rebuilt on every call. bindViews() must run after this because it looks
    * views up in rootView.
    */
   public final View createView() {
      if(this.rootView == null) {
         // Inflated with no parent, so the caller places rootView in its own container and the
         // root element's layout params are not applied.
         this.rootView = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.control_center_layout, null);
         // When the lock screen drops its window, the settings observer and the track receiver go
         // with it. The next createView() and bindViews() register them again.
         this.rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public final void onViewAttachedToWindow(View view) {
            }

            @Override
            public final void onViewDetachedFromWindow(View view) {
               // Clearing each field after unregistering makes a second detach do nothing instead
               // of unregistering twice.
               if(volumeObserver != null) {
                  context.getContentResolver().unregisterContentObserver(volumeObserver);
                  volumeObserver = null;
               }

               if(registeredReceiver != null) {
                  context.unregisterReceiver(registeredReceiver);
                  registeredReceiver = null;
               }
            }
         });
      }

      if(this.volumeObserver == null) {
         // new Handler() binds to the calling thread's Looper, so createView() must run on a
         // thread that has one, and onChange() runs on that thread.
         VolumeObserver observer = new VolumeObserver(new Handler());
         this.volumeObserver = observer;
         ContentResolver resolver = this.context.getContentResolver();
         Uri settingsUri = Settings.System.CONTENT_URI;
         VolumeObserver registeredObserver = this.volumeObserver;
         // Watches the whole system settings table including descendants, so a change to any
         // system setting, not only volume, triggers onChange().
         resolver.registerContentObserver(settingsUri, true, registeredObserver);
      }

      // Holds the actions of player metadata broadcasts from several music apps;
      // legacyMetaReceiver listens for these below API 21.
      IntentFilter filter = new IntentFilter();
      this.musicFilter = filter;
      this.musicFilter.addAction("com.android.music.metachanged");
      this.musicFilter.addAction("com.htc.music.metachanged");
      this.musicFilter.addAction("fm.last.android.metachanged");
      this.musicFilter.addAction("com.sec.android.app.music.metachanged");
      this.musicFilter.addAction("com.nullsoft.winamp.metachanged");
      this.musicFilter.addAction("com.amazon.mp3.metachanged");
      this.musicFilter.addAction("com.zing.mp3.metachanged");
      this.musicFilter.addAction("com.miui.player.metachanged");
      this.musicFilter.addAction("com.real.IMP.metachanged");
      this.musicFilter.addAction("com.sonyericsson.music.metachanged");
      this.musicFilter.addAction("com.rdio.android.metachanged");
      this.musicFilter.addAction("com.samsung.sec.android.MusicPlayer.metachanged");
      this.musicFilter.addAction("com.andrew.apollo.metachanged");
      return this.rootView;
   }

   /**
    * Looks up every control in rootView, copies the current system state into icons and sliders,
    * attaches listeners and registers a track receiver. It needs createView() first, and because
    * it touches views it runs on the UI thread.
    */
   public final void bindViews() {
      RelativeLayout foundBrightnessLayout = (RelativeLayout)this.rootView.findViewById(R.id.control_center_brightness);
      this.brightnessLayout = foundBrightnessLayout;
      VerticalSeekBar foundBrightnessSeekBar = (VerticalSeekBar)this.rootView.findViewById(R.id.brightness_seekbar);
      this.brightnessSeekBar = foundBrightnessSeekBar;
      // The slider works in percent; the listener converts back to the 0 to 255 setting.
      this.brightnessSeekBar.setMax(100);
      float brightness = 0.0F;

      try {
         // SCREEN_BRIGHTNESS runs from 0 to 255. If the setting is missing, the slider starts at
         // 0.
         brightness = Settings.System.getInt(this.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
      } catch (Settings.SettingNotFoundException exception) {
         exception.printStackTrace();
      }

      // Converts to percent with truncation: 128 / 2.55 = 50.19, which becomes 50, and 255 becomes
      // 100.
      this.brightnessSeekBar.setProgress((int)((double)brightness / 2.55D));
      VerticalSeekBar brightnessBar = this.brightnessSeekBar;
      SeekBar.OnSeekBarChangeListener brightnessChangeListener = this.brightnessListener;
      // On a freshly inflated bar the listener is attached after setProgress, so the initial value
      // is not written back through brightnessListener.
      brightnessBar.setOnSeekBarChangeListener(brightnessChangeListener);
      AudioManager foundAudioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
      this.audioManager = foundAudioManager;
      RelativeLayout foundVolumeLayout = (RelativeLayout)this.rootView.findViewById(R.id.control_center_volume);
      this.volumeLayout = foundVolumeLayout;
      VerticalSeekBar foundVolumeSeekBar = (VerticalSeekBar)this.rootView.findViewById(R.id.volume_seekbar);
      this.volumeSeekBar = foundVolumeSeekBar;
      // Slider steps match the stream's volume steps: a maximum of 15 with a current volume of 7
      // puts the thumb at 7 of 15, so volumeListener can pass progress straight through.
      this.volumeSeekBar.setMax(this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
      this.volumeSeekBar.setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
      VerticalSeekBar volumeBar = this.volumeSeekBar;
      SeekBar.OnSeekBarChangeListener volumeChangeListener = this.volumeListener;
      volumeBar.setOnSeekBarChangeListener(volumeChangeListener);
      this.musicGroupLayout = (LinearLayout)this.rootView.findViewById(R.id.control_center_group_2);
      this.musicGroupLayout.setOnTouchListener(new MusicGroupTouchListener(this));
      ImageView foundPlayButton = (ImageView)this.rootView.findViewById(R.id.control_center_music_control_play);
      this.playButton = foundPlayButton;
      ImageView foundPreviousButton = (ImageView)this.rootView.findViewById(R.id.control_center_music_control_previous);
      this.previousButton = foundPreviousButton;
      ImageView foundNextButton = (ImageView)this.rootView.findViewById(R.id.control_center_music_control_next);
      this.nextButton = foundNextButton;
      TextView foundTitleText = (TextView)this.rootView.findViewById(R.id.control_center_music_title);
      this.titleText = foundTitleText;
      TextView foundSubTitleText = (TextView)this.rootView.findViewById(R.id.control_center_music_sub_title);
      this.subTitleText = foundSubTitleText;
      ImageView playView = this.playButton;
      PlayClickListener playClickListener = new PlayClickListener(this);
      // The transport buttons only send media key events; none of their listeners sets isPlaying.
      playView.setOnClickListener(playClickListener);
      ImageView previousView = this.previousButton;
      PreviousClickListener previousClickListener = new PreviousClickListener(this);
      previousView.setOnClickListener(previousClickListener);
      ImageView nextView = this.nextButton;
      NextClickListener nextClickListener = new NextClickListener(this);
      nextView.setOnClickListener(nextClickListener);
      ImageView foundFlashlightButton = (ImageView)this.rootView.findViewById(R.id.control_center_flash_light);
      this.flashlightButton = foundFlashlightButton;
      // The initial flashlight icon follows isTorchOn().
      if(this.flashlightHelper.isTorchOn()) {
         this.flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_on);
         this.flashlightButton.setBackgroundResource(R.drawable.control_center_flash_light_on_shape);
      } else {
         this.flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_off);
         this.flashlightButton.setBackgroundResource(R.drawable.control_center_group_shape);
      }

      this.flashlightButton.setClickable(true);
      // Without a camera flash the button is disabled and gets no touch listener, so taps do
      // nothing.
      if(this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
         FlashlightTouchListener flashlightTouchListener = new FlashlightTouchListener(this);
         this.flashlightButton.setOnTouchListener(flashlightTouchListener);
      } else {
         this.flashlightButton.setEnabled(false);
      }

      ImageView foundCameraButton = (ImageView)this.rootView.findViewById(R.id.control_center_camera);
      this.cameraButton = foundCameraButton;
      this.cameraButton.setClickable(true);
      CameraTouchListener cameraTouchListener = new CameraTouchListener(this);
      this.cameraButton.setOnTouchListener(cameraTouchListener);
      ImageView foundCalculatorButton = (ImageView)this.rootView.findViewById(R.id.control_center_calculator);
      this.calculatorButton = foundCalculatorButton;
      this.calculatorButton.setClickable(true);
      CalculatorTouchListener calculatorTouchListener = new CalculatorTouchListener(this);
      this.calculatorButton.setOnTouchListener(calculatorTouchListener);
      ImageView foundAlarmButton = (ImageView)this.rootView.findViewById(R.id.control_center_alarm);
      this.alarmButton = foundAlarmButton;
      this.alarmButton.setClickable(true);
      AlarmTouchListener alarmTouchListener = new AlarmTouchListener(this);
      this.alarmButton.setOnTouchListener(alarmTouchListener);
      ImageView foundLockRotateButton = (ImageView)this.rootView.findViewById(R.id.control_center_lock_rotate);
      this.lockRotateButton = foundLockRotateButton;

      try {
         ContentResolver rotationResolver = this.context.getContentResolver();
         // A value of 1 means auto-rotation is on and gets the on image. A missing setting leaves
         // the layout's default image.
         if(Settings.System.getInt(rotationResolver, Settings.System.ACCELEROMETER_ROTATION) == 1) {
            this.lockRotateButton.setImageResource(R.drawable.ios11_control_center_lock_device_on);
            this.lockRotateButton.setBackgroundResource(R.drawable.control_center_group_3_shape);
         } else {
            this.lockRotateButton.setImageResource(R.drawable.ios11_control_center_lock_device_off);
            this.lockRotateButton.setBackgroundResource(R.drawable.control_center_group_shape);
         }
      } catch (Settings.SettingNotFoundException exception) {
         exception.printStackTrace();
      }

      this.lockRotateButton.setClickable(true);
      LockRotateTouchListener lockRotateTouchListener = new LockRotateTouchListener(this);
      this.lockRotateButton.setOnTouchListener(lockRotateTouchListener);
      NotificationManager foundNotificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
      this.notificationManager = foundNotificationManager;
      ImageView foundDndButton = (ImageView)this.rootView.findViewById(R.id.control_center_dnd);
      this.dndButton = foundDndButton;
      // Before API 23 the state comes from the global zen_mode setting (API 17+, 0 = off). Below
      // 17 the icon keeps its layout default. From API 23, any interruption filter other than
      // INTERRUPTION_FILTER_ALL counts as on.
      if(Build.VERSION.SDK_INT < 23) {
         try {
            if(Build.VERSION.SDK_INT >= 17) {
               ContentResolver zenResolver = this.context.getContentResolver();
               if(Settings.Global.getInt(zenResolver, "zen_mode") == 0) {
                  this.dndButton.setImageResource(R.drawable.ios11_control_center_dnd_off);
                  this.dndButton.setBackgroundResource(R.drawable.control_center_group_shape);
               } else {
                  this.dndButton.setImageResource(R.drawable.ios11_control_center_dnd_on);
                  this.dndButton.setBackgroundResource(R.drawable.control_center_group_3_shape);
               }
            }
         } catch (Settings.SettingNotFoundException exception) {
            exception.printStackTrace();
         }
      } else if(this.notificationManager.getCurrentInterruptionFilter() != NotificationManager.INTERRUPTION_FILTER_ALL) {
         this.dndButton.setImageResource(R.drawable.ios11_control_center_dnd_on);
         this.dndButton.setBackgroundResource(R.drawable.control_center_group_3_shape);
      } else {
         this.dndButton.setImageResource(R.drawable.ios11_control_center_dnd_off);
         this.dndButton.setBackgroundResource(R.drawable.control_center_group_shape);
      }

      this.dndButton.setClickable(true);
      DndTouchListener dndTouchListener = new DndTouchListener(this);
      this.dndButton.setOnTouchListener(dndTouchListener);
      this.connectivityGroupLayout = (LinearLayout)this.rootView.findViewById(R.id.control_center_group_1);
      this.connectivityGroupLayout.setOnTouchListener(new ConnectivityGroupTouchListener(this));
      WifiManager foundWifiManager = (WifiManager)this.context.getSystemService(Context.WIFI_SERVICE);
      this.wifiManager = foundWifiManager;
      ImageView foundWifiButton = (ImageView)this.rootView.findViewById(R.id.control_center_wifi);
      this.wifiButton = foundWifiButton;
      // Icons reflect the state at bind time; WifiClickListener and BluetoothClickListener change
      // them on taps.
      if(this.wifiManager.isWifiEnabled()) {
         this.wifiButton.setImageResource(R.drawable.ios11_control_center_wifi_on);
         this.wifiButton.setBackgroundResource(R.drawable.control_center_wifi_on_shape);
      } else {
         this.wifiButton.setImageResource(R.drawable.ios11_control_center_wifi_off);
         this.wifiButton.setBackgroundResource(R.drawable.control_center_wifi_off_shape);
      }

      ImageView wifiView = this.wifiButton;
      WifiClickListener wifiClickListener = new WifiClickListener(this);
      wifiView.setOnClickListener(wifiClickListener);
      BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
      this.bluetoothAdapter = defaultAdapter;
      ImageView foundBluetoothButton = (ImageView)this.rootView.findViewById(R.id.control_center_bluetooth);
      this.bluetoothButton = foundBluetoothButton;
      // Without Bluetooth hardware there is no adapter: the icon shows off and the button is disabled.
      this.bluetoothButton.setEnabled(this.bluetoothAdapter != null);
      if(this.bluetoothAdapter != null && this.bluetoothAdapter.isEnabled()) {
         this.bluetoothButton.setImageResource(R.drawable.ios11_control_center_bluetooth_on);
         this.bluetoothButton.setBackgroundResource(R.drawable.control_center_wifi_on_shape);
      } else {
         this.bluetoothButton.setImageResource(R.drawable.ios11_control_center_bluetooth_off);
         this.bluetoothButton.setBackgroundResource(R.drawable.control_center_wifi_off_shape);
      }

      ImageView bluetoothView = this.bluetoothButton;
      BluetoothClickListener bluetoothClickListener = new BluetoothClickListener(this);
      bluetoothView.setOnClickListener(bluetoothClickListener);
      ImageView foundCellularButton = (ImageView)this.rootView.findViewById(R.id.control_center_cellular);
      this.cellularButton = foundCellularButton;
      ImageView cellularView = this.cellularButton;
      CellularClickListener cellularClickListener = new CellularClickListener(this);
      // The cellular and airplane tiles only launch TransparentActivity; their icons are not set
      // from system state here.
      cellularView.setOnClickListener(cellularClickListener);
      ImageView foundAirplaneButton = (ImageView)this.rootView.findViewById(R.id.control_center_airplane);
      this.airplaneButton = foundAirplaneButton;
      ImageView airplaneView = this.airplaneButton;
      AirplaneClickListener airplaneClickListener = new AirplaneClickListener(this);
      airplaneView.setOnClickListener(airplaneClickListener);
      TextView foundSettingsText = (TextView)this.rootView.findViewById(R.id.control_center_settings);
      this.settingsText = foundSettingsText;
      TextView settingsView = this.settingsText;
      SettingsTouchListener settingsTouchListener = new SettingsTouchListener(this);
      settingsView.setOnTouchListener(settingsTouchListener);
      // Android 5.0+ reads the track from the music control service; older versions listen to player broadcasts.
      if(Build.VERSION.SDK_INT >= 21) {
         IntentFilter serviceFilter = new IntentFilter();
         String action = LockScreensMusicControlService.mediaUpdateName;
         serviceFilter.addAction(action);
         Context receiverContext = this.context;
         BroadcastReceiver receiver = this.metaReceiver;
         receiverContext.registerReceiver(receiver, serviceFilter);
         // Recorded so that the detach listener can unregister the same receiver.
         this.registeredReceiver = receiver;
         TextView titleView = this.titleText;
         String title = LockScreensMusicControlService.title;
         titleView.setText(title);
         TextView subTitleView = this.subTitleText;
         String subTitle = LockScreensMusicControlService.artist;
         subTitleView.setText(subTitle);
         // Same rule as metaReceiver: only STATE_PLAYING shows the pause icon.
         if(LockScreensMusicControlService.playbackState == PlaybackState.STATE_PLAYING) {
            this.isPlaying = true;
         } else {
            this.isPlaying = false;
         }

         this.updatePlayButton();
      } else {
         Context legacyContext = this.context;
         BroadcastReceiver legacyReceiver = this.legacyMetaReceiver;
         IntentFilter legacyFilter = this.musicFilter;
         // Uses the filter built by the preceding createView() call.
         legacyContext.registerReceiver(legacyReceiver, legacyFilter);
         this.registeredReceiver = legacyReceiver;
         // Below API 21 the initial play state comes from whether any music stream is active,
         // whichever app is playing.
         if(this.audioManager.isMusicActive()) {
            this.isPlaying = true;
         } else {
            this.isPlaying = false;
         }

         this.updatePlayButton();
      }
   }

   /**
    * Pops a view in from zero size and full transparency to normal over 200 ms, scaling about its
    * centre. The centre comes from the measured size with integer division, so 301 px gives a
    * pivot of 150. An unmeasured view has size 0 and grows from its top-left corner.
    */
   static void showWithAnimation(View view) {
      PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", new float[]{0.0F, 1.0F});
      PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", new float[]{0.0F, 1.0F});
      float pivotX = (float)(view.getMeasuredWidth() / 2);
      view.setPivotX(pivotX);
      float pivotY = (float)(view.getMeasuredHeight() / 2);
      view.setPivotY(pivotY);
      PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", new float[]{0.0F, 1.0F});
      ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, new PropertyValuesHolder[]{scaleX, scaleY, alpha});
      animator.setDuration(200L);
      animator.start();
      // The view starts transparent before it becomes visible.
      view.setAlpha(0.0F);
      view.setVisibility(View.VISIBLE);
   }

   /**
    * Keeps the volume slider in step with the music stream's volume whenever a system setting
    * changes.
    */
   public final class VolumeObserver extends ContentObserver {
      public VolumeObserver(Handler handler) {
         super(handler);
      }

      @Override
      public final boolean deliverSelfNotifications() {
         return super.deliverSelfNotifications();
      }

      @Override
      public final void onChange(boolean selfChange) {
         super.onChange(selfChange);
         // Guards against changes that arrive after createView() registers the observer but before
         // bindViews() sets the bar and the audio manager.
         if(volumeSeekBar != null && audioManager != null) {
            VerticalSeekBar seekBar = volumeSeekBar;
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // If the value differs, setProgress calls volumeListener, which writes the same volume
            // back to the stream.
            seekBar.setProgress(volume);
         }

      }
   }
}
