/*
 * Builds the lock-screen settings page: onCreate binds each row and switch in the layout to a key
 * in the private "lockscreen_setting" preferences, shows the stored value (each key has its own
 * default) and writes changes back through one shared editor. The screen-lock switch also starts
 * the lock through ActiveLockStarter or stops ActiveLockService, both at startup and whenever it
 * is toggled. Choosing a gallery wallpaper may first ask for storage permission;
 * onRequestPermissionsResult then opens a picker, and onActivityResult saves the picked or cropped
 * image under "wall" and sets the wallpaper flags. onActivityResult also completes the
 * simple-passcode flow when the passcode screen returns. The static isActive flag is true from
 * onCreate until onDestroy.
 */
package com.zalvabex.mainsetting;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.best.iphone.lockscreen.R;
import com.kyleduo.switchbutton.SwitchButton;
import com.zalvabex.util.ActiveLockStarter;
import com.zalvabex.util.BitmapStorage;
import com.zalvabex.util.EventLogger;
import com.zalvabex.passworksetting.PassCodeSettingActivity;
import com.zalvabex.theme.ActiveLockService;
import com.zalvabex.wallpapersetting.ChooseWallpaperActivity;
import com.yalantis.ucrop.UCrop;

import common.util.ActivityLauncher;
import common.util.AppInitializer;
import common.util.Logger;

import java.io.IOException;
import java.io.InputStream;

public class MainSettingActivity extends Activity
{
    /**
     * Static, so it can be read without an instance; set to true in onCreate and back to false in
     * onDestroy.
     */
    public static boolean isActive           = false;
    // Set while the switch is toggled from code so its listener ignores the change
    private boolean suppressPasscodeCheck    = false;

    /**
     * Selection indicators for the two themes; each theme row's click handler redraws both
     * circles, so after a click one shows the enabled drawable and the other the disabled one.
     */
    private View themeXCircle;
    private View theme8Circle;

    private SwitchButton  screenLockSwitch;
    private SwitchButton  simplePasscodeSwitch;
    private SwitchButton  unlockPasscodeSwitch;
    private SwitchButton  hideContentSwitch;
    private SwitchButton  musicControlSwitch;
    private SwitchButton  vibrationSwitch;
    private SwitchButton  unlockSoundSwitch;
    private SwitchButton  time24hSwitch;
    private SwitchButton  batteryPercentageSwitch;
    private RelativeLayout passcodeItem;
    private RelativeLayout slideUnlockItem;
    private RelativeLayout carrierItem;
    private RelativeLayout themeXItem;
    private RelativeLayout theme8Item;
    private RelativeLayout wallpaperItem;
    private RelativeLayout galleryWallpaperItem;
    private RelativeLayout rateItem;
    private RelativeLayout shareItem;
    private RelativeLayout disableLockscreenItem;

    /**
     * Opened once in onCreate; every listener reads from this instance, so values written through
     * the editor are visible to later reads on this screen.
     */
    private SharedPreferences prefs;
    /**
     * One editor shared by all listeners; each change calls apply(), which updates the in-memory
     * preferences at once and writes to disk in the background.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * Holds the most recently created edit dialog; the OK and Cancel handlers of both edit dialogs
     * dismiss through this field, so they act on whichever dialog was assigned last.
     */
    private AlertDialog dialog;
    /**
     * Request code shared by the ACTION_PICK intent and the chooser started after the permission
     * grant, so onActivityResult handles both pickers the same way.
     */
    private int pickImageRequestCode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Marked active before the layout is set and before any listener is attached.
        isActive = true;
        setContentView(R.layout.activity_setting);
        EventLogger.logEvent("Main_Setting_Page_Show");

        AppInitializer.init(this);

        // MODE_PRIVATE keeps the file readable only by this app; the editor is created from this
        // same instance so writes and reads stay consistent.
        this.prefs = getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
        this.prefsEditor = prefs.edit();

