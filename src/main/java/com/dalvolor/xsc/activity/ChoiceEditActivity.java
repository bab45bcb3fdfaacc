/*
 * Lets the user change the school of an existing wish, or submit it unchanged. `onCreate` binds
 * the views, colours the notice text and reads the wish, its type and its id from the intent
 * extras. It then posts for the schools of the user's region and type, and puts the wish's current
 * school first in the spinner. Each spinner selection fills the school detail fields and shows one
 * of two actions. A different school shows Save, which posts the new school and a reason. The
 * wish's own school shows Submit, which posts a status change. Either request, when the server
 * reports success, sets result 101 and closes the screen. `mChoice`, `school_type` and `choice_id`
 * are set once in `getData` and read by every request; `mSchoolId` follows the spinner.
 */
package com.dalvolor.xsc.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.XscApp;
import com.dalvolor.xsc.config.BaseConfig;
import com.dalvolor.xsc.model.SchoolInfo;
import com.dalvolor.xsc.model.WishInfoModel;
import com.dalvolor.xsc.util.HttpUtil;
import com.dalvolor.xsc.util.JsonUtil;
import com.dalvolor.xsc.util.Log;
import com.dalvolor.xsc.util.ToastUtil;
import com.dalvolor.xsc.util.UnLoginException;
import com.dalvolor.xsc.view.ProgressHUD;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.Header;
import org.json.JSONObject;

public class ChoiceEditActivity extends BaseActivity {

