/*
 * Shows the school list tab, where a radio group picks a school type. Each pick, and each resume
 * of the tab, fetches that type's schools over HTTP into one list that backs the adapter.
 * getSchool's handler first clears the list and, if a cached reply exists for the same request
 * URI, shows it at once. The live reply then replaces it and is cached. Tapping a row opens the
 * school's info screen, and the search button opens search, both through the activity stored in
 * onAttach.
 */
package com.dalvolor.xsc.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.XscApp;
import com.dalvolor.xsc.activity.SchoolInfoActivity;
import com.dalvolor.xsc.activity.SchoolSearchActivity;
import com.dalvolor.xsc.adapter.TabSchoolListAdapter;
import com.dalvolor.xsc.config.BaseConfig;
import com.dalvolor.xsc.model.SchoolInfo;
import com.dalvolor.xsc.util.ACache;
import com.dalvolor.xsc.util.AppTools;
import com.dalvolor.xsc.util.HttpUtil;
import com.dalvolor.xsc.util.JsonUtil;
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
import org.json.JSONException;
import org.json.JSONObject;

public class TabSchoolFragment extends MainFragment {
	private Activity mActivity;
	/**
	 * Shared with the adapter, so it is changed in place (clear, addAll) and then notified, never
	 * replaced.
	 */
	private ArrayList<SchoolInfo> mSchools = new ArrayList<SchoolInfo>();
	private TabSchoolListAdapter mTabSchoolListAdapter;

	/**
	 * Sent as the type parameter: 1 or 2 from the radio buttons, starting at 1.
	 */
	private int mSchoolType = 1;

	@InjectView(R.id.rg_school_type)
	RadioGroup mRgpSchoolType;
	@InjectView(R.id.list)
	ListView mListView;
	@InjectView(R.id.progress_layout)
	MultiStateView mProgressLayout;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_tab_school, null);
		ButterKnife.inject(this,v);
		mTabSchoolListAdapter = new TabSchoolListAdapter(mActivity, mSchools);
		mListView.setAdapter(mTabSchoolListAdapter);
		mRgpSchoolType.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An unknown checked id keeps the previous type but still refetches.
				switch (checkedId) {
				case R.id.rdb_school_type1:
					mSchoolType = 1;
					break;
				case R.id.rdb_school_type2:
					mSchoolType = 2;
					break;
				default:
					break;
				}
				getSchool();
			}
		});
		return v;
	}

	@OnItemClick(R.id.list)
	void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bd = new Bundle();
		// The row's SchoolInfo is read from the adapter, and its two values go to the info screen
		// under the school_xxmc and school_xxbsm keys.
		SchoolInfo school = (SchoolInfo) parent.getAdapter().getItem(position);
		bd.putString("school_xxmc", school.getXXMC());
		bd.putString("school_xxbsm", school.getXXBSM());
		AppTools.toIntent(mActivity, bd,SchoolInfoActivity.class);
	}

	@OnClick(R.id.btn_search)
	public void onClick(View v) {
		AppTools.toIntent(mActivity, SchoolSearchActivity.class);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK shows the KEYWORD extra as a toast.
		if (Activity.RESULT_OK == resultCode && requestCode == 0) {
			Toast.makeText(mActivity, data.getStringExtra("KEYWORD"),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPauseFragment() {

	}

	@Override
	public void onResumeFragment() {
		getSchool();
	}

	/**
	 * 获取学校
	 */
	public void getSchool() {
		RequestParams params = new RequestParams();
		params.put("type", mSchoolType);
		params.put("PHPSESSID", XscApp.get().getCurrentUser().getSession_id());
		HttpUtil.get(mActivity, BaseConfig.GET_SCHOOL, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						// Emptied before any data arrives, so rows of the previous type never show
						// under the new one.
						mSchools.clear();
						mTabSchoolListAdapter.notifyDataSetChanged();
						// The key is the full request URI, so each type has its own cached reply.
						String cache = ACache.get(mActivity).getAsString(
								getRequestURI().toString());
						if (TextUtils.isEmpty(cache)){
							mProgressLayout.setViewState(ViewState.LOADING);
						}else{
							mProgressLayout.setViewState(ViewState.CONTENT);
							try {
								// A cached reply is replayed through onSuccess with status -1. For
								// example, a cached type-2 reply fills the list at once, and the
								// -1 stops onSuccess from writing that same reply back to the
								// cache.
								onSuccess(-1, null, new JSONObject(cache));
							} catch (JSONException e) {
								e.printStackTrace();
								// An unparsable cache falls back to the loading state while the
								// live request continues.
								mProgressLayout.setViewState(ViewState.LOADING);
							}
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							if (!HttpUtil.checkMsg(response, mActivity)) {
								return;
							}
							// A reply with no data array gives null here, so the general catch
							// below shows the failure toast.
							JSONArray data = response.optJSONArray("data");
							ArrayList<SchoolInfo> school = JsonUtil
									.DataToObject(
											data.toString(),
											new TypeToken<ArrayList<SchoolInfo>>() {
											}.getType());
							// Replaces rather than appends, so a live reply after a cached one
							// leaves only the live rows.
							mSchools.clear();
							mSchools.addAll(school);
							mTabSchoolListAdapter.notifyDataSetChanged();
							if (-1 != statusCode) {
								ACache.get(mActivity).put(
										getRequestURI().toString(),
										response.toString());
							}
						} catch (UnLoginException e) {
							// A logged-out session broadcasts the exit action instead of showing
							// an error.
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
						// JSON error bodies are handled like text failures, with the same toast.
						onFailure(statusCode, headers, (String) null, throwable);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after success or failure, so the loading view gives way to content.
						// After a failed request that followed a cache replay, the cached rows
						// stay visible.
						mProgressLayout.setViewState(ViewState.CONTENT);
					}

				});
	}

}
