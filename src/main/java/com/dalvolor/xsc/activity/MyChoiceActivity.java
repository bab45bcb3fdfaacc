/*
 * Shows the current user's wishes in three lists: private, public and confirmed. onCreate binds
 * the views, gives each list its own ChoiceAdapter over a list owned by the activity, then runs
 * one HTTP GET keyed by the session id. A successful response is parsed into a WishListModel, and
 * showMyWish refills the three lists in place and hides the section views of empty ones. Tapping
 * an item opens its detail screen for a result, and a returned result code of 101 reloads
 * everything.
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
import com.dalvolor.xsc.adapter.ChoiceAdapter;
import com.dalvolor.xsc.config.BaseConfig;
import com.dalvolor.xsc.model.WishListModel;
import com.dalvolor.xsc.model.WishModelData;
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
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class MyChoiceActivity extends BaseActivity {

	View confirmChoiceView;

	ListView privateChoiceListView;
	View privateChoiceView;
	ListView confirmChoiceListView;
	ListView publicChoiceListView;
	View publicChoiceView;
	MultiStateView mProgressLayout;

	private ChoiceAdapter mPrivateAdapter;
	private ChoiceAdapter mPublicAdapter;
	private ChoiceAdapter mConfirmAdapter;

	/**
	 * The adapters are built from these instances, and showMyWish refills them with clear/addAll
	 * instead of reassigning them.
	 */
	private List<WishModelData> mPublicChoices = new ArrayList<WishModelData>();
	private List<WishModelData> mConfirmChoices = new ArrayList<WishModelData>();
	private List<WishModelData> mPrivateChoices = new ArrayList<WishModelData>();

	// Status icon drawables handed to the adapters
	private int[] status = { R.drawable.ic_status_0,
			R.drawable.ic_status_1, R.drawable.ic_status_2,
			R.drawable.ic_status_3, R.drawable.ic_status_4 };
	/**
	 * Holds seven entries where status holds five: indexes 0, 1, 2 and 4 use the same drawables as
	 * status, while 3, 5 and 6 differ. Every adapter receives both arrays.
	 */
	private int[] status_gb = { R.drawable.ic_status_0,
			R.drawable.ic_status_1, R.drawable.ic_status_2,
			R.drawable.ic_status_gb_3, R.drawable.ic_status_4,
			R.drawable.ic_status_gb_5, R.drawable.ic_status_gb_6 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_my_choice);
		// This must follow setContentView so the ids resolve, and precede the setAdapter calls,
		// which use the injected fields.
		ButterKnife.inject(this);

		mPrivateAdapter = new ChoiceAdapter(this, mPrivateChoices, status,
				status_gb);
		privateChoiceListView.setAdapter(mPrivateAdapter);

		mPublicAdapter = new ChoiceAdapter(this, mPublicChoices, status,
				status_gb);
		publicChoiceListView.setAdapter(mPublicAdapter);

		mConfirmAdapter = new ChoiceAdapter(this, mConfirmChoices, status,
				status_gb);
		confirmChoiceListView.setAdapter(mConfirmAdapter);

		// The request is started only after all three adapters exist, because showMyWish notifies
		// each of them.
		getMyWish();

	}

	/**
	 * This is the handler for all three lists; it is package-private so the injector can call it.
	 * parent.getAdapter() picks whichever list was tapped. A non-null item is passed under key
	 * "choice" with request code 101.
	 */
	void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		WishModelData c = (WishModelData) adapter.getItem(position);
		if (c != null) {
			Bundle b = new Bundle();
			b.putSerializable("choice", c);
			AppTools.toIntent(this, b, ChoiceDetailActivity.class,
					101);
		}
	}

	/**
	 * Sends the session id as PHPSESSID, so a current user must exist before this runs.
	 */
	private void getMyWish() {
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", XscApp.get().getCurrentUser().getSession_id());
		HttpUtil.get(this, BaseConfig.GET_WISH, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						// onStart and onFinish bracket every request: the view shows the loading
						// state, then returns to content whether the request succeeded or failed.
						mProgressLayout.setViewState(ViewState.LOADING);

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// The data object is parsed only when checkMsg accepts the response.
							// If data is absent, data.toString() throws, and the generic catch
							// shows the load-failure toast.
							if (HttpUtil.checkMsg(response, MyChoiceActivity.this)) {
								JSONObject data = response.optJSONObject("data");

								WishListModel wish = JsonUtil.DataToObject(
										data.toString(),
										new TypeToken<WishListModel>() {
										}.getType());

								if (wish != null)
									showMyWish(wish);

							}
						} catch (UnLoginException e) {
							// A logged-out session broadcasts the exit action instead of showing a
							// toast.
							sendBroadcast(new Intent("com.dalvolor.xsc.ACTION_EXIT"));
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.show(MyChoiceActivity.this, "数据加载失败");
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						ToastUtil.show(MyChoiceActivity.this, "数据加载失败");

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						// The null cast selects the String overload, so JSON-bodied failures show
						// the same toast.
						onFailure(statusCode, headers, (String) null, throwable);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						mProgressLayout.setViewState(ViewState.CONTENT);

					}

				});
	}

	/**
	 * civilian_wish fills the private list, choice_wish the public list and enroll_wish the
	 * confirmed list. Each section view is shown only when its list is non-empty; an empty
	 * enroll_wish, for example, sets confirmChoiceView to GONE.
	 */
	public void showMyWish(WishListModel wlm) {
		mPrivateChoices.clear();
		mPrivateChoices.addAll(wlm.getCivilian_wish());
		mPrivateAdapter.notifyDataSetChanged();

		mPublicChoices.clear();
		mPublicChoices.addAll(wlm.getChoice_wish());
		mPublicAdapter.notifyDataSetChanged();

		mConfirmChoices.clear();
		mConfirmChoices.addAll(wlm.getEnroll_wish());
		mConfirmAdapter.notifyDataSetChanged();

		privateChoiceView.setVisibility(mPrivateChoices.size() > 0 ? View.VISIBLE
				: View.GONE);
		publicChoiceView.setVisibility(mPublicChoices.size() > 0 ? View.VISIBLE
				: View.GONE);
		confirmChoiceView
				.setVisibility(mConfirmChoices.size() > 0 ? View.VISIBLE
						: View.GONE);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The reload depends on the returned result code being 101, not on the request code.
		if (resultCode == 101) {
			getMyWish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
