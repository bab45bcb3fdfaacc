/*
 * Shows each WishModelData choice as a list row with a status icon and its XXMC and XXDZ values,
 * keeping a ViewHolder in the row's tag so recycled rows skip the findViewById lookups. The two
 * int arrays passed in are tables of drawable resource ids indexed by the choice's numeric STATUS,
 * and the school type decides which table is used.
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
import com.dalvolor.xsc.model.WishModelData;

import java.util.List;

public class ChoiceAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<WishModelData> mChoices;
	/**
	 * Drawable ids indexed by STATUS for school type "2"; status_gb plays the same part for type
	 * "1".
	 */
	private int[] status;

	private int[] status_gb;

	/**
	 * Both arrays are kept by reference and must hold an entry for every STATUS value a choice can
	 * carry.
	 */
	public ChoiceAdapter(Context context,
			List<WishModelData> choices,int[] status,int[] status_gb) {
		mContext = context;
		mChoices = choices;
		this.status=status;
		this.status_gb = status_gb;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mChoices.size();
	}

	@Override
	public Object getItem(int position) {
		return mChoices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no row is available to reuse, so a new one is inflated and its
		// holder is built once and stored in the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.choice_list_item, null);
			holder = new ViewHolder();
			holder.mImgIcon = (ImageView) convertView
					.findViewById(R.id.imgIcon);
			holder.mLblTitle = (TextView) convertView
					.findViewById(R.id.lblTitle);
			holder.mLblContent = (TextView) convertView
					.findViewById(R.id.lblIntro);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// STATUS is parsed with Integer.valueOf and used directly as an array index, so a
		// non-numeric status throws NumberFormatException and one past the chosen array's end
		// throws ArrayIndexOutOfBoundsException; for example STATUS "2" with type "1" uses
		// status_gb[2].
		WishModelData choice = (WishModelData) getItem(position);
		
		// 按学校类型选用不同的状态图标
		if(choice.getSCHOOL_TYPE().equals("1"))
			holder.mImgIcon.setBackgroundResource(status_gb[Integer.valueOf(choice.getSTATUS())]);
		else if(choice.getSCHOOL_TYPE().equals("2"))
			holder.mImgIcon.setBackgroundResource(status[Integer.valueOf(choice.getSTATUS())]);
		
		holder.mLblTitle.setText(choice.getXXMC());
		holder.mLblContent.setText(choice.getXXDZ());

		return convertView;
	}

	/**
	 * Caches the three child views found when the row was inflated.
	 */
	class ViewHolder {
		ImageView mImgIcon;
		TextView mLblTitle;
		TextView mLblContent;
	}

}
