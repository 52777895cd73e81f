/*
 * One entry of the adapter's list. It is either a category header holding only categoryTitle, or a
 * notification with key, icon and texts. isHeader picks which, and headers keep an empty key.
 */
package com.zalvabex.theme;

import android.graphics.drawable.Drawable;

public final class NotificationItem {
    public String packageName, content, title, time, key,categoryTitle;
    public Drawable icon;
    public boolean isHeader;
    public NotificationItem(String key,Drawable icon,String packageName,String time,String title,String content){
        this.isHeader = false;
        this.key = "";
        this.icon = icon;
        this.packageName = packageName;
        this.time = time;
        this.title = title;
        this.content = content;
        this.key = key;
    }
    public NotificationItem(String categoryTitle){
        this.isHeader = true;
        this.key = "";
        this.categoryTitle = categoryTitle;
    }
}
