/*
 * Toggles Bluetooth on a tap of the tile. isEnabled() on the owner's adapter picks the direction,
 * then disable() or enable() runs and the button's icon and background switch straight away to the
 * matching off or on pair.
 */
package com.zalvabex.theme;

import android.view.View;
import android.widget.ImageView;

import com.best.iphone.lockscreen.R;
import com.zalvabex.util.EventLogger;

final class BluetoothClickListener implements View.OnClickListener {
   final ControlCenterView owner;

   BluetoothClickListener(ControlCenterView owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      EventLogger.logEvent("Control_Center_Bluetooth_Click");
      // bindViews() disables this button when the adapter is null, so taps reach here only with an
      // adapter present.
      if(this.owner.bluetoothAdapter.isEnabled()) {
         this.owner.bluetoothAdapter.disable();
         ImageView iconView = this.owner.bluetoothButton;
         iconView.setImageResource(R.drawable.ios11_control_center_bluetooth_off);
         ImageView backgroundView = this.owner.bluetoothButton;
         backgroundView.setBackgroundResource(R.drawable.control_center_wifi_off_shape);
      } else {
         this.owner.bluetoothAdapter.enable();
         ImageView iconView = this.owner.bluetoothButton;
         iconView.setImageResource(R.drawable.ios11_control_center_bluetooth_on);
         ImageView backgroundView = this.owner.bluetoothButton;
         backgroundView.setBackgroundResource(R.drawable.control_center_wifi_on_shape);
      }
   }
}
