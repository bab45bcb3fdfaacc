/*
 * Shows SchoolInfo entries as list rows with the XXMC value as the name, a line formatted from the
 * XXZDCXLXMC value and the plan, and the grid description as the address. The child views are
 * found once at inflation and kept in a ViewHolder in the row's tag.
 */
package com.dalvolor.xsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.model.SchoolInfo;

import java.util.ArrayList;

public class TabSchoolListAdapter extends ArrayAdapter<SchoolInfo> {

	private Context mContext;
	private LayoutInflater mInflater;

	public TabSchoolListAdapter(Context context, ArrayList<SchoolInfo> schools) {
		// Resource id 0 is passed because getView inflates its own layout instead of
		// ArrayAdapter's default text row.
		super(context, 0, schools);
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.school_list_item_layout,
					null);
			holder = new ViewHolder();
			holder.mImgIcon = (ImageView) convertView
					.findViewById(R.id.imgIcon);
			holder.mLblName = (TextView) convertView
					.findViewById(R.id.lblTitle);
			holder.mLblInfo = (TextView) convertView
					.findViewById(R.id.lblInfo);
			holder.mLblAddress = (TextView) convertView
					.findViewById(R.id.lblAddress);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SchoolInfo item = getItem(position);

		holder.mLblName.setText(item.getXXMC());// 学校名称
		
		// format_join_price is filled with two arguments in order, XXZDCXLXMC and then PLAN, so
		// the string resource needs placeholders for both; if it has more than two, String.format
		// throws.
		holder.mLblInfo.setText(String.format(
				mContext.getString(R.string.format_join_price),
				item.getXXZDCXLXMC(),
				item.getPLAN()));// 入学方式
		holder.mLblAddress.setText(item.getGRID_DESCRIPTION());

		return convertView;
	}

	class ViewHolder {
		ImageView mImgIcon;
		TextView mLblName;// 学校名称
		TextView mLblInfo;// 入学方式
		TextView mLblAddress;// 学校地址
	}

}
