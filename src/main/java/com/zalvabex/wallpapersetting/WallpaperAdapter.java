/*
 * Binds already decoded wallpaper drawables to grid cells by loading each into the cell's image
 * view through Glide, and reports cell taps by adapter position. The constructor keeps the given
 * list by reference, so item count and binding follow that list. The owner sets listener after
 * construction, and taps are ignored while it is null.
 */
package com.zalvabex.wallpapersetting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.best.iphone.lockscreen.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

public final class WallpaperAdapter extends RecyclerView.Adapter {
	private List<Drawable> drawables;
	private LayoutInflater inflater;
	private Context context;
	OnItemClickListener listener;

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row view itself; parent is
		// passed only for its layout parameters.
		return new WallpaperViewHolder(this.inflater.inflate(R.layout.wallpaper_row, parent, false), (byte) 0);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		WallpaperViewHolder viewHolder = (WallpaperViewHolder) holder;
		RequestBuilder<Drawable> request = Glide.with(this.context).load(
				this.drawables.get(position));
		// A null thumbnail request means only the full drawable is loaded, with no smaller preview
		// first.
		request.thumbnail((RequestBuilder<Drawable>) null);
		request.into(viewHolder.imageView);
	}

	WallpaperAdapter(Context context, List<Drawable> drawables) {
		this.inflater = LayoutInflater.from(context);
		this.drawables = drawables;
		this.context = context;
	}

	@Override
	public final int getItemCount() {
		return this.drawables.size();
	}

	public final class WallpaperViewHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener {
		private ImageView imageView;

		private WallpaperViewHolder(View itemView) {
			super(itemView);
			this.imageView = itemView
					.findViewById(R.id.wallpaper_item_imageView);
			itemView.setOnClickListener(this);
		}

		/**
		 * Only forwards to the private constructor; the byte argument is not used.
		 */
		WallpaperViewHolder(View itemView, byte b) {
			this(itemView);
		}

		@Override
		public final void onClick(View v) {
			if (WallpaperAdapter.this.listener != null) {
				// getAdapterPosition gives the item's current position at tap time, not the one it
				// had when it was bound.
				WallpaperAdapter.this.listener.onItemClick(getAdapterPosition());
			}
		}
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}
}
