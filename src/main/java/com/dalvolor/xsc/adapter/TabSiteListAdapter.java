/*
 * Supplies a list view with one row per BbsData entry, reusing inflated rows through a ViewHolder
 * kept in each row's tag. Each row shows an author/date line, a reply count and a title prefixed
 * by the entry's type name in red brackets. Entries of type 3 instead show a fixed community name
 * and a fixed promotion label, and their reply count is hidden. The list is kept by reference, not
 * copied.
 */
package com.dalvolor.xsc.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.model.BbsData;
import com.dalvolor.xsc.util.AppTools;

import java.util.ArrayList;

/**
 * 信息适配器
 * 
 */
public class TabSiteListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<BbsData> mSites;
	private LayoutInflater mInflater;

	public TabSiteListAdapter(Context context, ArrayList<BbsData> sites) {
		super();
		this.mContext = context;
		this.mSites = sites;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mSites.size();
	}

	@Override
	public Object getItem(int position) {
		return mSites.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever the list is reordered or changed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_bbs, null);
			holder = new ViewHolder();
			holder.mLblAuthorTime = (TextView) convertView
					.findViewById(R.id.lblAuthorTime);
			holder.mLblDiscusNum = (TextView) convertView
					.findViewById(R.id.lblDiscusNum);
			holder.mLblTitle = (TextView) convertView
					.findViewById(R.id.lblTitle);
			// Storing the holder lets a recycled row skip the three findViewById lookups in the
			// else branch.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BbsData item = (BbsData) getItem(position);

		holder.mLblAuthorTime.setText(item.getUser_realname() + "/"
				+ AppTools.getDate(AppTools.TimeStamp2Date(item.getTime())));
		holder.mLblDiscusNum.setText(item.getReply_count());
		// For example, type name "A" and title "B" render as a red "[A]" followed by "B".
		holder.mLblTitle
				.setText(Html
						.fromHtml("<font color=\"#f83929\">["
								+ item.getType_name() + "]</font>"
								+ item.getTitle()));

		// Type 3 overwrites the texts set just above, so the shared assignments must stay before
		// this check.
		if (item.getType() == 3) {
			holder.mLblAuthorTime.setText("多多社区/"
					+ AppTools.getDate(AppTools.TimeStamp2Date(item.getTime())));
			holder.mLblTitle.setText(Html
					.fromHtml("<font color=\"#f83929\">[" + "推广"
							+ "]</font>" + item.getTitle()));
			holder.mLblDiscusNum.setVisibility(View.GONE);
		} else {
			// Needed because a recycled row may still be hidden from an earlier type 3 entry.
			holder.mLblDiscusNum.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView mLblTitle; // 标题
		TextView mLblAuthorTime; // 作者/时间
		TextView mLblDiscusNum; // 回复数
	}

}
