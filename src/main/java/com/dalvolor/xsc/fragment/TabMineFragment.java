/*
 * Shows the current user's avatar, name and enrolled school, read from XscApp each time
 * onResumeFragment runs. Its buttons open the school page, student info, password change, record,
 * choices and notices screens. The view fields are injected in onCreateView and must exist before
 * onResumeFragment uses them.
 */
package com.dalvolor.xsc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.XscApp;
import com.dalvolor.xsc.activity.ModifyPwdActivity;
import com.dalvolor.xsc.activity.MyChoiceActivity;
import com.dalvolor.xsc.activity.NoticeCenterActivity;
import com.dalvolor.xsc.activity.SchoolInfoActivity;
import com.dalvolor.xsc.activity.StudentInfoActivity;
import com.dalvolor.xsc.activity.StudentRecordActivity;
import com.dalvolor.xsc.model.User;
import com.dalvolor.xsc.util.AppTools;
import com.dalvolor.xsc.view.SmartCircleImageView;

public class TabMineFragment extends MainFragment
{
    /**
     * Enabled only when an enrolled school with a name exists, and its text shows that school.
     */
    @InjectView(R.id.btn_school)
    Button mBtnSchool;
    @InjectView(R.id.img_icon)
    SmartCircleImageView mImgIcon;
    @InjectView(R.id.btn_name)
    Button mBtnName;

    /**
     * Set in onAttach and used as the context for every screen launch.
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
        View v = inflater.inflate(R.layout.fragment_tab_mine, null);
        // Fills mBtnSchool, mImgIcon and mBtnName and attaches the click listeners that call
        // onClick.
        ButterKnife.inject(this, v);
        return v;
    }

    @OnClick({R.id.btn_school, R.id.btn_name,
            R.id.btn_student_info, R.id.btn_modify_pwd,
            R.id.btn_student_record, R.id.btn_my_choice,
            R.id.btn_notice_center})
    @Override
    public void onClick(View v) {
        // btn_name and btn_student_info open the same screen. The school button opens the
        // enrolled school's page.
        switch (v.getId())
        {
            case R.id.btn_school:
                Bundle bundle = new Bundle();
                // Reached only while the button is enabled, which onResumeFragment allows only
                // when getEnrollSchool() is non-null and has a name.
                bundle.putString("school_xxmc", XscApp.get().getEnrollSchool().getSchool_name());
                bundle.putString("school_xxbsm", XscApp.get().getEnrollSchool().getSchool_xxbsm());
                AppTools.toIntent(mActivity, bundle,
                        SchoolInfoActivity.class);
                break;
            case R.id.btn_name:
            case R.id.btn_student_info:
                AppTools.toIntent(mActivity,
                        StudentInfoActivity.class);
                break;
            case R.id.btn_modify_pwd:
                AppTools.toIntent(mActivity,
                        ModifyPwdActivity.class);
                break;
            case R.id.btn_student_record:
                AppTools.toIntent(mActivity,
                        StudentRecordActivity.class);
                break;
            case R.id.btn_my_choice:
                AppTools.toIntent(mActivity,
                        MyChoiceActivity.class);
                break;
            case R.id.btn_notice_center:
                AppTools.toIntent(mActivity, NoticeCenterActivity.class);
                break;
        }
    }

    /**
     * Nothing to release while the tab is hidden.
     */
    @Override
    public void onPauseFragment() {
    }

    @Override
    public void onResumeFragment() {
        // Assumes getCurrentUser returns a user; a null user makes this throw.
        User user = XscApp.get().getCurrentUser();
        mImgIcon.setImageUrl(user.getUser_avatar_160());
        mBtnName.setText(user.getUser_name());
        if (XscApp.get().getEnrollSchool() != null
                && !TextUtils.isEmpty(XscApp.get().getEnrollSchool()
                .getSchool_name())) {
            // The school name is shown after a fixed prefix, for example "录取：" followed by the
            // school name.
            mBtnSchool.setText("录取："
                    + XscApp.get().getEnrollSchool().getSchool_name());
            mBtnSchool.setEnabled(true);
        } else {
            // The button is disabled but its text is not reset, so it keeps whatever text it had
            // before.
            mBtnSchool.setEnabled(false);
        }
    }
}
