package com.dalvolor.xsc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.model.SchoolInfo;

public class SchoolDescFragment extends BaseFragment
{
    private static SchoolDescFragment sInstance;

    /**
     * Returns one shared instance, with the arguments replaced by this school; while a school page
     * still holds that instance, a new one is made, since an active fragment's arguments can't be
     * replaced.
     */
    public static Fragment getInstance(SchoolInfo school)
    {
        if (sInstance == null || sInstance.getActivity() != null)
        {
            sInstance = new SchoolDescFragment();
        }
        Bundle bd = new Bundle();
        bd.putSerializable("school", school);
        sInstance.setArguments(bd);
        return sInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied.
        View v = inflater.inflate(R.layout.fragment_school_desc, null);
        SchoolInfo school = (SchoolInfo) getArguments().getSerializable(
                "school");
        // A null school or empty summary leaves the layout's own default text in place.
        if (school != null && !TextUtils.isEmpty(school.getSUMMARY())) {
            TextView lblDescription = (TextView) v
                    .findViewById(R.id.lbl_description);
            lblDescription.setText(school.getSUMMARY());
        }
        return v;
    }
}
