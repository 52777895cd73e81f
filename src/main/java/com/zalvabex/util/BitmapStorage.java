/*
 * Saves a bitmap as a JPEG in the app's private file storage and reads it back as a Drawable under
 * the same file name. I/O errors are printed and never thrown.
 */
package com.zalvabex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapStorage {
    public static void saveBitmap(Context context, Bitmap bitmap, String fileName) {
        try {
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            // Quality 30 out of 100 keeps files small at the cost of detail. JPEG keeps no alpha,
            // so transparent areas do not survive the round trip.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Drawable loadBitmap(Context context, String fileName) {
        Bitmap bitmap = null;
        try {
            FileInputStream fis = context.openFileInput(fileName);
            bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // When the file is missing or cannot be read, bitmap stays null and a drawable is still
        // built around it.
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
