/*
 * Shows one discussion post together with its paged comments. onCreate reads the post id from the
 * intent. It then builds a list header that holds the post's type, title, author, time, avatar,
 * hit count and HTML body. It loads the post through getBbsContent and the first comment page
 * through onHeaderRefresh. Pulling down reloads page 1, and pulling up requests the next page of
 * ten. getBbsReply merges each page into mDiscusComments, the list the adapter shares. Returning
 * from the publish screen with result code 100 reloads page 1.
 */
package com.dalvolor.xsc.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.dalvolor.xsc.R;
import com.dalvolor.xsc.adapter.DiscusCommentAdapter;
import com.dalvolor.xsc.config.BaseConfig;
import com.dalvolor.xsc.model.DiscusComment;
import com.dalvolor.xsc.model.DiscusDetail;
import com.dalvolor.xsc.util.AppTools;
import com.dalvolor.xsc.util.HttpUtil;
import com.dalvolor.xsc.util.JsonUtil;
import com.dalvolor.xsc.util.Log;
import com.dalvolor.xsc.util.ToastUtil;
import com.dalvolor.xsc.util.UnLoginException;
import com.dalvolor.xsc.view.ProgressHUD;
import com.dalvolor.xsc.view.PullToRefreshView;
import com.dalvolor.xsc.view.SmartCircleImageView;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class SiteDetailActivity extends BaseActivity implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	@InjectView(R.id.lv_comment)
	ListView mListView;
	PullToRefreshView pulltorefreshview;
	TextView mTvType;
	TextView mTvTitle;
	TextView mTvAuthor;
	TextView mTvTime;
	SmartCircleImageView mIvAvatar;
	TextView mTvHitCount;
	WebView mWebView;

	private DiscusCommentAdapter mListAdapter;
	private List<DiscusComment> mDiscusComments = new ArrayList<DiscusComment>();
	/**
	 * Holds the one-based comment page last requested. getBbsReply reads it to build the request,
	 * and its handlers read it to decide whether to clear the list or roll the page back.
	 */
	private int mPage = 1;

	private String mId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry an extras bundle, because getExtras is used here without
		// a null check.
		mId = getIntent().getExtras().getString("id");
		setContentView(R.layout.activity_site_detail);
		ButterKnife.inject(this);
		// initView must run before both loads. Their handlers write into the header views, notify
		// mListAdapter and complete pulltorefreshview.
		initView();
		getBbsContent();
		onHeaderRefresh(pulltorefreshview);
	}

	@OnClick(R.id.ll_publish)
	public void publish(View v) {
		Bundle bd = new Bundle();
		bd.putString("id", mId);
		AppTools.toIntent(this, bd, DicusPublishActivity.class, 100);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		View header = LayoutInflater.from(this).inflate(
				R.layout.headview_sitedetail, null);
		NumberProgressBar bar = (NumberProgressBar) header
				.findViewById(R.id.npb);
		mTvType = (TextView) header.findViewById(R.id.tv_type);
		mTvTitle = (TextView) header.findViewById(R.id.tv_title);
		mTvAuthor = (TextView) header.findViewById(R.id.tv_author);
		mTvTime = (TextView) header.findViewById(R.id.tv_time);
		mIvAvatar = (SmartCircleImageView) header.findViewById(R.id.iv_avatar);
		mTvHitCount = (TextView) header.findViewById(R.id.tv_hitcount);
		mWebView = (WebView) header.findViewById(R.id.webview);
		// Because the post sits in a list header, ListView positions are one higher than the
		// matching indexes in mDiscusComments.
		mListView.addHeaderView(header);

		mListAdapter = new DiscusCommentAdapter(this, mDiscusComments);
		mListView.setAdapter(mListAdapter);

		pulltorefreshview = (PullToRefreshView) findViewById(R.id.pulltorefreshview);
		pulltorefreshview.setOnHeaderRefreshListener(this);
		pulltorefreshview.setOnFooterRefreshListener(this);
	}

	private void getBbsContent() {
		RequestParams params = new RequestParams();
		params.put("id", mId);
		HttpUtil.get(this, BaseConfig.GET_BBS_CONTENT, params,
				new JsonHttpResponseHandler() {
					ProgressHUD mProgressHUD;

					// 开始加载数据
					public void onStart() {
						super.onStart();
						mProgressHUD = ProgressHUD.show(mContext,
								true, true,
								new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										mProgressHUD.dismiss();
									}
								});
					}

					// 加载成功
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.i(TAG, response.toString());
						try {
							// The data field is read as a string and parsed into a single
							// DiscusDetail.
							if (HttpUtil.checkMsg(response, mContext)) {
								String json = response.optString("data");
								DiscusDetail dd = JsonUtil
										.DataToObject(json,
												new TypeToken<DiscusDetail>() {
												}.getType());

								// A null result leaves the header views unchanged.
								if (dd != null) {
									// The HTML body is loaded only when it is non-empty. The other
									// header fields are set in either case.
									if (!TextUtils.isEmpty(dd
											.getDiscuss_content())) {
										AppTools.webViewLoadHtml(
														dd.getDiscuss_content(),
														mWebView,
														SiteDetailActivity.this);
									}
									mTvType.setText(dd
											.getDiscuss_content_type_name());
									mTvTitle.setText(dd.getDiscuss_title());
									mTvAuthor.setText(dd.getDiscuss_rname());
									mTvTime.setText(dd.getTime());
									mIvAvatar.setImageUrl(dd.getUser_avatar());
									// The hit count is shown inside the label. For example, a
									// count of 42 displays as 点击量(42).
									mTvHitCount.setText("点击量("
											+ dd.getDiscuss_content_hit_count()
											+ ")");
								}
							}
						} catch (UnLoginException e) {
							SiteDetailActivity.this.sendBroadcast(new Intent(
									"com.dalvolor.xsc.ACTION_EXIT"));
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.show(getApplicationContext(), "数据加载失败");
						}
					}

					// 加载失败
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						ToastUtil.show(getApplicationContext(), "数据加载失败");
					}

					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						onFailure(statusCode, headers, (String) null, throwable);
					}

					public void onFinish() {
						super.onFinish();
						// 关闭进度提示
						mProgressHUD.dismiss();
					}
				});
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting to page 1 makes the reply handler clear the list, so a pull-down replaces the
		// comments instead of appending to them.
		mPage = 1;
		getBbsReply();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 只有当前页数据已满时才可能还有下一页
		if (mPage * 10 == mDiscusComments.size() && mDiscusComments.size() > 0) {
			mPage++;
			getBbsReply();
		} else {
			ToastUtil.show(SiteDetailActivity.this, "数据已全部加载完毕");
			view.onFooterRefreshComplete();
		}
	}

	private void getBbsReply() {
		RequestParams params = new RequestParams();
		params.put("id", mId);
		params.put("page", mPage);
		// This 10 must match the 10 in onFooterRefresh, or the next-page check misjudges whether
		// more comments exist.
		params.put("perpage", 10);
		HttpUtil.get(this, BaseConfig.GET_BBS_REPLY, params,
				new JsonHttpResponseHandler() {
					// 加载成功
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.i(TAG, response.toString());
						try {
							if (HttpUtil.checkMsg(response, mContext)) {
								JSONArray jarray = response.optJSONArray("data");
								// If the data array is missing, the list is left as it is. On page
								// 1 this means it is not cleared either.
								if (jarray != null) {
									// The old comments are cleared only after a page-1 reply
									// arrives, so they stay visible while a refresh is loading.
									if (mPage == 1)
										mDiscusComments.clear();

									for (int i = 0; i < jarray.length(); i++) {
										// Each array element is parsed into a DiscusComment
										// separately and appended in server order.
										String item = jarray.optString(i);
										DiscusComment discusComment = JsonUtil
												.DataToObject(item,
														new TypeToken<DiscusComment>() {
														}.getType());
										mDiscusComments.add(discusComment);
									}
									mListAdapter.notifyDataSetChanged();
								}
							}
						} catch (UnLoginException e) {
							SiteDetailActivity.this.sendBroadcast(new Intent(
									"com.dalvolor.xsc.ACTION_EXIT"));
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.show(getApplicationContext(), "数据加载失败");
						}
					}

					// 加载失败
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						ToastUtil.show(getApplicationContext(), "数据加载失败");
						// 下一页没有取到，页数退回
						if (mPage > 1) {
							mPage--;
						}
					}

					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						onFailure(statusCode, headers, (String) null, throwable);
					}

					public void onFinish() {
						super.onFinish();
						// Both completions are called because either pull gesture, or onCreate,
						// may have started this request.
						pulltorefreshview.onHeaderRefreshComplete();
						pulltorefreshview.onFooterRefreshComplete();
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 100 triggers a reload of page 1; requestCode is not checked.
		if (resultCode == 100) {
			mPage = 1;
			getBbsReply();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
