/*
 * Lists the user's notices, showing the cached copy at once and then refreshing it from the
 * server. initData loads the cached list, or an empty one, binds the adapter and requests page
 * mPage at mPageSize per page. On page 1 the response replaces the list and is written back to the
 * cache. Tapping a notice opens a screen chosen by its TYPE.
 */
package com.dalvolor.xsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.XscApp;
import com.dalvolor.xsc.adapter.NoticeListAdapter;
import com.dalvolor.xsc.config.BaseConfig;
import com.dalvolor.xsc.model.NoticeModel;
import com.dalvolor.xsc.util.ACache;
import com.dalvolor.xsc.util.AppTools;
import com.dalvolor.xsc.util.HttpUtil;
import com.dalvolor.xsc.util.JsonUtil;
import com.dalvolor.xsc.util.Log;
import com.dalvolor.xsc.util.ToastUtil;
import com.dalvolor.xsc.util.UnLoginException;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;
import com.kennyc.view.MultiStateView.ViewState;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeCenterActivity extends BaseActivity {
	MultiStateView mProgressLayout;
	ListView listView;

	private NoticeListAdapter adapter;
	private ArrayList<NoticeModel> mNotices;
	private ACache mCache;
	/**
	 * The cache key is the endpoint string with a fixed suffix, so each endpoint has its own cache
	 * entry.
	 */
	private String mCacheFile = BaseConfig.GET_MY_NOTICES + "xsc";
	private int mPage = 1;
	/**
	 * Nothing in this class changes mPage from 1, so a single request asks for up to 5000 notices.
	 */
	private int mPageSize = 5000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_notice_center);
		ButterKnife.inject(this);
		mCache = ACache.get(this);

		initData();
	}

	private void initData() {
		// getAsObject yields null when nothing is cached yet, which falls through to a fresh empty
		// list.
		mNotices = (ArrayList<NoticeModel>) mCache.getAsObject(mCacheFile);

		if (mNotices == null) {
			mNotices = new ArrayList<NoticeModel>();
		}
		adapter = new NoticeListAdapter(this, mNotices);
		listView.setAdapter(adapter);

		getMyNotices();

	}

	private void getMyNotices() {
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", XscApp.get().getCurrentUser().getSession_id());
		params.put("page", mPage);
		params.put("perpage", mPageSize);

		HttpUtil.get(this, BaseConfig.GET_MY_NOTICES, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						mProgressLayout.setViewState(ViewState.LOADING);

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// Logs the raw response before checkMsg decides whether it is usable.
						Log.i(TAG, response.toString());
						try {
							if (HttpUtil.checkMsg(response,
									NoticeCenterActivity.this)) {
								JSONArray data = response.optJSONArray("data");

								ArrayList<NoticeModel> notice = JsonUtil
										.DataToObject(
												data.toString(),
												new TypeToken<ArrayList<NoticeModel>>() {
												}.getType());

								// Page 1 replaces the list; any other page would append to it.
								if (mPage == 1)
									mNotices.clear();
								mNotices.addAll(notice);
								adapter.notifyDataSetChanged();

								// Only a page-1 result is cached, so the cache always mirrors the
								// first page.
								if (mPage == 1)
									mCache.put(mCacheFile, mNotices);
							}
						} catch (UnLoginException e) {
							sendBroadcast(new Intent("com.dalvolor.xsc.ACTION_EXIT"));
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.show(NoticeCenterActivity.this, "数据加载失败");
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						ToastUtil.show(NoticeCenterActivity.this, "数据加载失败");

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						onFailure(statusCode, headers, (String) null, throwable);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						mProgressLayout.setViewState(ViewState.CONTENT);

					}

				});
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Adapter adapter = parent.getAdapter();
		NoticeModel m = (NoticeModel) adapter.getItem(position);
		if (m != null) {
			// TYPE is a numeric string: 1 opens the student record, 2 and 4 open MyChoiceActivity,
			// and any other value does nothing.
			int type = Integer.valueOf(m.getTYPE());
			switch (type) {
			case 1:
				AppTools.toIntent(this, StudentRecordActivity.class);
				break;
			case 2:
			case 4:
				AppTools.toIntent(this, MyChoiceActivity.class);
				break;
			default:
				break;
			}
		}
	}

}