    Spinner mSpnSchool;
    TextView mLblSchool;
    TextView mSchoolPlan;
    TextView mSchoolNum;
    TextView mSchoolApplyNum;
    TextView mSchoolAddress;
    TextView mSchoolType;
    TextView mSchoolLearnType;
    TextView mSchoolTel;
    EditText mTxtReason;
    Button lblNotice;
    Button mSaveBtn;
    Button mSubmitBtn;
    MultiStateView mProgressLayout;
    /**
     * The wish being edited, read from the "wish_info" extra. The spinner handler and the sort
     * comparator both compare against it, so it must be set before the school list arrives.
     */
    private WishInfoModel mChoice;
    /**
     * Id of the school now shown in the spinner, set by `onItemSelected` and sent by `editWish` as
     * `xx_jbxx_id`.
     */
    private String mSchoolId;
    private String choice_id;
    private String school_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_edit);
        // Injection must come first, because `initNotice` and `getData` both write to bound views.
        ButterKnife.inject(this);
        initNotice();
        getData(getIntent().getExtras());
    }

    private void initNotice() {
        SpannableStringBuilder builder = new SpannableStringBuilder(lblNotice.getText().toString());
        ForegroundColorSpan foreDark = new ForegroundColorSpan(getResources().getColor(R.color.textDark));
        ForegroundColorSpan foreRed = new ForegroundColorSpan(getResources().getColor(R.color.red));

        // `indexStart` is the length of the lead-in text, 17 chars. `indexEnd` is the length of
        // the document title, 6 chars, and is used as a span length, not an end index. So the
        // lead-in 0..17 is dark, the title 17..23 is red, and 23..24 is dark again. The label text
        // must be at least 24 chars long, or `setSpan` throws.
        int indexStart = "点击“提交申请”，即表明你已阅读<".length();
        int indexEnd = "告家长承诺书".length();
        builder.setSpan(
                foreDark,
                0,
                indexStart,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With `SPAN_INCLUSIVE_INCLUSIVE`, text inserted at either edge of the title would also
        // turn red; the surrounding dark spans are exclusive, so they do not grow.
        builder.setSpan(
                foreRed,
                indexStart,
                indexStart + indexEnd,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // A fresh span object is needed here: reusing `foreDark` would move that span instead of
        // adding a second one.
        builder.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.textDark)),
                indexStart + indexEnd,
                indexStart + indexEnd + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        lblNotice.setText(builder);
    }

    /**
     * Shows the chosen school's details and picks the action. If the school's id equals the wish's
     * `SCHOOL_ID`, only Submit is visible and the reason is reset to the stored one and locked
     * grey. Otherwise only Save is visible and the reason is unlocked on white, keeping whatever
     * text it held.
     */
    void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        SchoolInfo school = (SchoolInfo) parent.getItemAtPosition(position);
        if (school != null) {
            mLblSchool.setText(school.toString());
            mSchoolNum.setText(school.getXXBSM());
            mSchoolAddress.setText(school.getXXDZ());
            mSchoolType.setText(school.getXXZDCXLXDM());
            mSchoolLearnType.setText(school.getXXBXLXDM());
            mSchoolTel.setText(school.getBGDH());
            mSchoolPlan.setText(school.getPLAN_NUMBER());
            mSchoolApplyNum.setText(school.getAPPLY_NUMBER());
            mSchoolId = school.getXX_JBXX_ID();
            if (school.getXX_JBXX_ID().equals(mChoice.getSCHOOL_ID())) {
                mSaveBtn.setVisibility(View.GONE);
                mSubmitBtn.setVisibility(View.VISIBLE);
                mTxtReason.setText(mChoice.getREASON());
                mTxtReason.setFocusable(false);// 设置不能输入内容
                mTxtReason.setBackgroundColor(0xFFE9E9E9);
            } else {
                mSaveBtn.setVisibility(View.VISIBLE);
                mSubmitBtn.setVisibility(View.GONE);
                // `setFocusable(false)` also clears focus-in-touch-mode, so both flags must be
                // turned back on for the field to take taps and typing again.
                mTxtReason.setFocusable(true);
                mTxtReason.setFocusableInTouchMode(true);//触屏
                mTxtReason.setBackgroundColor(0xFFFFFFFF);

            }
        }
    }

    void openNotice(View v) {
        PromissoryNoteActivity.open(mContext);
    }

    /**
     * Validates the reason, then posts the edited wish to `EDIT_WISH` with the user id, session
     * id, wish type, wish id, selected school id and reason. The reason is trimmed before its
     * length is checked: "  abcd " becomes "abcd", which has 4 chars, so the request is rejected
     * with a toast and nothing is sent.
     */
    void editWish(View v) {

        final String reason = mTxtReason.getText().toString().trim();
        if (reason.length() < 5) {
            ToastUtil.show(this, "申请理由必填，最少5个字符");
        } else {
            RequestParams params = new RequestParams();
            params.put("user_id", XscApp.get().getCurrentUser().getUser_id());
            params.put("PHPSESSID", XscApp.get().getCurrentUser().getSession_id());
            params.put("type", school_type);
            params.put("id", choice_id);
            params.put("xx_jbxx_id", mSchoolId);
            params.put("reason", reason);
            HttpUtil.post(this, BaseConfig.EDIT_WISH, params, new JsonHttpResponseHandler() {
                // The progress dialog belongs to this one request. It is shown in `onStart` and
                // dismissed in `onFinish`, or earlier if the user cancels it.
                ProgressHUD mProgressHUD;

                @Override
                public void onStart() {
                    super.onStart();
                    mProgressHUD = ProgressHUD.show(mContext, true, true, new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            mProgressHUD.dismiss();
                        }
                    });
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.i(TAG, response.toString());
                    try {
                        // The response is read only when `checkMsg` accepts it. An
                        // `UnLoginException` from it is caught below and broadcasts the app's exit
                        // action.
                        if (HttpUtil.checkMsg(response, ChoiceEditActivity.this)) {
                            JSONObject data = response.optJSONObject("data");
                            if (data != null) {
                                ToastUtil.show(getApplicationContext(), data.optString("message"));
                                // The server message is toasted either way, but the result is set
                                // and the screen closed only when `data.status` is true; otherwise
                                // the user stays on the form.
                                if (data.optBoolean("status")) {
                                    setResult(101);
                                    finish();
                                }
                            }
                        }
                    } catch (UnLoginException e) {
                        sendBroadcast(new Intent("com.dalvolor.xsc.ACTION_EXIT"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show(ChoiceEditActivity.this, "数据加载失败");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    ToastUtil.show(ChoiceEditActivity.this, "数据加载失败");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // A JSON error body is passed on to the string overload, so both failure
                    // shapes show the same toast.
                    onFailure(statusCode, headers, (String) null, throwable);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    mProgressHUD.dismiss();
                }
            });
        }
    }

    /**
     * Sends only the wish id, type and the fixed status "2" to `UPDATE_MYWISH`, with no school and
     * no reason. The button is visible only while the spinner shows the wish's existing school, so
     * nothing changed on screen is lost. Unlike `editWish`, it does no checks before posting.
     */
    void submitWish(View v) {
        RequestParams params = new RequestParams();
        params.put("user_id", XscApp.get().getCurrentUser().getUser_id());
        params.put("PHPSESSID", XscApp.get().getCurrentUser().getSession_id());
        params.put("type", school_type);
        params.put("id", choice_id);
        params.put("status", "2");
        HttpUtil.post(this, BaseConfig.UPDATE_MYWISH, params, new JsonHttpResponseHandler() {
            ProgressHUD mProgressHUD;

            @Override
            public void onStart() {
                super.onStart();
                mProgressHUD = ProgressHUD.show(mContext, true, true, new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        mProgressHUD.dismiss();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.i(TAG, response.toString());
                try {
                    if (HttpUtil.checkMsg(response, ChoiceEditActivity.this)) {
                        JSONObject data = response.optJSONObject("data");
                        if (data != null) {
                            ToastUtil.show(getApplicationContext(), data.optString("message"));
                            if (data.optBoolean("status")) {
                                setResult(101);
                                finish();
                            }
                        }
                    }
                } catch (UnLoginException e) {
                    sendBroadcast(new Intent("com.dalvolor.xsc.ACTION_EXIT"));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(ChoiceEditActivity.this, "数据加载失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.show(ChoiceEditActivity.this, "数据加载失败");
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
     * Reads the three extras and shows the stored reason locked, until a different school is
     * picked. `getSchoolList` has to run after `mChoice` is set, because its sort reads it.
     */
    private void getData(Bundle bundle) {
        mChoice = (WishInfoModel) bundle.getSerializable("wish_info");
        school_type = (String) bundle.getSerializable("school_type");
        choice_id = (String) bundle.getSerializable("choice_id");
        mTxtReason.setText(mChoice.getREASON());
        mTxtReason.setFocusable(false);// 设置不能输入内容
        mTxtReason.setBackgroundColor(0xFFE9E9E9);
        getSchoolList();
    }

    /**
     * Posts the user's region and the wish type to `GET_APPLY_SCHOOL`. The layout shows its
     * loading state from `onStart` until `onFinish`.
     */
    private void getSchoolList() {
        RequestParams params = new RequestParams();
        params.put("user_id", XscApp.get().getCurrentUser().getUser_id());
        params.put("PHPSESSID", XscApp.get().getCurrentUser().getSession_id());
        params.put("region", XscApp.get().getCurrentUser().getUser_region());
        params.put("type", school_type);
        HttpUtil.post(this, BaseConfig.GET_APPLY_SCHOOL, params, new JsonHttpResponseHandler() {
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
                    if (HttpUtil.checkMsg(response, ChoiceEditActivity.this)) {
                        ArrayList<SchoolInfo> schoolList = JsonUtil.DataToObject(response.optString("data"), new TypeToken<ArrayList<SchoolInfo>>() {
                        }.getType());
                        // A missing or unparsable `data` value gives null; an empty list keeps the
                        // sort and adapter working and leaves the spinner empty.
                        if (schoolList == null) {
                            schoolList = new ArrayList<>();
                        }
                        // The previously chosen school is moved to the front of the list; the others
                        // keep their order
                        Collections.sort(schoolList, new Comparator<SchoolInfo>() {
                            // Returns `Boolean.compare(second matches, first matches)`. If the
                            // first item matches and the second does not, this is compare(false,
                            // true) = -1, so the match sorts ahead. Two non-matches compare as 0
                            // and keep their order, because `Collections.sort` is stable.
                            @Override
                            public int compare(SchoolInfo schoolInfo, SchoolInfo schoolInfo2) {
                                // Matching is done on toString(), not on the id.
                                return Boolean.compare(schoolInfo2.toString().equals(mChoice.toSchool().toString()),
                                        schoolInfo.toString().equals(mChoice.toSchool().toString()));
                            }
                        });
                        // A new non-empty adapter makes the spinner report its first item as
                        // selected. `onItemSelected` then runs for the front entry, so when the
                        // wish's school is in the list, Submit is shown first.
                        mSpnSchool.setAdapter(new ArrayAdapter<>(mContext, R.layout.list_item, schoolList));
                    }
                } catch (UnLoginException e) {
                    sendBroadcast(new Intent("com.dalvolor.xsc.ACTION_EXIT"));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(ChoiceEditActivity.this, "数据加载失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.show(ChoiceEditActivity.this, "数据加载失败");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success and failure alike, so the content state returns even when
                // loading failed.
                mProgressLayout.setViewState(MultiStateView.ViewState.CONTENT);
            }
        });
    }
}
