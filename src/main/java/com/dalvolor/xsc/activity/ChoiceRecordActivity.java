/*
 * Shows the progress timeline of one wish. `onCreate` reads the "id" extra and, if it is
 * non-empty, sends a GET to `GET_WISH_TIME_LINE`. Each element of the returned `data` array is
 * parsed on its own into a `WishTimeline`, and the list is handed to a `ChoiceRecordAdapter`.
 * While the request runs, the layout shows its loading state. Parse errors and request failures
 * toast and close the screen.
 */
package com.dalvolor.xsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.adapter.ChoiceRecordAdapter;
import com.dalvolor.xsc.config.BaseConfig;
import com.dalvolor.xsc.model.WishTimeline;
import com.dalvolor.xsc.util.HttpUtil;
import com.dalvolor.xsc.util.JsonUtil;
import com.dalvolor.xsc.util.Log;
import com.dalvolor.xsc.util.ToastUtil;
import com.dalvolor.xsc.util.UnLoginException;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChoiceRecordActivity extends BaseActivity {

    ListView mListView;
    MultiStateView mProgressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_record);
        ButterKnife.inject(this);
        // The finally block runs whether or not reading the extra throws. An empty or absent id
        // shows the invalid-data toast instead of loading.
        String id = null;
        try {
            id = getIntent().getExtras().getString("id");
        } finally {
            if (TextUtils.isEmpty(id)) {
                ToastUtil.show(mContext, "传入数据不合法");
            } else {
                getWishTimeline(id);
            }
        }

    }

    private void getWishTimeline(String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpUtil.get(this, BaseConfig.GET_WISH_TIME_LINE, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                mProgressLayout.setViewState(MultiStateView.ViewState.LOADING);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.i(TAG, response.toString());
                try {
                    if (HttpUtil.checkMsg(response, mContext)) {
                        JSONArray data = response.optJSONArray("data");
                        // An absent or empty array only toasts "no track" and returns. `onFinish`
                        // still switches to content, so an empty list is shown.
                        if (data == null || data.length() == 0) {
                            ToastUtil.show(getApplicationContext(), "暂无轨迹");
                            return;
                        }
                        List<WishTimeline> datas = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            // `optString(i)` gives each element's JSON text, which is then parsed
                            // one entry at a time into a `WishTimeline`.
                            datas.add(JsonUtil.DataToObject(data.optString(i), new TypeToken<WishTimeline>() {
                            }.getType()));
                        }
                        mListView.setAdapter(new ChoiceRecordAdapter(mContext, datas));
                    }
                } catch (UnLoginException e) {
                    sendBroadcast(new Intent("com.dalvolor.xsc.ACTION_EXIT"));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(getApplicationContext(), "数据加载失败");
                    // Unlike the edit screen, a parse error here closes the screen after the
                    // toast.
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                ToastUtil.show(getApplicationContext(), "数据加载失败");
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The string-body failure is passed on to the JSON overload, so every failure both
                // toasts and finishes.
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success, failure or the empty-data return, always leaving the layout
                // in the content state.
                mProgressLayout.setViewState(MultiStateView.ViewState.CONTENT);
            }
        });

    }
}
