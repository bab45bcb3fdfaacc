/*
 * Lists NoticeModel notices with an icon chosen by the notice TYPE, the title and the content, and
 * shows a right arrow on every row except those whose TYPE is "3" or "5". Row views are found once
 * at inflation and kept in a ViewHolder in the row's tag.
 */
package com.dalvolor.xsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.model.NoticeModel;

import java.util.ArrayList;

public class NoticeListAdapter extends BaseAdapter {

	/**
	 * Held as given, so changes to this list show up once the adapter is told its data changed.
	 */
	private ArrayList<NoticeModel> mNotices;
	private Context mContext;
	private LayoutInflater mInflater;

	public NoticeListAdapter(Context context, ArrayList<NoticeModel> notices) {
		mContext = context;
		mNotices = notices;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mNotices.size();
	}

	@Override
	public Object getItem(int position) {
		return mNotices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.pm_list_item, null);
			holder = new ViewHolder();
			holder.mImgIcon = (ImageView) convertView
					.findViewById(R.id.imgIcon);
			holder.mImgIconNew = (ImageView) convertView
					.findViewById(R.id.imgIconNew);
			holder.mLblTitle = (TextView) convertView
					.findViewById(R.id.lblTitle);
			holder.mLblContent = (TextView) convertView
					.findViewById(R.id.lblIntro);
			holder.mImgArrow = (ImageView) convertView
					.findViewById(R.id.imgArrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// TYPE must be a decimal string, because Integer.valueOf throws NumberFormatException
		// otherwise, and a null TYPE fails in the equals calls below.
		NoticeModel item = (NoticeModel) getItem(position);
		holder.mImgIcon.setImageResource(getResId(Integer.valueOf(item
				.getTYPE())));
		holder.mLblTitle.setText(item.getTITLE());
		holder.mLblContent.setText(item.getCONTENT());
		// Visibility is set in both branches because a recycled row keeps the arrow state of the
		// notice it showed before.
		if (item.getTYPE().equals("3") || item.getTYPE().equals("5"))// 成绩
			holder.mImgArrow.setVisibility(View.GONE);
		else
			holder.mImgArrow.setVisibility(View.VISIBLE);

		return convertView;
	}

	/**
	 * Maps types 1 to 5 to their icons; any other type returns 0, so TYPE "7" passes 0 to
	 * setImageResource.
	 */
	private int getResId(int type) {
		int resId = 0;

		switch (type) {
		case 1:// "添加志愿组"
			resId = R.drawable.ic_pm_wish;
			break;
		case 2:// "面试组队"
			resId = R.drawable.ic_pm_activity;
			break;
		case 3:// "面试成绩"
			resId = R.drawable.ic_pm_score;
			break;
		case 4:// "志愿记录"
			resId = R.drawable.ic_pm_choice;
			break;
		case 5:// "考试成绩"
			resId = R.drawable.ic_pm_exam;
			break;
		default:

			break;
		}

		return resId;
	}

	/**
	 * Caches the row's child views found at inflation.
	 */
	class ViewHolder {
		ImageView mImgIcon;
		ImageView mImgIconNew;
		ImageView mImgArrow;// 右图标
		TextView mLblTitle;
		TextView mLblContent;
	}

}
