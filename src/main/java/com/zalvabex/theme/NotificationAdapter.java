/*
 * Binds a flat list of NotificationItem entries to a RecyclerView, showing header entries as
 * category rows and the rest as horizontally swipeable notification rows. Each notification row is
 * a LockHomeHorizontalScrollView. On every bind it gets a fresh ScrollStateListener, which drives
 * the snap, fling and auto-close tasks, and all of them read the static maxScrollOffset computed
 * here. Deletion keys are sent to LockScreensMusicControlService in an intent, either for a whole
 * group from the header icon or for one item from a row's delete action. Viewing goes through the
 * PassCodeListener.
 */
package com.zalvabex.theme;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.best.iphone.lockscreen.R;

import java.util.ArrayList;

/**
 * 通知adapter
 */
public final class NotificationAdapter extends RecyclerView.Adapter {

    /**
     * Width given to every notification card: the system display width minus the edge margin on
     * both sides, e.g. 1080 - 2 * 24 = 1032 px.
     */
    private static int itemWidth;
    /**
     * Scroll distance of a fully open row, equal to the edge margin plus the action view width. It
     * is static so the listener, tasks and timers can read it, and each new adapter overwrites it.
     */
    static int maxScrollOffset;
    /**
     * Display order: each header is followed by the notifications of its group, up to the next
     * header.
     */
    ArrayList<NotificationItem> items;
    Context context;
    PassCodeListener actionListener;

    public NotificationAdapter(Context context, ArrayList<NotificationItem> items, PassCodeListener actionListener) {
        this.items = items;
        this.context = context;
        this.actionListener = actionListener;
        // Sizes come from resources on each construction; the item width uses the whole system
        // display, not the parent's width.
        int marginEdge = this.context.getResources().getDimensionPixelSize(R.dimen.lock_home_margin_recycleitems);
        itemWidth = Resources.getSystem().getDisplayMetrics().widthPixels - marginEdge * 2;
        maxScrollOffset = marginEdge + this.context.getResources().getDimensionPixelSize(R.dimen.lock_home_notification_actionview_width);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields 0 or 1, so one of the two cases always assigns the holder.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View categoryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lockscreen_categoryitem, parent, false);
                holder = new CategoryViewHolder(categoryView);
                break;
            case 1:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lockscreen_notiitem, parent, false);
                // The card is fixed to itemWidth before the holder is built, and requestLayout
                // applies the changed layout params.
                itemView.findViewById(R.id.lockscreen_notification_forcegroundview).getLayoutParams().width = itemWidth;
                itemView.requestLayout();
                holder = new NotificationViewHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The click listeners below capture position, so their lookups use the index from bind
        // time.
        NotificationItem item = items.get(position);
        switch (getItemViewType(position)) {
            case 0:
                CategoryViewHolder categoryItem = (CategoryViewHolder) holder;
                categoryItem.categoryText.setText(item.categoryTitle);
                categoryItem.categoryIcon.setImageDrawable(item.icon);
                categoryItem.categoryIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // delete every notification below this header up to the next header
                        ArrayList<String> deleteKeys = new ArrayList<>();
                        // Walks forward from the header and stops at the next header or at the
                        // list end. A header that is last, or is followed directly by another
                        // header, sends an empty key list.
                        for (int i = position + 1; i < NotificationAdapter.this.items.size() && !NotificationAdapter.this.items.get(i).isHeader; i++) {
                            deleteKeys.add(NotificationAdapter.this.items.get(i).key);
                        }
                        // Removal is requested from the service by key; this adapter does not
                        // change items itself.
                        Intent intent = new Intent(NotificationAdapter.this.context, LockScreensMusicControlService.class);
                        intent.putStringArrayListExtra("com.android.lockscreen.deletenotification", deleteKeys);
                        NotificationAdapter.this.context.startService(intent);
                    }
                });
                break;
            case 1:
                final NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
                viewHolder.icon.setImageDrawable(item.icon);
                viewHolder.packageNameText.setText(item.packageName);
                viewHolder.timeText.setText(item.time);
                viewHolder.titleText.setText(item.title);
                viewHolder.contentText.setText(item.content);
                viewHolder.actionView.findViewById(R.id.lock_home_notification_viewaction).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The scroll is flagged as automatic before the row closes, and the flag
                        // is cleared 400 ms later, after the smooth scroll.
                        viewHolder.scrollView.setAutoScrollReturning(true);
                        // true marks the request as coming from the view action; the card click
                        // below passes false.
                        actionListener.showMessage(NotificationAdapter.this.items.get(position).key, true);
                        viewHolder.scrollView.smoothScrollTo(0, 0);
                        viewHolder.scrollView.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                viewHolder.scrollView.setAutoScrollReturning(false);
                            }
                        }, 400);
                    }
                });
                viewHolder.actionView.findViewById(R.id.lock_home_notification_deleteaction).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Same close sequence as the view action, but this one sends only this
                        // notification's key to the service for deletion.
                        viewHolder.scrollView.setAutoScrollReturning(true);
                        Intent intent = new Intent(NotificationAdapter.this.context, LockScreensMusicControlService.class);
                        ArrayList<String> deleteKeys = new ArrayList<>();
                        deleteKeys.add(NotificationAdapter.this.items.get(position).key);
                        intent.putStringArrayListExtra("com.android.lockscreen.deletenotification", deleteKeys);
                        NotificationAdapter.this.context.startService(intent);
                        viewHolder.scrollView.smoothScrollTo(0, 0);
                        viewHolder.scrollView.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                viewHolder.scrollView.setAutoScrollReturning(false);
                            }
                        }, 400);
                    }
                });
                viewHolder.foregroundView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // A tap on the card shows the notification without closing the row first.
                        actionListener.showMessage(NotificationAdapter.this.items.get(position).key, false);
                    }
                });
                // A new listener on each bind resets flinging, settling and scrollDelta, so swipe
                // state never carries over from the item this holder showed before.
                viewHolder.scrollView.setScrollViewListener(new ScrollStateListener(this, viewHolder));
                break;
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // isHeader selects type 0 (category row); everything else is type 1 (notification row),
        // matching the cases in both methods above.
        return this.items.get(position).isHeader ? 0 : 1;
    }

    public final static class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView categoryText;
        ImageButton categoryIcon;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            this.categoryText = (TextView) itemView.findViewById(R.id.lockscreen_category_text);
            this.categoryIcon = (ImageButton) itemView.findViewById(R.id.lockscreen_category_icon);
        }
    }

    /**
     * Holder for a notification row. The item root is itself the horizontal scroll view that
     * reveals actionView.
     */
    public final static class NotificationViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView packageNameText;
        TextView titleText;
        TextView timeText;
        TextView contentText;
        View actionView, foregroundView;
        LockHomeHorizontalScrollView scrollView;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.lockscreen_itemIcon);
            this.packageNameText = (TextView) itemView.findViewById(R.id.lockscreen_itempackagename);
            this.timeText = (TextView) itemView.findViewById(R.id.lockscreen_itemtimeeslap);
            this.titleText = (TextView) itemView.findViewById(R.id.lockscreen_itemtitle);
            this.contentText = (TextView) itemView.findViewById(R.id.lockscreen_itemcontent);
            this.actionView = itemView.findViewById(R.id.lockscreen_notification_action);
            this.foregroundView = itemView.findViewById(R.id.lockscreen_notification_forcegroundview);
            this.foregroundView.setClickable(true);
            // The inflated root must be a LockHomeHorizontalScrollView, or this cast fails when
            // the holder is created.
            this.scrollView = (LockHomeHorizontalScrollView) itemView;
        }
    }

}
