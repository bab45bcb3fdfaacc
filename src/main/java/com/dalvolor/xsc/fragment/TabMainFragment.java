/*
 * Shows a news list with a header carousel of ads, and loads both from the server whenever
 * onResumeFragment is called. Each request first replays any cached response, keyed by its request
 * URI, through the same onSuccess used for the network reply, and then caches the network reply.
 * News entries are parsed into mNews, which the list adapter was built on. Ad results rebuild the
 * pager pages and indicator dots in the header. onCreateView must run before onResumeFragment,
 * because the response handlers use mProgressLayout, mListAdapter and the header views.
 */
package com.dalvolor.xsc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.activity.NewsActivity;
import com.dalvolor.xsc.activity.WebViewActivity;
import com.dalvolor.xsc.adapter.TabMainListAdapter;
import com.dalvolor.xsc.adapter.TabMainViewPageAdapter;
import com.dalvolor.xsc.config.BaseConfig;
import com.dalvolor.xsc.model.Ad;
import com.dalvolor.xsc.model.News;
import com.dalvolor.xsc.util.ACache;
import com.dalvolor.xsc.util.AppTools;
import com.dalvolor.xsc.util.HttpUtil;
import com.dalvolor.xsc.util.JsonUtil;
import com.dalvolor.xsc.util.ToastUtil;
import com.dalvolor.xsc.util.UnLoginException;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabMainFragment extends MainFragment
{
    /**
     * The list shows the header at position 0, so item positions are offset by one.
     */
    @InjectView(R.id.list_view)
    ListView mListView;
    /**
     * The news request switches this between LOADING and CONTENT; the ad request never touches it.
     */
    @InjectView(R.id.progress_layout)
    MultiStateView mProgressLayout;

    /**
     * These three views live in the separately inflated header layout, so initView finds them by
     * hand instead of injecting them.
     */
    ViewPager mViewPager;
    TextView mLblTitle;
    LinearLayout mLytDots;
    /**
     * Built from the host activity and used both for the header and for each carousel image.
     */
    private LayoutInflater mInflater;

    private TabMainListAdapter mListAdapter;
    /**
     * Filled in place by the news response; the adapter was given this list at creation and is
     * only notified afterwards.
     */
    private List<News> mNews = new ArrayList<News>();

    /**
     * Set in onAttach and used as the context for requests, the cache, toasts and every screen
     * launch.
     */
    private Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tab_main, null);
        // Injection must come before initView, which calls mListView.
        ButterKnife.inject(this, v);
        mInflater = LayoutInflater.from(mActivity);
        initView();
        return v;
    }

    private void initView()
    {
        View header = mInflater.inflate(R.layout.fragment_tab_main_header, null);
        mViewPager = (ViewPager) header.findViewById(R.id.viewPager);
        mLblTitle = (TextView) header.findViewById(R.id.lbl_title);
        mLytDots = (LinearLayout) header.findViewById(R.id.lyt_dots);

        // The header is added before setAdapter, which older Android versions require.
        mListView.addHeaderView(header);
        mListAdapter = new TabMainListAdapter(mActivity, mNews);
        mListView.setAdapter(mListAdapter);
    }

    @OnItemClick(R.id.list_view)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // parent.getAdapter() is the list's wrapping adapter, so the position counts the header:
        // position 1 yields mNews.get(0).
        News news = (News) parent.getAdapter().getItem(position);
        // The header view has no item behind it
        if (news == null)
        {
            return;
        }
        if (!TextUtils.isEmpty(news.getUrl()))
        {
            // The suffix check is case-sensitive, so "a.pdf" goes to open_Url while "a.PDF" opens
            // the in-app web view.
            if (news.getUrl().endsWith(".pdf"))
            {
                AppTools.open_Url(news.getUrl(), mActivity);
            }
            else
            {
                // These are the same two keys the carousel images and the More tab pass to
                // WebViewActivity.
                Bundle bundle = new Bundle();
                bundle.putString("webview_title", news.getTitle());
                bundle.putString("webview_url", news.getUrl());
                AppTools.toIntent(mActivity, bundle,
                        WebViewActivity.class);
            }
        }
        else
        {
            // An item with no URL opens the news screen only for types 1 and 2; a tap on any other
            // type does nothing.
            if (2 == news.getType() || 1 == news.getType())
            {
                Bundle bundle = new Bundle();
                bundle.putSerializable("news", news);
                AppTools.toIntent(mActivity, bundle,
                        NewsActivity.class);
            }
        }
    }

    @Override
    public void onPauseFragment() {
    }

    /**
     * Every call sends both requests again, and the cached copies are replayed first, so a repeat
     * visit shows data before the network replies.
     */
    @Override
    public void onResumeFragment() {
        getNewsList();
        getTopAd();
    }

    private void getNewsList()
    {
        // Sent with no parameters, so the cache key is just the news URL.
        HttpUtil.post(mActivity, BaseConfig.GET_NEWS_LIST,
                null, new JsonHttpResponseHandler()
                {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Show the cached response first; status -1 marks it as cached
                        String cache = ACache.get(mActivity).getAsString(getRequestURI().toString());
                        // With no cache the spinner is shown; otherwise the list becomes visible
                        // at once and the cached JSON is fed to onSuccess.
                        if (TextUtils.isEmpty(cache))
                        {
                            mProgressLayout.setViewState(MultiStateView.ViewState.LOADING);
                        }
                        else
                        {
                            mProgressLayout.setViewState(MultiStateView.ViewState.CONTENT);
                            try
                            {
                                // Runs synchronously inside onStart with null headers, before any
                                // network reply.
                                onSuccess(-1, null, new JSONObject(cache));
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                                // If the cached text is not valid JSON, this falls back to the
                                // spinner until the network reply arrives.
                                mProgressLayout.setViewState(MultiStateView.ViewState.LOADING);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try
                        {
                            // When checkMsg returns false, nothing is shown and nothing is cached;
                            // an UnLoginException from it is handled below.
                            if (HttpUtil.checkMsg(response,
                                    mActivity)) {
                                JSONArray data = response.optJSONArray("data");
                                // An empty or missing array keeps the previous list and shows a
                                // toast; the response is still cached below.
                                if (data == null || data.length() == 0)
                                {
                                    ToastUtil.show(mActivity, "数据加载失败");
                                }
                                else
                                {
                                    // Clearing first means the network reply replaces the cached
                                    // replay instead of appending to it: 5 cached items followed
                                    // by 6 fetched items gives a list of 6.
                                    mNews.clear();
                                    for (int i = 0; i < data.length(); i++)
                                    {
                                        // Each element is parsed from its string form into a News
                                        // object.
                                        mNews.add(JsonUtil.DataToObject(data
                                                .optString(i),
                                                new TypeToken<News>() {
                                                }.getType()));
                                    }
                                    mListAdapter.notifyDataSetChanged();
                                }
                                // The replayed cache (status -1) is not written back; only real
                                // replies update the cache.
                                if (-1 != statusCode)
                                {
                                    ACache.get(mActivity).put(getRequestURI().toString(), response.toString());
                                }
                            }
                        }
                        catch (UnLoginException e)
                        {
                            // A session that is no longer logged in sends the app-wide exit
                            // broadcast instead of showing a toast.
                            mActivity.sendBroadcast(new Intent("com.dalvolor.xsc.ACTION_EXIT"));
                        }
                        catch (Exception e)
                        {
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
                        // Sends the JSON failure through the string overload so both failure kinds
                        // show the same toast; the cast picks that overload.
                        onFailure(statusCode, headers, (String) null, throwable);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success or failure, so the spinner shown in onStart is always
                        // replaced with the content view.
                        mProgressLayout.setViewState(MultiStateView.ViewState.CONTENT);
                    }
                });
    }

    private void getTopAd()
    {
        RequestParams params = new RequestParams();
        // The "pos" parameter is part of the request URI, so the cache key differs from the news
        // request's key.
        params.put("pos", "index_top");
        HttpUtil.get(mActivity, BaseConfig.GET_AD,
                params, new JsonHttpResponseHandler()
                {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Show the cached response first; status 0 marks it as cached
                        String response = ACache.get(mActivity).getAsString(getRequestURI().toString());
                        // The ad request sets no loading state, so with an empty cache the header
                        // just waits for the network.
                        if (!TextUtils.isEmpty(response))
                        {
                            try
                            {
                                onSuccess(0, null, new JSONObject(response));
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try
                        {
                            if(HttpUtil.checkMsg(response,
                                    mActivity))
                            {
                                JSONArray data = response
                                        .optJSONArray("data");
                                List<Ad> datas = new ArrayList<Ad>();
                                // Only elements that are JSON objects are parsed; null or
                                // non-object entries are skipped.
                                for (int i = 0; i < data.length(); i++)
                                {
                                    JSONObject di = data.optJSONObject(i);
                                    if (di != null)
                                    {
                                        datas.add(JsonUtil.DataToObject(
                                                di.toString(),
                                                new TypeToken<Ad>() {
                                                }.getType()));
                                        mListAdapter.notifyDataSetChanged();
                                    }
                                }
                                // Called even when no ads were parsed; initViewpager ignores an
                                // empty list, so the previous carousel stays.
                                initViewpager(datas);
                                // Status 0 marks the cached replay, which is not written back.
                                if (statusCode != 0)
                                {
                                    ACache.get(mActivity).put(getRequestURI().toString(), response.toString());
                                }
                            }
                        }
                        catch (UnLoginException e)
                        {
                            mActivity.sendBroadcast(new Intent("com.dalvolor.xsc.ACTION_EXIT"));
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds one image page and one indicator dot per ad, at matching indexes, so a page position
     * is also a dot index and an index into datas.
     */
    private void initViewpager(final List<Ad> datas)
    {
        if (datas.size() > 0)
        {
            List<ImageView> imageViews = new ArrayList<ImageView>();
            final List<ImageView> dots = new ArrayList<ImageView>();

            // Old dots are removed first, because this runs twice per resume (cache replay, then
            // network) and would otherwise double the dots.
            mLytDots.removeAllViews();
            for (Ad ad : datas) {
                SmartImageView iv = (SmartImageView) mInflater.inflate(
                        R.layout.layout_smart_imageview, null);
                iv.setImageUrl(ad.getPic(), R.drawable.ic_default_loading);
                // The tag carries the ad, so the click listener reads the title and URL from the
                // view that was tapped.
                iv.setTag(ad);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Ad ad = (Ad)v.getTag();
                        Bundle bundle = new Bundle();
                        bundle.putString("webview_title", ad.getTitle());
                        bundle.putString("webview_url", ad.getUrl());
                        AppTools.toIntent(mActivity, bundle, WebViewActivity.class);
                    }
                });
                imageViews.add(iv);

                ImageView dot = new ImageView(mActivity);
                dot.setImageResource(R.drawable.dots);
                // Each dot is 30 pixels wide with its height wrapped to the drawable.
                ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(30,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                dot.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                dot.setLayoutParams(param);
                dots.add(dot);
                mLytDots.addView(dot);
            }

            // A new adapter replaces every page from the earlier call.
            mViewPager.setAdapter(new TabMainViewPageAdapter(imageViews));
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    for (int i = 0; i < dots.size(); i++) {
                        // Only the dot at the selected position is marked selected: with 3 ads and
                        // page 1 selected, the dots become false, true, false.
                        dots.get(i).setSelected(i == position);
                    }
                    mLblTitle.setText(datas.get(position).getTitle());
                }

                @Override
                public void onPageScrolled(int position,
                        float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Sets the first page's dot and title directly, since the listener has not fired for
            // that page.
            dots.get(0).setSelected(true);
            mLblTitle.setText(datas.get(0).getTitle());
        }
    }
}
