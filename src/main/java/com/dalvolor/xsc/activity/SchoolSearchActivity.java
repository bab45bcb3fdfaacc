/*
 * Lets the user search schools by keyword and open one of the results. Pressing search on the
 * keyboard validates the trimmed keyword and then calls searchSchool. searchSchool empties the
 * result list and sends the keyword with the current user's session id to the school search
 * endpoint. A checked reply appends the parsed schools to the same list the adapter was built on.
 * Tapping a row passes that school's XXMC and XXBSM values to SchoolInfoActivity in a bundle. An
 * UnLoginException while the reply is handled triggers a broadcast of the exit action.
 */
package com.dalvolor.xsc.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnItemClick;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.XscApp;
import com.dalvolor.xsc.adapter.TabSchoolListAdapter;
import com.dalvolor.xsc.config.BaseConfig;
import com.dalvolor.xsc.model.SchoolInfo;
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

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolSearchActivity extends BaseActivity {
    @InjectView(R.id.txt_keyword)
    EditText mTxtKeyWord;
    @InjectView(R.id.listview)
    ListView mListView;

    /**
     * The adapter receives this exact list in onCreate, so results are changed in place and then
     * notifyDataSetChanged is called. Assigning a new list here would leave the adapter showing
     * the old one.
     */
    private ArrayList<SchoolInfo> mSchools = new ArrayList<SchoolInfo>();
    private TabSchoolListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_search);
        // Must come after setContentView so the views exist, and before mListView is used on the
        // next lines.
        ButterKnife.inject(this);
        adapter = new TabSchoolListAdapter(this, mSchools);
        mListView.setAdapter(adapter);
    }

    @OnClick(R.id.iv_back)
    public void onBackPressed(View v) {
        // Delegates to the platform back behaviour, so the on-screen arrow acts like the system
        // back key.
        onBackPressed();
    }

    @OnEditorAction(R.id.txt_keyword)
    boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed; any other action returns false so default editor
        // handling continues.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = mTxtKeyWord.getText().toString().trim();
            // The checks run in order. An empty keyword shows the first toast. A keyword of one or
            // two characters after trimming, such as "ab", shows the minimum-length toast. "abc"
            // or longer starts the search. In all three cases true is returned, so the action
            // counts as handled even when no search runs.
            if (TextUtils.isEmpty(keyword))
                Toast.makeText(this, "你还没有输入关键字哦", Toast.LENGTH_SHORT).show();
            else if (keyword.length() < 3)
                Toast.makeText(this, "搜索关键字最少三个字符", Toast.LENGTH_SHORT).show();
            else
                searchSchool(keyword);

            return true;
        }
        return false;
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bd = new Bundle();
        // The item is read from the list's own adapter at the tapped position and cast to
        // SchoolInfo.
        SchoolInfo school = (SchoolInfo) parent.getAdapter().getItem(position);
        bd.putString("school_xxmc", school.getXXMC());
        bd.putString("school_xxbsm", school.getXXBSM());
        AppTools.toIntent(SchoolSearchActivity.this, bd,
                SchoolInfoActivity.class);
    }

    public void searchSchool(String schoolName) {
        // Clearing and refreshing before the request removes the previous search's results from
        // the screen while the new search loads.
        mSchools.clear();
        adapter.notifyDataSetChanged();
        RequestParams params = new RequestParams();
        params.put("word", schoolName);
        // A current user must exist, because its session id is read directly and sent as the
        // PHPSESSID parameter.
        params.put("PHPSESSID", XscApp.get().getCurrentUser().getSession_id());
        HttpUtil.get(SchoolSearchActivity.this, BaseConfig.SCHOOL_SEARCH,
                params, new JsonHttpResponseHandler() {
                    // The HUD is created in onStart and dismissed either when the user cancels it
                    // or in onFinish.
                    ProgressHUD mProgressHUD;
                    // 开始加载数据
                    public void onStart() {
                        super.onStart();
                        mProgressHUD = ProgressHUD.show(mContext, true, true,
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
                            // checkMsg decides whether the reply is usable. It can also throw
                            // UnLoginException, which the first catch below turns into the exit
                            // broadcast.
                            if (HttpUtil.checkMsg(response, SchoolSearchActivity.this)) {
                                // If the reply has no data array, data is null here. The next
                                // statement then throws, and the generic catch shows the
                                // load-failure toast.
                                JSONArray data = response.optJSONArray("data");
                                ArrayList<SchoolInfo> school = JsonUtil
                                        .DataToObject(
                                                data.toString(),
                                                new TypeToken<ArrayList<SchoolInfo>>() {
                                                }.getType());
                                // Results are appended rather than replacing the list; the list
                                // was already emptied in searchSchool.
                                mSchools.addAll(school);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (UnLoginException e) {
                            SchoolSearchActivity.this.sendBroadcast(new Intent(
                                    "com.dalvolor.xsc.ACTION_EXIT"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(SchoolSearchActivity.this, "数据加载失败");
                        }
                    }

                    // 加载失败
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        ToastUtil.show(SchoolSearchActivity.this, "数据加载失败");
                    }

                    // A failure carrying a JSON body is routed into the string overload, so both
                    // failure kinds show the same toast.
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        onFailure(statusCode, headers, (String) null, throwable);
                    }

                    public void onFinish() {
                        // onFinish runs after either success or failure, so the HUD is closed on
                        // both paths.
                        super.onFinish();
                        // 关闭进度提示
                        mProgressHUD.dismiss();
                    }
                });
    }

}
