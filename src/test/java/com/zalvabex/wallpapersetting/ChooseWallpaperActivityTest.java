/*
 * Robolectric test of the wallpaper picker. It launches the activity, checks the grid's three
 * columns and that it has one item per file in assets/wps, and waits for a cell's picture. It then
 * taps that cell, checks the preview intent names the same file, and checks that Cancel finishes
 * the screen.
 */
package com.zalvabex.wallpapersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.best.iphone.lockscreen.R;
import com.zalvabex.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChooseWallpaperActivityTest {

    @Before
    public void setUp() {
        // Only constructing Host matters here; the instance is not kept.
        new Host();
    }

    // Every picture of assets/wps shows in a three-column grid, and a tap opens its preview.
    @Test
    public void gridTapOpensPreview() throws Exception {
        ChooseWallpaperActivity screen = (ChooseWallpaperActivity) Host.launch(new Intent(Host.app(), ChooseWallpaperActivity.class));
        String[] names = screen.getAssets().list("wps");
        RecyclerView grid = screen.findViewById(R.id.wallpaper_recyclerView);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(names.length, grid.getAdapter().getItemCount());
        // Child 1 is tapped below, so at least two cells must be laid out.
        assertTrue(grid.getChildCount() > 1);
        assertTrue(Host.idleUntil(() -> ((ImageView) grid.getChildAt(1)).getDrawable() != null));

        grid.getChildAt(1).performClick();
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(PreviewWallpaperActivity.class.getName(), preview.getComponent().getClassName());
        // The child's adapter position picks the file name, so the check holds even when the child
        // index and the item index differ.
        assertEquals(names[grid.getChildAdapterPosition(grid.getChildAt(1))], preview.getStringExtra("image"));

        screen.findViewById(R.id.wallpaper_cancel_textView).performClick();
        assertTrue(screen.isFinishing());
    }
}
