/*
 * Renders WishTimeline entries as a vertical timeline, one row per entry, showing an icon picked
 * from the entry's status name, its note and its log time. The ViewHolder fills its fields through
 * ButterKnife.inject, and the connector lines above and below each icon are hidden at the ends so
 * the timeline starts at the first icon and stops at the last.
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
import com.dalvolor.xsc.model.WishTimeline;

import java.util.List;

public class ChoiceRecordAdapter extends ArrayAdapter<WishTimeline> {

	private Context mContext;
	private LayoutInflater mInflater;

	public ChoiceRecordAdapter(Context context, List<WishTimeline> timelines) {
		// Resource id 0 is passed because getView inflates its own layout instead of
		// ArrayAdapter's default text row.
		super(context, 0, timelines);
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
			// The injector fills all five holder fields here, so a layout lacking any of the ids
			// fails at this point.
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		WishTimeline  item = getItem(position);

		holder.mImgIcon.setImageResource(getResId(item.getStatusName()));// 状态图标
		holder.mLblTitle.setText(item.getNOTE());// 描述
		holder.mLblTime.setText(item.getLOG_TIME());// 时间
		// 两头不显示粗线段，首和尾
		holder.mTopLine.setVisibility((position <= 0) ? View.GONE
				: View.VISIBLE);
		// With three entries, position 0 hides the top line, position 2 hides the bottom line and
		// position 1 shows both; a single entry hides both. Both lines are set on every call
		// because a recycled row still carries the state of its previous position.
		holder.mBottomLine.setVisibility((position >= getCount() - 1) ? View.GONE
				: View.VISIBLE);

		return convertView;
	}

	// 根据状态取图标
	private int getResId(String statusName) {
		// Starts from the invalid icon, so a null or unlisted status name falls back to it; the
		// literal is the receiver of each equals, so a null name causes no exception.
		int resId = R.drawable.ic_choice_invalid;
		if ("无效".equals(statusName)) {
			resId = R.drawable.ic_choice_invalid;// 失效
		} else if ("保存".equals(statusName)) {
			resId = R.drawable.ic_choice_save;// 保存
		} else if ("提交".equals(statusName)) {
			resId = R.drawable.ic_choice_commit;// 提交
		} else if ("预录取".equals(statusName)) {
			resId = R.drawable.ic_choice_point;// 黄点
		} else if ("未录取".equals(statusName)) {
			resId = R.drawable.ic_choice_error;// 未录取
		} else if ("审核通过".equals(statusName)) {
			resId = R.drawable.ic_choice_pass;// 审核通过
		} else if ("否决择入".equals(statusName)) {
			resId = R.drawable.ic_choice_ban;// 否决择校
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
		 * Injection runs once per inflated row, and the holder then lives in the row's tag.
		 */
		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

}
