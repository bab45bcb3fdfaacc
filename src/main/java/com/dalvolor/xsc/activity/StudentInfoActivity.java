/*
 * Shows one student's personal record in a screen of text views, fetched from the server once when
 * the activity is created. onCreate binds the views through ButterKnife and then calls stuView,
 * which posts the session id and handles the JSON reply in an anonymous handler. The handler
 * switches the MultiStateView to loading on start and back to content on finish, and it fills the
 * text views on an accepted reply. On a transport failure it shows a toast and closes the
 * activity.
 */
package com.dalvolor.xsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.XscApp;
import com.dalvolor.xsc.config.BaseConfig;
import com.dalvolor.xsc.model.StuView;
import com.dalvolor.xsc.util.HttpUtil;
import com.dalvolor.xsc.util.JsonUtil;
import com.dalvolor.xsc.util.Log;
import com.dalvolor.xsc.util.ToastUtil;
import com.dalvolor.xsc.util.UnLoginException;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class StudentInfoActivity extends BaseActivity {
    @InjectView(R.id.tv_stu_name) TextView mTvStuName;
    @InjectView(R.id.tv_mb) TextView mTvMb;
    @InjectView(R.id.tv_birthday) TextView mTvBirthday;
    @InjectView(R.id.tv_card_id) TextView mTvCardId;
    @InjectView(R.id.tv_birth_place) TextView mTvBirthPlace;
    @InjectView(R.id.tv_stu_sex) TextView mTvStuSex;
    @InjectView(R.id.tv_mz) TextView mTvMz;
    @InjectView(R.id.tv_stu_id) TextView mTvStuId;
    @InjectView(R.id.progress_layout) MultiStateView mProgressLayout;
    @InjectView(R.id.tv_jg) TextView mTvJg;
    @InjectView(R.id.tv_cur_school) TextView mTvCurSchool;
    @InjectView(R.id.tv_school) TextView mTvSchool;
    @InjectView(R.id.tv_gb) TextView mTvGb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_info);
        // Injection must come after setContentView so the ids resolve, and before stuView so the
        // handler finds its view fields set.
        ButterKnife.inject(this);
        stuView();
    }

    private void stuView() {
        RequestParams params = new RequestParams();
        // The session id is sent as a form field named PHPSESSID, not as a cookie, so it must come
        // from getCurrentUser() of the current login.
        params.put("PHPSESSID", XscApp.get().getCurrentUser().getSession_id());
        HttpUtil.post(this, BaseConfig.STUVIEW, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                mProgressLayout.setViewState(MultiStateView.ViewState.LOADING);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after either success or failure, so the content state comes back even when
                // nothing was filled in.
                mProgressLayout.setViewState(MultiStateView.ViewState.CONTENT);
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.i(TAG, response.toString());
                try {
                    if (HttpUtil.checkMsg(response, mContext)) {
                        // Data is parsed only when checkMsg accepts the reply. The same data is
                        // read here as a StuView for its flat fields, and again below as raw JSON
                        // for the nested ENROLL_SCHOOL and WISH_COUNT objects.
                        StuView stuView = JsonUtil.DataToObject(response.optString("data"), new TypeToken<StuView>(){}.getType());

                        mTvStuName.setText(stuView.getXM());
                        mTvStuSex.setText(stuView.getXBMStr());
                        mTvSchool.setText(stuView.getXXDMNAME());
                        mTvStuId.setText(stuView.getXH());
                        mTvCardId.setText(stuView.getSFZH());

                        JSONObject data = response.optJSONObject("data");
                        JSONObject enroll_school = data.optJSONObject("ENROLL_SCHOOL");
                        // The current-school view keeps its layout text when ENROLL_SCHOOL is
                        // absent or its SCHOOL_NAME is empty.
                        if (enroll_school != null) {
                            String school_name = enroll_school.optString("SCHOOL_NAME");
                            if (!TextUtils.isEmpty(school_name)) {
                                mTvCurSchool.setText(school_name);
                            }
                        }
                        // If WISH_COUNT is absent, wish is null and the next line throws into the
                        // generic catch. That catch shows the failure toast, while the fields set
                        // above keep their values.
                        JSONObject wish = data.optJSONObject("WISH_COUNT");

                        // Values under keys "1" and "2" of WISH_COUNT go to mTvGb and mTvMb. A
                        // missing key gives optString's default rather than an error.
                        mTvGb.setText(wish.optString("1"));
                        mTvMb.setText(wish.optString("2"));
                        mTvJg.setText(stuView.getJG());
                        mTvBirthPlace.setText(stuView.getCSDM());
                        mTvMz.setText(stuView.getMZNAME()); //民族
                        mTvBirthday.setText(stuView.getCSRQ());
                    }
                } catch (UnLoginException e) {
                    // An UnLoginException raised inside the try becomes the ACTION_EXIT broadcast
                    // instead of a toast.
                    sendBroadcast(new Intent("com.dalvolor.xsc.ACTION_EXIT"));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike a transport failure, a parse or field error here keeps the activity
                    // open.
                    ToastUtil.show(getApplicationContext(), "数据加载失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.show(getApplicationContext(), "数据加载失败");
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The JSON-body failure is routed to the string variant with a null body, so both
                // kinds of failure share one toast and finish.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }
}
