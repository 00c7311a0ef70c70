/*
 * Feeds a RecyclerView with event cards, each showing a remote background image, a title and a
 * publish date. Images load through one xUtils BitmapUtils instance, set up in the constructor
 * with placeholder and failure drawables and 30-second timeouts. Each row's image view keeps the
 * URL it last loaded in its tag, so binding the same URL again does not start a new load. Tapping
 * a row opens EventActivity with the event's title and link, but only when the link is non-empty.
 */
package com.jk.eastlending.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.EventActivity;
import com.jk.eastlending.model.resultdata.ActivityResult;
import com.jk.eastlending.util.LogUtils;
import com.jk.eastlending.util.StringUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class EventAdapter extends RecyclerView.Adapter {
	private final List<ActivityResult> events;
	private final BitmapUtils imageLoader;
	private final Context context;
	

	public EventAdapter(final Context context, final List<ActivityResult> events) {
		this.events = events;
		this.context = context;
		// Rows are not identified by stable ids, so RecyclerView matches them only by position.
		setHasStableIds(false);
		this.imageLoader = new BitmapUtils(context);
		this.imageLoader.configDefaultLoadingImage(R.drawable.zhanwei_1);
		this.imageLoader.configDefaultLoadFailedImage(R.drawable.zhanwei_2);
		this.imageLoader.configDefaultImageLoadAnimation(null);
		// 2 * 15 * 1000 ms is 30 seconds, used for both the read timeout and the connect timeout.
		this.imageLoader.configDefaultReadTimeout(2 * 15 * 1000);
		this.imageLoader.configDefaultConnectTimeout(2 * 15 * 1000);
	}
	
	@Override
	public EventViewHolder onCreateViewHolder(final ViewGroup parent,
			final int viewType) {
		// Delegates to the public createEventViewHolder, which can also be called on its own.
		return createEventViewHolder(parent, viewType);
	}
	
	public EventViewHolder createEventViewHolder(final ViewGroup parent,
			final int viewType) {
		// The throwaway LinearLayout only supplies layout parameters. With attachToRoot false, the
		// inflated item itself is returned and is not attached to it.
		final View root = LayoutInflater.from(context).inflate(R.layout.item_home_event, new LinearLayout(context), false);
 		return new EventViewHolder(root);
	}
	
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		bindEventHolder(((EventViewHolder) holder), position);
	}
	
	public void bindEventHolder(final EventViewHolder holder, final int position) {
		final ActivityResult event = events.get(position);
		
		final String url = event.getPicUrl();
		LogUtils.logDebug("HomeEventAdapter", "position = " + position + "; url = " + url + "; " +
				"tag = " + holder.backgroundImage.getTag());
		// A load starts only when the holder has no URL tag or a different one. A recycled holder
		// that showed another event reloads, while rebinding the same event keeps the image
		// already displayed. The tag is set after display so the next bind can compare against it.
		if (holder.backgroundImage.getTag() == null || !(url.equals(holder.backgroundImage.getTag()))) {
			this.imageLoader.display(holder.backgroundImage, url);
			holder.backgroundImage.setTag(url);
		}
		holder.titleText.setText(event.getTitle());
		holder.dateText.setText(event.getPubDate());
	}
	
	@Override
	public int getItemCount() {
		return this.events.size();
	}
	
	/**
	 * Holds one row's views and also serves as the click listener for the whole row.
	 */
	class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		ImageView backgroundImage;
		TextView titleText;
		TextView dateText;
		
		public EventViewHolder(View itemView) {
			super(itemView);
			backgroundImage = (ImageView) itemView.findViewById(R.id.event_bg);
			titleText = (TextView) itemView.findViewById(R.id.tv_title);
			dateText = (TextView) itemView.findViewById(R.id.tv_create_date);
			itemView.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View v) {
			// The event is looked up at click time, indexed by getLayoutPosition(), so the listener set once in
			// the constructor serves whichever row the holder shows.
			final ActivityResult event = events.get(getLayoutPosition());
			
			// 活动链接
			final String activityUrl = event.getActivityUrl();
			// Events with a null or empty activity link do nothing when tapped.
			if(!StringUtils.isEmptyOrNull(activityUrl)) {
				// 跳转到活动详情
				final Intent activityIntent = new Intent(context, EventActivity.class);
				activityIntent.putExtra("title", event.getTitle());
				activityIntent.putExtra("url", activityUrl);
				context.startActivity(activityIntent);
			}
		}
		
	}

}
