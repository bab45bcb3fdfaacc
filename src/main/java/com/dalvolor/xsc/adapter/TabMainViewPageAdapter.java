/*
 * Pages through a fixed list of ImageViews, using each view both as the page and as its page key.
 */
package com.dalvolor.xsc.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 首页顶部广告图的翻页适配器
 */
public class TabMainViewPageAdapter extends PagerAdapter {

	private List<ImageView> mImageViews;

	public TabMainViewPageAdapter(List<ImageView> imageViews) {
		// The list is kept by reference, and PagerAdapter requires notifyDataSetChanged after it
		// changes.
		mImageViews = imageViews;
	}

	@Override
	public int getCount() {
		return mImageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the key, so an identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = mImageViews.get(position);
		// A view can have only one parent, so destroyItem must remove it before the pager adds it
		// again.
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
