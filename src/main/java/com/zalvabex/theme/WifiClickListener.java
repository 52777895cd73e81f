/*
 * Toggles Wi-Fi from the control-center tile. It asks WifiManager for the current state, requests
 * the opposite state, swaps the tile's icon and background at once and reports the new state to
 * the owner's callback.
 */
package com.zalvabex.theme;

import android.view.View;
import android.widget.ImageView;

import com.best.iphone.lockscreen.R;
import com.zalvabex.util.EventLogger;

final class WifiClickListener implements View.OnClickListener {
   final ControlCenterView owner;

   WifiClickListener(ControlCenterView owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      EventLogger.logEvent("Control_Center_Wifi_Click");
      // isWifiEnabled() picks the direction. The callback receives the new state through
      // setWifiIconVisible(), true when turning on.
      if(this.owner.wifiManager.isWifiEnabled()) {
         // setWifiEnabled() only requests the change; the icon and the callback update right away.
         this.owner.wifiManager.setWifiEnabled(false);
         ImageView iconView = this.owner.wifiButton;
         iconView.setImageResource(R.drawable.ios11_control_center_wifi_off);
         ImageView backgroundView = this.owner.wifiButton;
         backgroundView.setBackgroundResource(R.drawable.control_center_wifi_off_shape);
         // owner.callback is the PassCodeListener passed to the ControlCenterView constructor.
         PassCodeListener listener = this.owner.callback;
         Boolean enabled = Boolean.valueOf(false);
         listener.setWifiIconVisible(enabled);
      } else {
         this.owner.wifiManager.setWifiEnabled(true);
         ImageView iconView = this.owner.wifiButton;
         iconView.setImageResource(R.drawable.ios11_control_center_wifi_on);
         ImageView backgroundView = this.owner.wifiButton;
         backgroundView.setBackgroundResource(R.drawable.control_center_wifi_on_shape);
         PassCodeListener listener = this.owner.callback;
         Boolean enabled = Boolean.valueOf(true);
         listener.setWifiIconVisible(enabled);
      }
   }
}
