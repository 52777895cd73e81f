/*
 * Uses reflection to replace a static Typeface field, chosen by name, with a font loaded from
 * assets. Later uses of that default then get the new font.
 */
package com.zalvabex.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public class FontOverrider {
    public static void setFont(Context context, String name, String file) {
        Typeface font = Typeface.createFromAsset(context.getAssets(), file);
        try {
            // replaces one of Typeface's static default fonts
            Field field = Typeface.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, font);
        } catch (Exception e) {
            // A missing field or denied access only logs an error. The asset is loaded before the
            // try, so a bad asset path throws out of this method instead.
            Log.e(FontOverrider.class.getSimpleName(), "Can not set custom font " + file + " instead of " + name);
        }
    }
}
