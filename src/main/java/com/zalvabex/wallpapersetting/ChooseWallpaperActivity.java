/*
 * Shows every image in the wps assets folder as a three-column grid of half-resolution thumbnails,
 * and opens PreviewWallpaperActivity with the chosen file name. onCreate lists the folder and
 * decodes each file into wallpaperDrawables, in the same order as wallpaperNames. It hands that
 * list to WallpaperAdapter, whose click callback returns a position that indexes wallpaperNames.
 * The two lists stay aligned because each name adds exactly one drawable.
 */
package com.zalvabex.wallpapersetting;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.best.iphone.lockscreen.R;
import com.zalvabex.util.EventLogger;
import common.util.AppInitializer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class ChooseWallpaperActivity extends AppCompatActivity implements WallpaperAdapter.OnItemClickListener {
	private ArrayList<String> wallpaperNames;
	private ArrayList<Drawable> wallpaperDrawables;
	private TextView cancelText;
	private RecyclerView recyclerView;
	private WallpaperAdapter adapter;

	public ChooseWallpaperActivity() {
		wallpaperDrawables = new ArrayList<Drawable>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_choose_apple_wall);
		EventLogger.logEvent("Choose_Wallpaper_Page_Show");
		AppInitializer.init(this);
		// The empty default means a failed listing yields an empty grid instead of a null list.
		String[] fileList = new String[0];
		try {
			fileList = getAssets().list("wps");
		} catch (IOException e) {
			e.printStackTrace();
		}
		wallpaperNames = new ArrayList<String>(Arrays.asList(fileList));

		for (int i = 0; i < wallpaperNames.size(); i++) {
			InputStream wallpaperStream = null;
			try {
				wallpaperStream = getAssets().open("wps/" + wallpaperNames.get(i));
			} catch (IOException e) {
				e.printStackTrace();
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// A sample size of 2 decodes at half width and half height, a quarter of the pixels,
			// so a 1080x1920 image becomes 540x960.
			opts.inSampleSize = 2;
			Drawable thumbnail = new BitmapDrawable(getResources(), BitmapFactory.decodeStream(wallpaperStream, null, opts));
			try {
				if (wallpaperStream != null) {
					wallpaperStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The drawable is added whatever the decode gave, which keeps index i matching
			// wallpaperNames.get(i).
			wallpaperDrawables.add(thumbnail);
		}

		// set the on click listener for the cancel text view
		cancelText = findViewById(R.id.wallpaper_cancel_textView);
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				finish();
			}
		});

		adapter = new WallpaperAdapter(this, wallpaperDrawables);
		// The adapter reports taps only through this field, so without it onItemClick is never
		// called.
		adapter.listener = this;
		recyclerView = findViewById(R.id.wallpaper_recyclerView);
		// The standard margin becomes the per-side padding of every cell, applied by
		// SpacingItemDecoration.
		recyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.activity_margin_standard)));
		recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		recyclerView.setAdapter(adapter);
	}

	@Override
	public final void onItemClick(int position) {
		Intent intent = new Intent(this, PreviewWallpaperActivity.class);
		intent.putExtra("image", wallpaperNames.get(position));
		startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (wallpaperDrawables != null) {
				for (BitmapDrawable bitmapDrawable : (ArrayList<BitmapDrawable>) (ArrayList) wallpaperDrawables) {
					bitmapDrawable.getBitmap();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Pads every grid cell on all sides, so two neighbouring cells are separated by twice the
	 * spacing. With 8 px spacing there are 16 px between columns.
	 */
	public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
		private int spacing;

		public SpacingItemDecoration(int spacing) {
			this.spacing = spacing;
		}

		@Override
		public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			outRect.left = spacing;
			outRect.right = spacing;
			outRect.bottom = spacing;
			// the first row of the grid gets a double top spacing
			if (parent.getChildAdapterPosition(view) <= 2) {
				// Adapter positions 0, 1 and 2 fill the first row because the layout has three
				// columns.
				outRect.top = spacing * 2;
			} else
				outRect.top = spacing;
		}
	}
}
