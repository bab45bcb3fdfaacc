/*
 * Binds the five views of a StudentRecordAdapter.ViewHolder from a row by resource id through
 * ButterKnife's Finder, and reset clears the same fields. Every lookup is required, so the
 * inflated layout must contain lblTitle, imgIcon, lineTop, lineBottom and lblTime.
 */
package com.dalvolor.xsc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.xsc.R;

public class StudentRecordAdapter$ViewHolder$$ViewInjector<T extends com.dalvolor.xsc.adapter.StudentRecordAdapter.ViewHolder> implements ButterKnife.Injector<T> {

	/**
	 * The description strings name the target field and only show up in the error raised when a
	 * view is missing or has the wrong type.
	 */
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.lblTitle, "field 'mLblTitle'");
		target.mLblTitle = (TextView) finder.castView(view, R.id.lblTitle, "field 'mLblTitle'");
		view = (View) finder.findRequiredView(source, R.id.imgIcon, "field 'mImgIcon'");
		target.mImgIcon = (ImageView) finder.castView(view, R.id.imgIcon, "field 'mImgIcon'");
		// The two line views are stored as plain View, so they need no cast.
		view = (View) finder.findRequiredView(source, R.id.lineTop, "field 'mTopLine'");
		target.mTopLine = view;
		view = (View) finder.findRequiredView(source, R.id.lineBottom, "field 'mBottomLine'");
		target.mBottomLine = view;
		view = (View) finder.findRequiredView(source, R.id.lblTime, "field 'mLblTime'");
		target.mLblTime = (TextView) finder.castView(view, R.id.lblTime, "field 'mLblTime'");
	}

	/**
	 * Nulls every bound field so the holder stops referring to the row's views.
	 */
	@Override public void reset(T target) {
		target.mLblTitle = null;
		target.mImgIcon = null;
		target.mTopLine = null;
		target.mBottomLine = null;
		target.mLblTime = null;
	}
}
