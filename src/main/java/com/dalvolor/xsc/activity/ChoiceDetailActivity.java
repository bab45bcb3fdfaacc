/*
 * Shows one application choice, passed in the launching intent under "choice", by fetching its
 * detailed record from the server and filling the text views. getData starts getWishDetail, whose
 * success handler calls showWishDetail. showWishDetail reads both mChoice and mWishInfoModel, so
 * both must be set before it runs. The school type and status then decide whether an edit button
 * and a confirm layout appear. Confirming goes through a dialog and then a second request; a
 * successful confirm, or result code 101 from a child screen, sets result 101 and closes this
 * screen.
 */
package com.dalvolor.xsc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.XscApp;
import com.dalvolor.xsc.config.BaseConfig;
import com.dalvolor.xsc.fragment.TitleBackFragment;
import com.dalvolor.xsc.model.WishInfoModel;
import com.dalvolor.xsc.model.WishModelData;
import com.dalvolor.xsc.util.AppTools;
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

import org.apache.http.Header;
import org.json.JSONObject;

public class ChoiceDetailActivity extends BaseActivity {

    @InjectView(R.id.school_plan)
    TextView mSchoolPlan;
    @InjectView(R.id.school_address)
    TextView mSchoolAddress;
    @InjectView(R.id.school_apply_num)
    TextView mSchoolApplyNum;
    @InjectView(R.id.school_num)
    TextView mSchoolNum;
    @InjectView(R.id.progress)
    MultiStateView mProgressLayout;
    @InjectView(R.id.school_learn_type)
    TextView mSchoolLearnType;
    @InjectView(R.id.status)
    TextView mStatus;
    @InjectView(R.id.school_tel)
    TextView mSchoolTel;
    @InjectView(R.id.school_type)
    TextView mSchoolType;
    @InjectView(R.id.reason)
    TextView mReason;
    @InjectView(R.id.lyt_btn_confirm)
    View mLytConfirm;

