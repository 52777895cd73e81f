/*
 * Logs a tap on the cellular tile and starts TransparentActivity with ACTIVITY_CALL 5 through the
 * owning ControlCenterView's context. NEW_TASK allows a context that is not an activity, and
 * CLEAR_TOP closes activities above a running instance.
 */
package com.zalvabex.theme;

import android.content.Intent;
import android.view.View;

import com.zalvabex.util.EventLogger;

final class CellularClickListener implements View.OnClickListener {
   final ControlCenterView owner;

   CellularClickListener(ControlCenterView owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      EventLogger.logEvent("Control_Center_Cellular_Click");
      Intent intent = new Intent(this.owner.context, TransparentActivity.class);
      intent.putExtra("ACTIVITY_CALL", 5);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      this.owner.context.startActivity(intent);
   }
}
