/*
 * Shows News items as list rows and, when an Ad is set, one extra row after the last item that
 * shows the ad's title and picture and opens its URL in WebViewActivity when tapped. Two view
 * types keep the recycled rows apart: type 0 for news and type 1 for the ad row. getCount,
 * getItemViewType and getItem all treat position mNews.size() as the ad slot, so the three must
 * change together.
 */
package com.dalvolor.xsc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.activity.WebViewActivity;
import com.dalvolor.xsc.model.Ad;
import com.dalvolor.xsc.model.News;
import com.dalvolor.xsc.util.AppTools;
import com.loopj.android.image.SmartImageView;

import java.util.List;

public class TabMainListAdapter extends ArrayAdapter<News> {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<News> mNews;
	private Ad mAd;
	private Html.ImageGetter mImageGetter;

	public TabMainListAdapter(final Context context, List<News> news) {
		super(context, 0, news);
		mContext = context;
		mNews = news;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Reads each HTML image source as a decimal drawable resource id and bounds the drawable
		// to its intrinsic size, since a drawable without bounds has zero size; a non-numeric
		// source throws NumberFormatException.
		mImageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				int id = Integer.parseInt(source);
				Drawable d = context.getResources().getDrawable(id);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

				return d;
			}
		};
	}

	@Override
	public int getItemViewType(int position) {
		// With five news items and an ad, positions 0 to 4 are type 0 and position 5 is type 1;
		// without an ad every position is type 0.
		return (mAd != null && position == mNews.size()) ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		// Must count both types returned by getItemViewType so the list keeps a separate recycle
		// pool for each.
		return 2;
	}

	@Override
	public int getCount() {
		// The extra slot exists only while an ad is set, e.g. five news items give a count of six.
		return (mAd != null) ? super.getCount() + 1 : super.getCount();
	}

	@Override
	public News getItem(int position) {
		// Returns null for the ad slot, which has no News behind it.
		return (position < mNews.size()) ? super.getItem(position) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 0) {
			ViewHolder holder = null;

			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.tab_main_list_item_layout, null);
				holder = new ViewHolder();
				holder.mLblTitle = (TextView) convertView
						.findViewById(R.id.lblTitle);

				holder.mImgFlag = (ImageView) convertView
						.findViewById(R.id.imgFlag);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Only type 0 positions reach here, so the position is below mNews.size() and the item
			// is not null.
			News news = getItem(position);
			holder.mLblTitle.setText(news.getTitle());
			holder.mImgFlag.setImageResource(getDrawId(news.getType()));
		} else if (getItemViewType(position) == 1) {
			// The ad row is inflated afresh on each call instead of reusing convertView, so no
			// click listener from an earlier bind stays on it.
			convertView = mInflater.inflate(
					R.layout.tab_main_viewpage_item_layout, null);
			ViewPagerHolder holder = new ViewPagerHolder();
			holder.mLblTitle = (TextView) convertView
					.findViewById(R.id.lblTitle);
			holder.mImg = (SmartImageView) convertView
					.findViewById(R.id.imgWall);

			if (mAd != null) {
				holder.mLblTitle.setText(mAd.getTitle());
				holder.mImg.setImageUrl(mAd.getPic());
				
				if (!TextUtils.isEmpty(mAd.getUrl())) {
					// The listener is attached only when the ad has a non-empty URL, and it reads
					// mAd when clicked, so it opens whatever ad is set at that moment.
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Bundle bundle = new Bundle();
							bundle.putString("webview_title", mAd.getTitle());
							bundle.putString("webview_url", mAd.getUrl());
							AppTools.toIntent(getContext(), bundle,
									WebViewActivity.class);
						}
					});
				}
			}
		}

		return convertView;
	}

	class ViewHolder {
		TextView mLblTitle;
		ImageView mImgFlag;
	}

	class ViewPagerHolder {
		SmartImageView mImg;
		TextView mLblTitle;
	}

	/**
	 * Type 1 maps to the photo icon, type 2 to the video icon and any other type to the news icon.
	 */
	private int getDrawId(int type) {
		int drawId = R.drawable.ic_box_news;

		switch (type) {
		case 1:
			drawId = R.drawable.ic_box_photo;
			break;
		case 2:
			drawId = R.drawable.ic_box_video;
			break;
		default:
			break;
		}

		return drawId;
	}
}