    /**
     * Summary taken from the intent. It supplies the title, the id and school type sent to the
     * server, and the status name shown on screen.
     */
    private WishModelData mChoice;
    /**
     * Set only after a successful detail request and null until then. It also travels to the edit
     * screen as "wish_info".
     */
    private WishInfoModel mWishInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_detail);
        // Injection must come after setContentView, since the injector looks up views in the
        // inflated layout.
        ButterKnife.inject(this);

        getData();
    }

    private void getData() {
        // getExtras() is used without a null check, so the launching intent must carry extras. If
        // "choice" is absent, the result is null and no request is made, leaving the views empty.
        mChoice = (WishModelData) getIntent().getExtras().getSerializable("choice");
        if (mChoice != null) {
            setTitle(mChoice.getXXMC());
            getWishDetail(mChoice.getID(), mChoice.getSCHOOL_TYPE());
        }

    }

    private void getWishDetail(String id, String type) {
        RequestParams params = new RequestParams();
        // The session id travels as the PHPSESSID request parameter, so getCurrentUser() must be
        // non-null before this screen opens.
        params.put("PHPSESSID", XscApp.get().getCurrentUser().getSession_id());
        params.put("id", id);
        params.put("type", type);
        HttpUtil.get(ChoiceDetailActivity.this, BaseConfig.GET_WISH_Detail, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // The loading state stays until onFinish, which runs after both success and
                // failure.
                mProgressLayout.setViewState(MultiStateView.ViewState.LOADING);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.i(TAG, response.toString());
                try {
                    // An UnLoginException thrown inside this block broadcasts the exit action
                    // instead of showing a toast.
                    if (HttpUtil.checkMsg(response, ChoiceDetailActivity.this)) {
                        JSONObject data = response.optJSONObject("data");
                        // optJSONObject returns null when "data" is missing. Then data.toString()
                        // throws, and the generic catch shows the load-failure toast.
                        mWishInfoModel = JsonUtil.DataToObject(data.toString(), new TypeToken<WishInfoModel>() {
                        }.getType());
                        if (null != mWishInfoModel) {
                            showWishDetail();
                        }
                    }
                } catch (UnLoginException e) {
                    sendBroadcast(new Intent("com.dalvolor.xsc.ACTION_EXIT"));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(ChoiceDetailActivity.this, "数据加载失败");
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.show(ChoiceDetailActivity.this, "数据加载失败");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The JSON error body is ignored. Delegating to the string overload gives both
                // failure kinds the same toast.
                onFailure(statusCode, headers, (String) null, throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mProgressLayout.setViewState(MultiStateView.ViewState.CONTENT);
            }
        });
    }

    private void showWishDetail() {
        mSchoolNum.setText(mWishInfoModel.getXXBSM());
        mSchoolAddress.setText(mWishInfoModel.getXXDZ());
        mSchoolType.setText(mWishInfoModel.getXXZDCXLXDM());
        mSchoolLearnType.setText(mWishInfoModel.getXXBXLXDM());
        mSchoolTel.setText(mWishInfoModel.getBGDH());
        mReason.setText(mWishInfoModel.getREASON());
        mSchoolPlan.setText(mWishInfoModel.getPLAN_NUMBER());
        mSchoolApplyNum.setText(mWishInfoModel.getAPPLY_NUMBER());
        // The status label comes from the summary passed in, not from the fetched detail.
        mStatus.setText(mChoice.getSTATUS_NAME());


        // The layout must hold a TitleBackFragment under this id. The edit button is reconfigured
        // on every successful load.
        TitleBackFragment titleFragment = (TitleBackFragment) getSupportFragmentManager().findFragmentById(R.id.titlefragment);
        titleFragment.setRightText("编辑");
        titleFragment.setRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("wish_info", mWishInfoModel);
                bundle.putString("school_type", mChoice.getSCHOOL_TYPE());
                bundle.putString("choice_id", mChoice.getID());

                // Request code 101 is passed along, but onActivityResult acts on the result code,
                // not on this value.
                AppTools.toIntent(ChoiceDetailActivity.this, bundle, ChoiceEditActivity.class, 101);

            }
        });
        // The edit button is shown only when the detail status is "1" or "2"; for example, status
        // "3" hides it.
        titleFragment.showRightBtn(mWishInfoModel.getSTATUS().equals("1")||mWishInfoModel.getSTATUS().equals("2"));

        // GONE rather than INVISIBLE, so the confirm area takes no space when confirming is not
        // allowed.
        mLytConfirm.setVisibility(canConfirm() ? View.VISIBLE : View.GONE);


    }
    /**
     * && binds tighter than ||, so this is true for type "2" with status "3", or for type "1" with
     * status "5". For example, type "1" with status "3" gives false. The constant-first equals
     * calls give false when a value is null.
     */
    private boolean canConfirm()
    {
        return "2".equals(mChoice.getSCHOOL_TYPE()) && "3".equals(mWishInfoModel.getSTATUS())
                ||"1".equals(mChoice.getSCHOOL_TYPE()) && "5".equals(mWishInfoModel.getSTATUS());
    }

    /**
     * Takes a View so it can serve as a click handler. It opens ChoiceRecordActivity with the
     * choice id stored under "id".
     */
    public void openRecord(View v) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("id", mChoice.getID());
        AppTools.toIntent(this, bundle, ChoiceRecordActivity.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // This switches on resultCode, so any child finishing with 101 makes this screen pass 101
        // to its own caller and close. That lets the list behind it know something changed.
        switch (resultCode) {
            case 101:
                setResult(101);
                finish();
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only asks for confirmation. The request is sent by the no-argument overload, and only when
     * the positive button is pressed.
     */
    void confirmMyWish(View v)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.confirm_my_wish);
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                confirmMyWish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    /**
     * Sends the choice id, school type and current user id along with the session, which relies on
     * a signed-in user.
     */
    void confirmMyWish() {
        RequestParams params = new RequestParams();
        params.put("PHPSESSID", XscApp.get().getCurrentUser().getSession_id());
        params.put("id", mChoice.getID());
        params.put("type", mChoice.getSCHOOL_TYPE());
        params.put("user_id", XscApp.get().getCurrentUser().getUser_id());
        HttpUtil.get(ChoiceDetailActivity.this, BaseConfig.CONFIRM_MY_WISH, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // The HUD can be cancelled. Cancelling only dismisses it; the request keeps
                // running, and its result is still applied.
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
                    if (HttpUtil.checkMsg(response, ChoiceDetailActivity.this)) {
                        JSONObject data = response.optJSONObject("data");
                        // A missing "data" object makes this line throw, and the generic catch
                        // shows the failure toast.
                        String message = data.optString("message");
                        ToastUtil.show(mContext, message);
                        // The server's status is compared as the string "true". The message toast
                        // appears whether or not the confirm succeeded.
                        if ("true".equals(data.optString("status"))) {
                            setResult(101);
                            finish();
                        }
                    }
                } catch (UnLoginException e) {
                    sendBroadcast(new Intent("com.dalvolor.xsc.ACTION_EXIT"));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(ChoiceDetailActivity.this, "数据加载失败");
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.show(ChoiceDetailActivity.this, "数据加载失败");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
            }

            // Assigned in onStart and dismissed in onFinish, so this relies on onStart running
            // before onFinish for the same request.
            ProgressHUD mProgressHUD;

            @Override
            public void onFinish() {
                super.onFinish();
                mProgressHUD.dismiss();
            }
        });
    }
}