        this.findViewById(R.id.rl_privacy).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                // Opens the privacy policy with an ACTION_VIEW intent, launched through
                // ActivityLauncher instead of calling startActivity directly.
                intent.setData(Uri.parse("https://privacy.example/docs/policy/read"));
                intent.setAction(Intent.ACTION_VIEW);
                ActivityLauncher.start(MainSettingActivity.this, intent);
            }
        });

        this.disableLockscreenItem = findViewById(R.id.rl_disable_lockscreen);
        this.disableLockscreenItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // ACTION_SET_NEW_PASSWORD opens the system screen-lock settings, where the user
                // can change or remove the system lock.
                startActivity(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD));
                EventLogger.logEvent("Main_Setting_Disable_System_Locker_Click");
            }
        });

        this.shareItem = findViewById(R.id.rl_share);
        this.shareItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Any exception from building or launching the share chooser is swallowed, so the
                // share event below is still logged.
                try {
                    ShareCompat.IntentBuilder.from(MainSettingActivity.this)
                            .setType("text/plain")
                            .setChooserTitle(MainSettingActivity.this.getResources().getString(R.string.rate_share_setting))
                            .setText("http://play.google.com/store/apps/details?id=" + MainSettingActivity.this.getPackageName())
                            .startChooser();
                } catch (Exception e) {
                }
                EventLogger.logEvent("Main_Setting_Shareus_Click");
            }
        });

        this.rateItem = findViewById(R.id.rl_rateus);
        this.rateItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                Intent goToMarket = null;
                Activity context = MainSettingActivity.this;
                // Tries the store app through the market: scheme first; if no app handles it,
                // startActivity throws ActivityNotFoundException and the same details page is
                // opened as a web URL instead.
                goToMarket = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName()));
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    goToMarket = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                    startActivity(goToMarket);
                }
            }
        });

        passcodeItem = this.findViewById(R.id.rl_change_passcode);
        passcodeItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(MainSettingActivity.this, PassCodeSettingActivity.class));
                EventLogger.logEvent("Main_Setting_Change_Passcode_Click");
            }
        });

        wallpaperItem = this.findViewById(R.id.rl_choose_apple_wallpaper);
        wallpaperItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(MainSettingActivity.this, ChooseWallpaperActivity.class));
                EventLogger.logEvent("Main_Setting_Choose_Wallpaper_Click");
            }
        });

        galleryWallpaperItem = this.findViewById(R.id.rl_choose_gallery_wallpaper);
        galleryWallpaperItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // On API 16 and above READ_EXTERNAL_STORAGE must be granted before the gallery can
                // be read; without it a request with code 101 goes out and the picker opens later
                // from onRequestPermissionsResult rather than here. The event is logged in both
                // branches.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ContextCompat.checkSelfPermission(MainSettingActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                {
                    ActivityCompat.requestPermissions(
                            MainSettingActivity.this,
                            new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
                            101);
                }
                else
                {
                    Intent intentPickGalleryImage = new Intent(Intent.ACTION_PICK);
                    // Limits the picker to images in MediaStore's external collection; the chosen
                    // URI comes back to onActivityResult under pickImageRequestCode.
                    intentPickGalleryImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    MainSettingActivity.this.startActivityForResult(intentPickGalleryImage, pickImageRequestCode);
                }

                EventLogger.logEvent("Main_Setting_Choose_Gallery_Click");
            }
        });

        slideUnlockItem = this.findViewById(R.id.rl_edit_slide_unlock);
        slideUnlockItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LayoutInflater inflater = LayoutInflater.from(MainSettingActivity.this);
                // Inflated with no parent because the AlertDialog built below supplies the
                // container through setView.
                View popupView = inflater.inflate(R.layout.edit_slide_to_unlock_dialog, null);

                final EditText themeXInput = popupView.findViewById(R.id.edt_themex);
                // Shows the saved "swipe_unlock_text", or the string resource when nothing is
                // saved yet; the selection on the next line covers the whole text, so typing
                // replaces it.
                themeXInput.setText(prefs.getString("swipe_unlock_text", getString(R.string.ios11x_lock_swipe_unlock)));
                themeXInput.setSelection(0, themeXInput.getText().toString().length());

                final EditText theme8Input = popupView.findViewById(R.id.edt_theme8);
                // Unlike the first field, this one is filled without selecting its text.
                theme8Input.setText(prefs.getString("slide_unlock_text", getString(R.string.ios11_lock_swipe_unlock)));

                popupView.findViewById(R.id.fl_ok).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Both texts are written together only when OK is pressed; Cancel writes
                        // nothing, so edits made in the dialog are discarded.
                        prefsEditor.putString("swipe_unlock_text", themeXInput.getText().toString());
                        prefsEditor.putString("slide_unlock_text", theme8Input.getText().toString());
                        prefsEditor.apply();
                        dialog.dismiss();
                    }
                });

                popupView.findViewById(R.id.fl_cancel).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });

                AlertDialog.Builder builder = new AlertDialog.Builder(MainSettingActivity.this);
                builder.setView(popupView);
                // Stored in the field before the user can tap anything, so the OK and Cancel
                // handlers, created earlier but run only after show(), find the dialog to dismiss.
                dialog = builder.create();
                dialog.show();
                // The dialog spans the full width and is only as tall as its content.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                // SOFT_INPUT_STATE_ALWAYS_VISIBLE brings up the keyboard as soon as the dialog is
                // shown, so the selected text can be typed over at once.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                EventLogger.logEvent("Main_Setting_Edit_Slide_Click");
            }
        });

        carrierItem = this.findViewById(R.id.rl_edit_carrier);
        carrierItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LayoutInflater inflater = LayoutInflater.from(MainSettingActivity.this);
                View popupView = inflater.inflate(R.layout.edit_carrier_name_dialog, null);

                final EditText input = popupView.findViewById(R.id.edt_carrier);
                // Uses the saved "carrier_name" or the resource default, then selects all of it so
                // new typing replaces the old name.
                input.setText(prefs.getString("carrier_name", getString(R.string.carrier_name)));
                input.setSelection(0, input.getText().toString().length());

                popupView.findViewById(R.id.fl_ok).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Written only on OK; Cancel leaves the stored carrier name unchanged.
                        prefsEditor.putString("carrier_name", input.getText().toString());
                        prefsEditor.apply();
                        dialog.dismiss();
                    }
                });

                popupView.findViewById(R.id.fl_cancel).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });

                AlertDialog.Builder builder = new AlertDialog.Builder(MainSettingActivity.this);
                builder.setView(popupView);
                dialog = builder.create();
                dialog.show();
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                EventLogger.logEvent("Main_Setting_Edit_Carrier_Click");
            }
        });

        this.screenLockSwitch = this.findViewById(R.id.sb_enable_screen_lock);

        // Defaults to true, so on first launch the lock starts. This runs on every onCreate, so
        // opening the page brings the lock service back in line with the stored setting.
        boolean enableLockscreen = prefs.getBoolean("sb_enable_screen_lock", true);
        if (enableLockscreen)
            ActiveLockStarter.startActiveLock(this);
        else
            stopLockService();

        // The stored state is set before the listener is attached, so this first setChecked
        // neither writes preferences nor starts or stops the lock; every switch below follows the
        // same order.
        this.screenLockSwitch.setChecked(prefs.getBoolean("sb_enable_screen_lock", true));
        this.screenLockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The preference is saved before the lock is started or stopped, so the stored
                // value already matches the new state when ActiveLockStarter runs.
                prefsEditor.putBoolean("sb_enable_screen_lock", isChecked);
                prefsEditor.apply();

                if (isChecked)
                {
                    EventLogger.logEvent("Main_Setting_Enable_Click");
                    ActiveLockStarter.startActiveLock(MainSettingActivity.this);
                }
                else
                {
                    EventLogger.logEvent("Main_Setting_Disable_Click");
                    stopLockService();
                }
            }
        });

        this.themeXItem = this.findViewById(R.id.settings_themeX_item_checkView);
        themeXCircle = this.findViewById(R.id.view_settings_themeX_item_checkView);
        // Defaults are true for themeX and false for theme8, so with no saved choice themeX is
        // drawn as selected.
        if (prefs.getBoolean("sb_themeX", true))
            themeXCircle.setBackground(getResources().getDrawable(R.drawable.theme_enable_circle));
        else
            themeXCircle.setBackground(getResources().getDrawable(R.drawable.theme_disable_circle));

        this.themeXItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both keys are written so only one theme flag is true after a click. theme8Circle
                // is assigned further down in onCreate, but this handler can only run after
                // onCreate returns, so it is set by then.
                prefsEditor.putBoolean("sb_themeX", true);
                prefsEditor.putBoolean("sb_theme8", false);
                themeXCircle.setBackground(getResources().getDrawable(R.drawable.theme_enable_circle));
                theme8Circle.setBackground(getResources().getDrawable(R.drawable.theme_disable_circle));
                prefsEditor.apply();
                EventLogger.logEvent("Main_Setting_ThemeX_Click");
            }
        });

        this.theme8Item = this.findViewById(R.id.settings_theme8_item_checkView);
        theme8Circle = this.findViewById(R.id.view_settings_theme8_item_checkView);
        if (prefs.getBoolean("sb_theme8", false))
            theme8Circle.setBackground(getResources().getDrawable(R.drawable.theme_enable_circle));
        else
            theme8Circle.setBackground(getResources().getDrawable(R.drawable.theme_disable_circle));

        this.theme8Item.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Mirror of the themeX handler: sets theme8, clears themeX and swaps the two
                // circles.
                prefsEditor.putBoolean("sb_theme8", true);
                prefsEditor.putBoolean("sb_themeX", false);
                theme8Circle.setBackground(getResources().getDrawable(R.drawable.theme_enable_circle));
                themeXCircle.setBackground(getResources().getDrawable(R.drawable.theme_disable_circle));
                prefsEditor.apply();
                EventLogger.logEvent("Main_Setting_Theme8_Click");
            }
        });

        this.simplePasscodeSwitch = this.findViewById(R.id.sb_simple_passcode);
        this.simplePasscodeSwitch.setChecked(prefs.getBoolean("sb_simple_passcode", false));
        this.simplePasscodeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Returns early when the switch is flipped from code (below or in
                // onActivityResult), so those changes neither write preferences nor log an event.
                if (suppressPasscodeCheck)
                    return;

                // Turning the option off needs no check and is saved directly.
                if (!isChecked)
                {
                    prefsEditor.putBoolean("sb_simple_passcode", isChecked);
                    prefsEditor.apply();
                }
                else
                {
                    // Turning it on requires a saved "pass_code"; a missing key reads as "",
                    // meaning none is set yet.
                    String passcode = prefs.getString("pass_code", "");
                    if (passcode.equals(""))
                    {
                        // With no passcode the switch is set back to off under suppression and the
                        // passcode screen opens with code 111; sb_simple_passcode is not written
                        // here. If a passcode has been saved by the time that screen returns,
                        // onActivityResult switches the option on.
                        suppressPasscodeCheck = true;
                        buttonView.setChecked(false);
                        suppressPasscodeCheck = false;
                        startActivityForResult(new Intent(MainSettingActivity.this, PassCodeSettingActivity.class), 111);
                    }
                    else
                    {
                        prefsEditor.putBoolean("sb_simple_passcode", isChecked);
                        prefsEditor.apply();
                    }
                }

                // Logged for every user toggle, including the one that was reverted and sent to
                // the passcode screen.
                EventLogger.logEvent("Main_Setting_Simple_Passcode_Click");
            }
        });

        this.unlockPasscodeSwitch = this.findViewById(R.id.sb_unlock_passcode);
        this.unlockPasscodeSwitch.setChecked(prefs.getBoolean("sb_unlock_passcode", true));
        this.unlockPasscodeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Only saves the value; unlike the other switches, no event is logged.
                prefsEditor.putBoolean("sb_unlock_passcode", isChecked);
                prefsEditor.apply();
            }
        });

        this.hideContentSwitch = this.findViewById(R.id.sb_hide_content);
        this.hideContentSwitch.setChecked(prefs.getBoolean("sb_hide_content", false));
        this.hideContentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                prefsEditor.putBoolean("sb_hide_content", isChecked);
                prefsEditor.apply();
                EventLogger.logEvent("Main_Setting_Hide_Content_Click");
            }
        });

        this.musicControlSwitch = this.findViewById(R.id.sb_music_control);
        this.musicControlSwitch.setChecked(prefs.getBoolean("sb_music_control", true));
        this.musicControlSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                prefsEditor.putBoolean("sb_music_control", isChecked);
                prefsEditor.apply();
                EventLogger.logEvent("Main_Setting_Music_Control_Click");
            }
        });


        this.vibrationSwitch = this.findViewById(R.id.sb_vibration);
        this.vibrationSwitch.setChecked(prefs.getBoolean("sb_vibration", false));
        this.vibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                prefsEditor.putBoolean("sb_vibration", isChecked);
                prefsEditor.apply();
                EventLogger.logEvent("Main_Setting_Vibration_Click");
            }
        });

        this.unlockSoundSwitch = this.findViewById(R.id.sb_unlock_sound);
        this.unlockSoundSwitch.setChecked(prefs.getBoolean("sb_unlock_sound", false));
        this.unlockSoundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                prefsEditor.putBoolean("sb_unlock_sound", isChecked);
                prefsEditor.apply();
                EventLogger.logEvent("Main_Setting_Unlock_Sound_Click");
            }
        });

        this.time24hSwitch = this.findViewById(R.id.sb_time_24h);
        this.time24hSwitch.setChecked(prefs.getBoolean("sb_time_24h", true));
        this.time24hSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                prefsEditor.putBoolean("sb_time_24h", isChecked);
                prefsEditor.apply();
                EventLogger.logEvent("Main_Setting_Time_Format_Click");
            }
        });

        this.batteryPercentageSwitch = this.findViewById(R.id.sb_battery_percentage);
        this.batteryPercentageSwitch.setChecked(prefs.getBoolean("sb_battery_percentage", true));
        this.batteryPercentageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                prefsEditor.putBoolean("sb_battery_percentage", isChecked);
                prefsEditor.apply();
                EventLogger.logEvent("Main_Setting_Battery_Percentage_Click");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result)
    {
        // Checked before resultCode and without looking at it, so the option is enabled whenever a
        // passcode is stored when the passcode screen returns, however that screen finished.
        if (requestCode == 111)
        {
            String passcode = prefs.getString("pass_code", "");
            if (!passcode.equals(""))
            {
                prefsEditor.putBoolean("sb_simple_passcode", true);
                prefsEditor.apply();

                // Suppression stops the switch listener from running its passcode check again on
                // this programmatic change.
                suppressPasscodeCheck = true;
                simplePasscodeSwitch.setChecked(true);
                suppressPasscodeCheck = false;
            }
        }

        if (resultCode == Activity.RESULT_OK)
        {
            // Reached from either gallery picker, since both use pickImageRequestCode.
            if (requestCode == pickImageRequestCode)
            {
                Uri imageUri = result.getData();
                if (imageUri != null)
                {
                    try
                    {
                        // Loads the picked image at full size through MediaStore and saves it
                        // under the name "wall".
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 2;
                        BitmapStorage.saveBitmap(this, bitmap, "wall");
                        // The flags change only once the load and save have returned without an
                        // IOException; after a failure the previous wallpaper settings remain.
                        prefsEditor.putBoolean("is_apple_wall", false);
                        prefsEditor.putBoolean("is_change_gallery", true);
                        prefsEditor.apply();
                        Logger.log("Set wallpaper success");
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        Logger.log("Set wallpaper fail");
                    }
                }
            }
            else if (requestCode == UCrop.REQUEST_CROP)
            {
                InputStream inputStream = null;
                try
                {
                    // Any exception while reading the crop output URI or opening its stream is
                    // caught here, leaving inputStream null so the save below is skipped.
                    Uri resultUri = result.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
                    inputStream = getContentResolver().openInputStream(resultUri);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                if (inputStream != null)
                {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 2 decodes at half the width and height, a quarter of the
                    // pixels: a 2000x3000 crop is stored as 1000x1500.
                    options.inSampleSize = 2;
                    BitmapStorage.saveBitmap(this, BitmapFactory.decodeStream(inputStream, null, options), "wall");
                    try
                    {
                        // The stream is closed only after decodeStream has read it; a close
                        // failure is printed and does not stop the flags from being set.
                        inputStream.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    prefsEditor.putBoolean("is_apple_wall", false);
                    prefsEditor.putBoolean("is_change_gallery", true);
                    prefsEditor.apply();
                }
            }
        }
        if (resultCode == UCrop.RESULT_ERROR) {
            result.getSerializableExtra(UCrop.EXTRA_ERROR);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Continues only for request 101 with the first result granted; an empty grantResults
        // array or a denial does nothing, and the user has to tap the row again.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            // Unlike the ACTION_PICK path, this opens a chooser over any openable image source,
            // returning under the same pickImageRequestCode.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] { "image/jpeg", "image/png" });

            startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_picture)), pickImageRequestCode);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cleared after super.onDestroy(), so the flag stays true while the base class tears down.
        isActive = false;
    }

    private void stopLockService()
    {
        // An explicit intent names ActiveLockService; stopService has no effect when the service
        // is not running, so the startup path can call this freely.
        Intent intent = new Intent(this, ActiveLockService.class);
        stopService(intent);
    }
}
