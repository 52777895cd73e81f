package com.zalvabex.theme;

/**
 * Lock screen setters: text for title, subtitle, status and footer, plus on/off flags for each
 * element.
 */
public interface LockScreenController {
   void setTitle(String title);

   void setSubtitle(String title);

   void setStatus(String status);

   void setAnimated(boolean useAnimation);

   void setFooter(String footer);

   void setFooterVisible(boolean visible);

   void setHandleEnabled(Boolean enabled);

   void setHandleVisible(boolean show);

   void setWallpaperVisible(boolean show);

   void setShadowEnabled(boolean enabled);

   void setStatusVisible(boolean show);

   void setTitleVisible(String title, boolean show);

   void setClockVisible(boolean show);

   void setDateVisible(boolean show);
}
