/*
 * Lets the user set the lock passcode stored under "pass_code" in the "lockscreen_setting"
 * preferences, checking any existing code first. Each digit key appends to the input string, and
 * every key press calls updateInput. updateInput redraws four dots and moves a small state
 * machine: settingNewPasscode false means the old code is being checked; otherwise
 * confirmingPasscode says whether the first entry or its repeat is expected. Four digits of a new
 * code go to startConfirmStep, which keeps them in firstPasscode. A matching repeat is saved and
 * closes the screen, while a mismatch restarts at a fresh first entry.
 */
package com.zalvabex.passworksetting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.best.iphone.lockscreen.R;
import com.zalvabex.util.EventLogger;
import common.util.AppInitializer;

import java.util.ArrayList;
import java.util.List;

public class PassCodeSettingActivity extends AppCompatActivity {

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private TextView hintText;
    private TextView failedHint;
    private TextView cancelButton;
    private TextView nextButton;
    /**
     * True while a new code is being entered; false while the existing code must be matched before
     * it may be changed.
     */
    private boolean settingNewPasscode;
    private boolean confirmingPasscode;
    /**
     * Stored code, read once in onCreate; empty means no code has been set.
     */
    private String savedPasscode;
    /**
     * Digits typed in the current step; reset to empty whenever a step ends.
     */
    private String input = "";
    /**
     * First entry of the new code, set by startConfirmStep and compared with the repeat.
     */
    private String firstPasscode;
    private ImageView dot1;
    private ImageView dot2;
    private ImageView dot3;
    private ImageView dot4;
    private ImageView backspaceButton;
    private List<TextView> keyButtons = new ArrayList<TextView>();
    private List<ImageView> dotViews = new ArrayList<ImageView>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode_setting);
        AppInitializer.init(PassCodeSettingActivity.this);
        // Load prefs
        prefs = getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Set up layout
        hintText = findViewById(R.id.passcode_settings_hint);
        failedHint = findViewById(R.id.passcode_settings_failed_hint);
        cancelButton = findViewById(R.id.passcode_settings_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        confirmingPasscode = false;
        nextButton = findViewById(R.id.passcode_settings_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startConfirmStep();
            }
        });

        // The empty default makes a missing key behave like no passcode, so the screen starts
        // straight in new-code mode.
        savedPasscode = prefs.getString("pass_code", "");
        if (savedPasscode.equals("")) {
            hintText.setText(getString(R.string.passcode_settings_new_hint));
            settingNewPasscode = true;
            nextButton.setVisibility(View.GONE);
        } else {
            hintText.setText(getString(R.string.passcode_settings_old_hint));
            settingNewPasscode = false;
            nextButton.setVisibility(View.GONE);
        }

        // Set keyboard touch events
        keyButtons.add(findViewById(R.id.keyboard_0));
        keyButtons.add(findViewById(R.id.keyboard_1));
        keyButtons.add(findViewById(R.id.keyboard_2));
        keyButtons.add(findViewById(R.id.keyboard_3));
        keyButtons.add(findViewById(R.id.keyboard_4));
        keyButtons.add(findViewById(R.id.keyboard_5));
        keyButtons.add(findViewById(R.id.keyboard_6));
        keyButtons.add(findViewById(R.id.keyboard_7));
        keyButtons.add(findViewById(R.id.keyboard_8));
        keyButtons.add(findViewById(R.id.keyboard_9));
        dot1 = findViewById(R.id.pwd_1);
        dot2 = findViewById(R.id.pwd_2);
        dot3 = findViewById(R.id.pwd_3);
        dot4 = findViewById(R.id.pwd_4);
        backspaceButton = findViewById(R.id.keyboard_back);
        dotViews.add(dot1);
        dotViews.add(dot2);
        dotViews.add(dot3);
        dotViews.add(dot4);

        // The list index doubles as the digit because the keys were added in order 0 to 9, so
        // pressing index 7 appends "7".
        for (int i = 0; i < keyButtons.size(); i++) {
            final int digit = i;
            keyButtons.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    input = input + String.valueOf(digit);
                    updateInput();
                }
            });
        }

        backspaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backspace on empty input leaves it empty but still redraws the dots.
                if (!TextUtils.isEmpty(input)) {
                    input = input.substring(0, input.length() - 1);
                }
                updateInput();
            }
        });

        EventLogger.logEvent("Passcode_Setting_Page_Show");
    }

    private void updateInput() {
        // The loop reruns its body after a step resets input, so the dots are redrawn empty and
        // the state is checked again against the empty string; every path that does not reset
        // input ends at the break.
        while (true) {
            for (int i = 0; i < dotViews.size(); i++) {
                if (i < input.length()) {
                    dotViews.get(i).setImageResource(R.drawable.keyboard_solid);
                } else {
                    dotViews.get(i).setImageResource(R.drawable.keyboard_dash);
                }
            }

            int length = input.length();

            if (settingNewPasscode) {
                if (confirmingPasscode) {
                    // The comparison runs once the fourth digit arrives; for example "1234"
                    // against a first entry of "1243" fails and sends the user back to the first
                    // entry.
                    if (length >= 4) {
                        // On a mismatch the entry starts over: a fresh new code, then its
                        // confirmation.
                        if (firstPasscode.equals(input)) {
                            // apply writes asynchronously, and finish only schedules the close, so
                            // the success event below is still logged.
                            prefsEditor.putString("pass_code", input);
                            prefsEditor.apply();
                            finish();
                            EventLogger.logEvent("Passcode_Setting_Success");
                        } else {
                            hintText.setText(getString(R.string.passcode_settings_new_hint));
                            failedHint.setText(getString(R.string.passcode_settings_new_failed_hint));
                            confirmingPasscode = false;
                            input = "";
                            continue;
                        }
                    }
                } else {
                    if (length >= 4) {
                        startConfirmStep();
                    }
                }
            } else {
                // The check waits for as many digits as the stored code has, not a fixed four.
                if (length == savedPasscode.length()) {
                    if (input.equals(savedPasscode)) {
                        hintText.setText(getString(R.string.passcode_settings_new_hint));
                        input = "";
                        // This nested call runs while settingNewPasscode is still false; with
                        // empty input its length cannot equal the nonempty stored code, so the
                        // call only blanks the dots.
                        updateInput();
                        failedHint.setText("");
                        settingNewPasscode = true;
                        confirmingPasscode = false;
                        nextButton.setVisibility(View.GONE);
                    } else {
                        hintText.setText(getString(R.string.passcode_settings_old_hint));
                        failedHint.setText(getString(R.string.passcode_settings_old_failed_hint));
                        confirmingPasscode = false;
                        input = "";
                        nextButton.setVisibility(View.GONE);
                        continue;
                    }
                }
            }
            break;
        }
    }

    /**
     * Moves to the repeat step: the current input becomes firstPasscode and is cleared. The
     * closing updateInput finds confirmingPasscode true and length 0, so it only blanks the dots;
     * when updateInput itself calls this method, its outer loop then reaches its break.
     */
    private void startConfirmStep() {
        hintText.setText(getString(R.string.passcode_settings_re_new_hint));
        firstPasscode = input;
        input = "";
        failedHint.setText("");
        confirmingPasscode = true;
        nextButton.setVisibility(View.GONE);
        updateInput();
    }
}
