/*
 * Lists the current student's StuLocus records, fetched from the server once at creation. onCreate
 * binds the views and calls stuLocus, which posts the student id. Its handler shows the loading
 * state until the request ends, converts each element of the reply's data array into a StuLocus
 * and hands the list to a StudentRecordAdapter. A transport or parse failure shows a toast and
 * closes the activity, while a login error sends the exit broadcast.
 */
package com.dalvolor.xsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.XscApp;
import com.dalvolor.xsc.adapter.StudentRecordAdapter;
import com.dalvolor.xsc.config.BaseConfig;
import com.dalvolor.xsc.model.StuLocus;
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

public class StudentRecordActivity extends BaseActivity {
    @InjectView(R.id.list) ListView mListView;
    @InjectView(R.id.progress_layout) MultiStateView mProgressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_record);
        ButterKnife.inject(this);
        stuLocus();
    }

    private void stuLocus() {
        RequestParams params = new RequestParams();
        // The records are requested by the current user's student id, and no session field is sent
        // here, unlike the info screen.
        params.put("stuId", XscApp.get().getCurrentUser().getStu_id());
        HttpUtil.post(this, BaseConfig.STULOCUS, params, new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
                mProgressLayout.setViewState(MultiStateView.ViewState.LOADING);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mProgressLayout.setViewState(MultiStateView.ViewState.CONTENT);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.i(TAG, response.toString());
                try {
                    if (HttpUtil.checkMsg(response, mContext)) {
                        JSONArray data = response.optJSONArray("data");
                        // A missing or empty array only shows a toast and returns, leaving the
                        // list without an adapter. onFinish still switches to the content state.
                        if (data == null || data.length() == 0) {
                            ToastUtil.show(getApplicationContext(), "暂无轨迹");
                            return;
                        }
                        List<StuLocus> datas = new ArrayList<StuLocus>();
                        // Each element is turned back into a JSON string with optString and parsed
                        // on its own. A three-element array thus yields three StuLocus objects in
                        // the same order.
                        for (int i = 0; i <data.length() ; i++) {
                            StuLocus record = JsonUtil.DataToObject(data.optString(i), new TypeToken<StuLocus>(){}.getType());
                            datas.add(record);
                        }
                        mListView.setAdapter(new StudentRecordAdapter(mContext, datas));
                    }
                } catch (UnLoginException e) {
                    sendBroadcast(new Intent("com.dalvolor.xsc.ACTION_EXIT"));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(getApplicationContext(), "数据加载失败");
                    // A parse error closes the activity here, so the screen is not left without
                    // its list.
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
                // The delegation runs the other way here: the string-body failure calls the JSON
                // variant with a null body, so both share its toast and finish.
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }
        } );

    }
}
