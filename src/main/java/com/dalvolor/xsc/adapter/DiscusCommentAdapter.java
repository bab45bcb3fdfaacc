/*
 * Shows discussion comments as rows holding the author's icon loaded from a URL, the author name,
 * the time and the text. The four child views are found once at inflation and kept in a ViewHolder
 * in the row's tag, so recycled rows only have their contents reset.
 */
package com.dalvolor.xsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.model.DiscusComment;
import com.dalvolor.xsc.view.SmartCircleImageView;

import java.util.List;

public class DiscusCommentAdapter extends ArrayAdapter<DiscusComment> {

	private Context mContext;
	private LayoutInflater mInflater;

	public DiscusCommentAdapter(Context context, List<DiscusComment> comments) {
		// Resource id 0 is passed because getView inflates its own layout instead of
		// ArrayAdapter's default text row.
		super(context, 0, comments);
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.discus_comment_list_item,
					null);
			holder = new ViewHolder();
			// The imgIcon view in this layout must be a SmartCircleImageView, or the cast throws
			// ClassCastException.
			holder.mImgUserIcon = (SmartCircleImageView) convertView
					.findViewById(R.id.imgIcon);
			holder.mLblAuthor = (TextView) convertView
					.findViewById(R.id.lblTitle);
			holder.mLblTime = (TextView) convertView.findViewById(R.id.lblTime);
			holder.mLblContent = (TextView) convertView
					.findViewById(R.id.lblIntro);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DiscusComment item = getItem(position);

		// Every field is set on each call, since a recycled row still shows the previous comment
		// until it is overwritten.
		holder.mImgUserIcon.setImageUrl(item.getUser_icon());
		holder.mLblAuthor.setText(item.getUser_name());
		holder.mLblTime.setText(item.getTime());
		holder.mLblContent.setText(item.getContent());

		return convertView;
	}

	class ViewHolder {
		SmartCircleImageView mImgUserIcon;
		TextView mLblAuthor;
		TextView mLblContent;
		TextView mLblTime;
	}

}
