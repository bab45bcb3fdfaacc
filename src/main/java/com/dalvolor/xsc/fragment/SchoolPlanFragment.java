package com.dalvolor.xsc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.model.SchoolInfo;

public class SchoolPlanFragment extends BaseFragment
{
    private static SchoolPlanFragment sInstance;

    /**
     * Returns one shared instance; each call overwrites its arguments, so the last school passed
     * is the one shown. While a school page still holds that instance, a new one is made, since an
     * active fragment's arguments can't be replaced.
     */
    public static Fragment getInstance(SchoolInfo school)
    {
        if (sInstance == null || sInstance.getActivity() != null)
        {
            sInstance = new SchoolPlanFragment();
        }
        Bundle bd = new Bundle();
        bd.putSerializable("school", school);
        sInstance.setArguments(bd);
        return sInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_school_plan, null);
        initView(v);
        return v;
    }

    private void initView(View v)
    {
        TextView lblNum = (TextView) v.findViewById(R.id.lbl_num);
        TextView lblArea = (TextView) v.findViewById(R.id.lbl_area);

        // The area label is wrapped in a font tag and the grid description is appended after it
        // unstyled.
        String school_area = getString(R.string.school_area);
        SchoolInfo school = (SchoolInfo) getArguments().getSerializable(
                "school");
        if (school != null) {
            // The plan-number resource is a format string that takes the school's PLAN value.
            lblNum.setText(String.format(getString(R.string.school_plan_num),
                    school.getPLAN()));
            lblArea.setText(Html.fromHtml("<font color=\"#333333\">"
                    + school_area + "</font>" + school.getGRID_DESCRIPTION()));
        }
    }

}
