/*
 * Renders StuLocus records as a timeline using the same row layout as ChoiceRecordAdapter, showing
 * each record's title and time beside one shared icon. The connector lines above and below the
 * icon are hidden on the first and last rows.
 */
package com.dalvolor.xsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.model.StuLocus;

import java.util.List;

/**
 * 学生记录适配器
 * 
 */
public class StudentRecordAdapter extends ArrayAdapter<StuLocus> {

	private Context mContext;
	private LayoutInflater mInflater;

	public StudentRecordAdapter(Context context, List<StuLocus> records) {
		// Resource id 0 is passed because getView inflates its own layout instead of
		// ArrayAdapter's default text row.
		super(context, 0, records);
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.choice_timeline_list_item,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		StuLocus item = getItem(position);

		// getResId ignores its argument and always returns ic_choice_success, so every row shows
		// the same icon.
		holder.mImgIcon.setImageResource(getResId(0));// 状态图标
		holder.mLblTitle.setText(item.getTitle());// 描述
		holder.mLblTime.setText(item.getTime());// 时间
		// 两头不显示粗线段，首和尾
		holder.mTopLine.setVisibility((position <= 0) ? View.GONE
				: View.VISIBLE);
		// With four records, position 0 hides the top line and position 3 hides the bottom line;
		// both are set on every call because recycled rows keep their old visibility.
		holder.mBottomLine.setVisibility((position >= (getCount() - 1)) ? View.GONE
				: View.VISIBLE);

		return convertView;
	}

	// 根据类型取图标，目前所有类型共用一个
	private int getResId(int type) {
		int resId = R.drawable.ic_choice_success;

		switch (type) {
		case 0:
			break;

		default:
			break;
		}

		return resId;
	}

	class ViewHolder {
		View mTopLine;
		View mBottomLine;

		ImageView mImgIcon;

		TextView mLblTitle;

		TextView mLblTime;

		/**
		 * Injection fills all five fields, and fails if the row lacks any of the ids.
		 */
		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

}
