/*
 * Shows one school's detail page: a title, a header pager of pictures with a dot per page, and a
 * pager of three tabs switched by radio buttons. A next button carries the loaded school to
 * SchoolApplyActivity. initData reads the name and id from the intent, shows a cached detail at
 * once, then requests fresh detail. A good reply rebuilds the tab adapter and pictures and
 * rewrites the cache. The tab pager and radio buttons follow each other through onPageSelected and
 * onCheckedChanged.
 */
package com.dalvolor.xsc.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.XscApp;
import com.dalvolor.xsc.adapter.SchoolInfoTabAdapter;
import com.dalvolor.xsc.adapter.TabMainViewPageAdapter;
import com.dalvolor.xsc.config.BaseConfig;
import com.dalvolor.xsc.model.SchoolInfo;
import com.dalvolor.xsc.util.ACache;
import com.dalvolor.xsc.util.AppTools;
import com.dalvolor.xsc.util.HttpUtil;
import com.dalvolor.xsc.util.JsonUtil;
import com.dalvolor.xsc.util.Log;
import com.dalvolor.xsc.util.ToastUtil;
import com.dalvolor.xsc.util.UnLoginException;
import com.dalvolor.xsc.view.ProgressHUD;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 学校详情信息
 * 
 */
public class SchoolInfoActivity extends BaseActivity {

	// 学校名称
	private String mSchoolXxmc;

	// 学校标识码
	private String mSchoolXxbsm;
	
	@InjectView(R.id.lyt_dots)
	LinearLayout mLytDots;

	@InjectView(R.id.tab_header_viewpager)
	ViewPager headerViewPager;

	@InjectView(R.id.tv_top_title)
	TextView mTvTitle;

	@InjectView(R.id.tab_viewpager)
	ViewPager tabViewPager;

	private ACache mCache;
	/**
	 * Cache key built in initData from the detail endpoint plus the school id; with no id extra
	 * the concatenation ends in "null".
	 */
	private String mCacheFile = "";

	/**
	 * Header pages and their dots are always rebuilt together, so dot i marks page i.
	 */
	private List<ImageView> mImageViews = new ArrayList<ImageView>();

	private SchoolInfo mSchoolDetail;

	private List<ImageView> dots = new ArrayList<ImageView>();

	// 对应固定图片
	private int[] mDrawables = new int[] { R.drawable.ic_school_default };

