/*
 * Shows a paged list of BbsData items with pull-to-refresh. A header pull or a resume loads page
 * 1, and a footer pull loads the next page only while the last page looks full. For page 1,
 * getBbsList's handler clears the list and replays any cached reply for the same URI before the
 * live reply arrives. Live page 1 replaces the list, later pages append, and mPage moves only
 * after a page parses. Tapping an item opens a web view or a detail screen.
 */
package com.dalvolor.xsc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.XscApp;
import com.dalvolor.xsc.activity.AddSiteQuestionActivity;
import com.dalvolor.xsc.activity.SiteDetailActivity;
import com.dalvolor.xsc.activity.WebViewActivity;
import com.dalvolor.xsc.adapter.TabSiteListAdapter;
import com.dalvolor.xsc.config.BaseConfig;
import com.dalvolor.xsc.model.BbsData;
import com.dalvolor.xsc.util.ACache;
import com.dalvolor.xsc.util.AppTools;
import com.dalvolor.xsc.util.HttpUtil;
import com.dalvolor.xsc.util.JsonUtil;
import com.dalvolor.xsc.util.Log;
import com.dalvolor.xsc.util.ToastUtil;
import com.dalvolor.xsc.util.UnLoginException;
import com.dalvolor.xsc.view.PullToRefreshView;
import com.dalvolor.xsc.view.PullToRefreshView.OnFooterRefreshListener;
import com.dalvolor.xsc.view.PullToRefreshView.OnHeaderRefreshListener;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;
import com.kennyc.view.MultiStateView.ViewState;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabSiteFragment extends MainFragment implements
		OnFooterRefreshListener, OnHeaderRefreshListener {
	private Activity mActivity;
	private TabSiteListAdapter mSiteAdapter;
	private ArrayList<BbsData> mSites = new ArrayList<BbsData>();

	/**
	 * The last page that loaded successfully; footer pulls request mPage + 1.
	 */
	private int mPage = 1;
	/**
	 * Used only to judge whether the last page was full; it is not sent.
	 */
	private int mPageSize = 20;

	@InjectView(R.id.progress_layout)
	MultiStateView mProgressLayout;
	@InjectView(R.id.btn_question)
	Button mQuestionBtn;
	@InjectView(R.id.list)
	ListView mListView;
	@InjectView(R.id.refreshview)
	PullToRefreshView mRefreshview;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_tab_site, null);
		ButterKnife.inject(this, v);

		mSiteAdapter = new TabSiteListAdapter(mActivity, mSites);
		mListView.setAdapter(mSiteAdapter);

		mRefreshview.setOnHeaderRefreshListener(this);
		mRefreshview.setOnFooterRefreshListener(this);
		return v;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPage = 1;
		getBbsList(view, mPage);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// With mPage 1 and 20 rows, 20 > 20 is false, so page 2 is requested. If page 2 brings 15
		// rows, 40 > 35 stops further loads. A full page always passes, so the end is only seen
		// after a short page or an empty list.
		if (mPageSize * mPage > mSites.size() || mSites.size() <= 0){
			ToastUtil.show(mActivity, "数据已全部加载完毕");
			// The pull is ended here, since no request runs to end it in onFinish.
			view.onFooterRefreshComplete();
		}else{
			getBbsList(view, mPage + 1);	
		}
	}

	@OnItemClick(R.id.list)
	void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BbsData item = (BbsData) parent.getAdapter().getItem(position);
		if (null == item){
			return;
		}
		Bundle bundle = new Bundle();
		// Type 3 items open their URL in a web view titled with the item title; all other types
		// open the detail screen by id.
		if (3 == item.getType()){
			bundle.putString("webview_title", item.getTitle());
			bundle.putString("webview_url", item.getUrl());
			AppTools.toIntent(mActivity, bundle, WebViewActivity.class);
		}else{
			bundle.putString("id", item.getId());
			AppTools.toIntent(mActivity, bundle, SiteDetailActivity.class);
		}
	}

	@OnClick(R.id.btn_question)
	public void onClick(View v) {
		Intent it = new Intent(mActivity,AddSiteQuestionActivity.class);
		// onActivityResult reloads when the result code, not the request code, is 100.
		startActivityForResult(it,100);
	}

	@Override
	public void onPauseFragment() {

	}

	@Override
	public void onResumeFragment() {
		// Passing a null view means this is not a pull refresh, so the full-screen loading state
		// is used; the list starts again from page 1.
		mPage = 1;
		getBbsList(null, mPage);
	}
	
	
	
	private void getBbsList(final PullToRefreshView view, final int page){
		RequestParams params = new RequestParams();
		params.put("page", page + "");
		params.put("PHPSESSID", XscApp.get().getCurrentUser().getSession_id());
		HttpUtil.get(mActivity, BaseConfig.GET_BBS_LIST, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						// Only page 1 touches the list or cache before the reply; later pages keep
						// the current rows until new ones are appended.
						if (1 == page){
							mSites.clear();
							mSiteAdapter.notifyDataSetChanged();
							String cache = ACache.get(mActivity).getAsString(
									getRequestURI().toString());
							if (TextUtils.isEmpty(cache)){
								//如果不是下拉刷新的情况显示等待图片
								if (null == view){
									mProgressLayout.setViewState(ViewState.LOADING);
								}else{
									mProgressLayout.setViewState(ViewState.CONTENT);
								}
							}else{
								mProgressLayout.setViewState(ViewState.CONTENT);
								try {
									// The replay goes through onSuccess with status -1, which
									// fills the list and sets mPage to 1 but skips the cache
									// write.
									onSuccess(-1, null, new JSONObject(cache));
								} catch (JSONException e) {
									e.printStackTrace();
									//如果不是下拉刷新的情况显示等待图片
									if (null == view){
										mProgressLayout.setViewState(ViewState.LOADING);
									}else{
										mProgressLayout.setViewState(ViewState.CONTENT);
									}
								}
							}
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						
						super.onSuccess(statusCode, headers, response);
						Log.i(TAG, response.toString());
						try {
							if (!HttpUtil.checkMsg(response, mActivity)) {
								return;
							}
							// A reply without a data array gives null, and the general catch shows
							// the failure toast.
							JSONArray data = response.optJSONArray("data");
							ArrayList<BbsData> bbsList = JsonUtil
									.DataToObject(
											data.toString(),
											new TypeToken<ArrayList<BbsData>>() {
											}.getType());
							if (1 == page){
								mSites.clear();
							}
							mSites.addAll(bbsList);
							// Set only after a page parses, so a failed page 2 leaves mPage at 1
							// and the next footer pull retries page 2.
							mPage = page;
							mSiteAdapter.notifyDataSetChanged();
							// Every live page is cached under its own URI, though only page 1's
							// cache is read back in onStart.
							if (-1 != statusCode) {
								ACache.get(mActivity).put(
										getRequestURI().toString(),
										response.toString());
							}
						} catch (UnLoginException e) {
							mActivity.sendBroadcast(new Intent(
									"com.dalvolor.xsc.ACTION_EXIT"));
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.show(mActivity, "数据加载失败");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						ToastUtil.show(mActivity, "数据加载失败");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						onFailure(statusCode, headers, (String) null, throwable);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (null == view){
							mProgressLayout.setViewState(ViewState.CONTENT);
						}else{
							// Both are ended because the handler only gets the view, not which
							// pull started the request.
							view.onHeaderRefreshComplete();
							view.onFooterRefreshComplete();
						}
					}

				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 100){
			mPage = 1;
			// Reloading through the pull view keeps the content shown instead of the full-screen
			// loading state.
			getBbsList(mRefreshview, mPage);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