	@InjectViews({ R.id.grid_nav_news, R.id.grid_nav_edu, R.id.grid_nav_school })
	List<RadioButton> mRadioButtons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_school_info);
		ButterKnife.inject(this);

		// Created before initData, which reads the cache right away.
		mCache = ACache.get(this);

		initView();

		initData();
	}

	private void initView() {
		// 顶部广告
		headerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Only the dot at the new position stays selected; for position 1 of three pages,
				// dots 0 and 2 are cleared.
				for (int i = 0; i < dots.size(); i++) {
					dots.get(i).setSelected(i == position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		/**
		 * tab主页面
		 */
		tabViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < mRadioButtons.size(); i++) {
					// Checking a button fires onCheckedChanged, which asks the pager for the page
					// already shown; unchecking the others fires it with false, which it ignores.
					mRadioButtons.get(i).setChecked(i == position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@OnCheckedChanged({ R.id.grid_nav_news, R.id.grid_nav_edu, R.id.grid_nav_school })
	void onCheckedChanged(RadioButton rb, boolean isChecked) {
		// On a check, the button's index in mRadioButtons is the page to show: the edu button at
		// index 1 shows page 1.
		if (isChecked) {
			for (int i = 0; i < mRadioButtons.size(); i++) {
				if (rb == mRadioButtons.get(i)) {
					tabViewPager.setCurrentItem(i);
					return;
				}
			}
		}
	}

	@OnClick(R.id.btn_top_back)
	void onBackPressed(View view) {
		onBackPressed();
	}

	@OnClick(R.id.next)
	void onRightBtnClicked(View v) {
		// mSchoolDetail is set from the cache or the server reply; until then the button only
		// shows an error toast.
		if (mSchoolDetail != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("school", mSchoolDetail);
			AppTools.toIntent(this, bundle, SchoolApplyActivity.class);
		} else {
			ToastUtil.show(this, "学校信息错误!");
		}
	}

	private void initData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mSchoolXxmc = extras.getString("school_xxmc");
			mSchoolXxbsm = extras.getString("school_xxbsm");
		}

		// 缓存键依赖学校标识码，须在读取参数之后计算
		mCacheFile = BaseConfig.GET_SCHOOL_DETAIL + mSchoolXxbsm;

		// A cache hit fills the tabs at once while the request runs; a miss leaves the tab pager
		// without an adapter until the reply arrives.
		mSchoolDetail = (SchoolInfo) mCache.getAsObject(mCacheFile);

		// Installs the fallback picture first; loadSchoolAd replaces it when the detail has
		// pictures.
		defaultSchoolAd();

		if (mSchoolDetail != null) {
			mSchoolInfoTabAdapter = new SchoolInfoTabAdapter(getSupportFragmentManager(), mSchoolDetail);
			tabViewPager.setAdapter(mSchoolInfoTabAdapter);
			if (mSchoolDetail.getPIC() != null && mSchoolDetail.getPIC().size() > 0) {
				loadSchoolAd(mSchoolDetail.getPIC());
			}
		}

		if (extras != null) {
			if (mSchoolXxmc != null) {
				setTitle(mSchoolXxmc);
			}

			// No request is made without an id, so the page keeps whatever the cache gave.
			if (mSchoolXxbsm != null) {
				getSchoolDetail(mSchoolXxbsm);
			}
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		mTvTitle.setText(title);
	}

	private SchoolInfoTabAdapter mSchoolInfoTabAdapter;

	// 学校详情
	private void getSchoolDetail(String xxbsm) {
		RequestParams params = new RequestParams();
		params.put("xxbsm", xxbsm);
		params.put("PHPSESSID", XscApp.get().getCurrentUser().getSession_id());		
		HttpUtil.get(SchoolInfoActivity.this, BaseConfig.GET_SCHOOL_DETAIL, params, new JsonHttpResponseHandler() {
			@SuppressWarnings("deprecation")
			private ProgressHUD mProgressHUD;

			@Override
			public void onStart() {
				super.onStart();
				mProgressHUD = ProgressHUD.show(mContext, true, true, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						mProgressHUD.dismiss();
					}
				});
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.i(TAG, response.toString());
				try {
					if (HttpUtil.checkMsg(response, SchoolInfoActivity.this)) {
						JSONObject data = response.optJSONObject("data");
						// A reply without a data object makes data null and toString throws, which
						// the general catch turns into the load-failure toast.
						mSchoolDetail = JsonUtil.DataToObject(data.toString(), new TypeToken<SchoolInfo>() {
						}.getType());
						if (mSchoolDetail != null) {
							mSchoolInfoTabAdapter = new SchoolInfoTabAdapter(getSupportFragmentManager(), mSchoolDetail);
							tabViewPager.setAdapter(mSchoolInfoTabAdapter);
							if (mSchoolDetail.getPIC() != null && mSchoolDetail.getPIC().size() > 0) {
								loadSchoolAd(mSchoolDetail.getPIC());
							}
							// Cached only after a successful parse, replacing the entry this page
							// read on open.
							mCache.put(mCacheFile, mSchoolDetail);
						}
					}
				} catch (UnLoginException e) {
					sendBroadcast(new Intent("com.dalvolor.xsc.ACTION_EXIT"));
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show(SchoolInfoActivity.this, "数据加载失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.show(SchoolInfoActivity.this, "数据加载失败");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				onFailure(statusCode, headers, (String) null, throwable);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				mProgressHUD.dismiss();
			}
		});
	}

	/**
	 * 默认展示图片
	 */
	public void defaultSchoolAd() {
		// Clearing the dot row and both lists first keeps page and dot indexes aligned.
		mLytDots.removeAllViews();
		mImageViews.clear();
		dots.clear();

		for (int drawable : mDrawables) {
			SmartImageView iv = (SmartImageView) LayoutInflater.from(this).inflate(R.layout.layout_smart_imageview, null);
			iv.setBackgroundResource(drawable);
			mImageViews.add(iv);

			ImageView dot = new ImageView(this);
			dot.setImageResource(R.drawable.dots);
			// Dots are 30 pixels wide; setSelected on a dot marks the current page.
			ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(30, ViewGroup.LayoutParams.WRAP_CONTENT);
			dot.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			dot.setLayoutParams(param);
			dots.add(dot);
			mLytDots.addView(dot);
		}

		headerViewPager.setAdapter(new TabMainViewPageAdapter(mImageViews));
		// The pager starts on page 0, so its dot is selected here; mDrawables has one entry, so
		// index 0 exists.
		dots.get(0).setSelected(true);
	}

	/**
	 * 动态广告展示
	 */
	public void loadSchoolAd(ArrayList<String> schoolAd) {
		// Any exception is only printed, leaving the header as far as it got; callers pass only
		// non-empty lists, which dots.get(0) needs.
		try {
			mLytDots.removeAllViews();
			mImageViews.clear();
			dots.clear();
			for (String url : schoolAd) {
				SmartImageView iv = (SmartImageView) LayoutInflater.from(this).inflate(R.layout.layout_smart_imageview,
						null);
				// Each URL becomes one page loaded through SmartImageView plus one dot, in list
				// order.
				iv.setImageUrl(url);
				mImageViews.add(iv);

				ImageView dot = new ImageView(this);
				dot.setImageResource(R.drawable.dots);
				ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(30, ViewGroup.LayoutParams.WRAP_CONTENT);
				dot.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				dot.setLayoutParams(param);
				dots.add(dot);
				mLytDots.addView(dot);
			}
			headerViewPager.setAdapter(new TabMainViewPageAdapter(mImageViews));
			dots.get(0).setSelected(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
