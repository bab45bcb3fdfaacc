package com.dalvolor.xsc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.dalvolor.xsc.fragment.SchoolDescFragment;
import com.dalvolor.xsc.fragment.SchoolPlanFragment;
import com.dalvolor.xsc.model.SchoolInfo;

/**
 * Two fixed pages, the school description and the plan, both built from the same SchoolInfo.
 */
public class SchoolInfoTabAdapter extends FragmentPagerAdapter {

	/**
	 * Only the length of this array is used, and it sets the page count. It has to stay in step
	 * with the cases in getItem.
	 */
	private Class<?>[] mFragments = { SchoolDescFragment.class,
			SchoolPlanFragment.class };

	private SchoolInfo mSchoolInfo;

	public SchoolInfoTabAdapter(FragmentManager fm, SchoolInfo schoolInfo) {
		super(fm);
		mSchoolInfo = schoolInfo;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment result = null;

		// Each position creates a new fragment; FragmentPagerAdapter calls this only when it has
		// no fragment for that position yet.
		switch (position) {
		case 0:
			result = SchoolDescFragment.getInstance(mSchoolInfo);
			break;
		case 1:
			result = SchoolPlanFragment.getInstance(mSchoolInfo);
			break;
		default:
			break;
		}

		return result;
	}

	/**
	 * The pager reuses the page it made for this position under an earlier adapter without calling
	 * getItem, so the page is handed this adapter's school before its view is made again.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment page = (Fragment) super.instantiateItem(container, position);
		page.getArguments().putSerializable("school", mSchoolInfo);
		return page;
	}

	@Override
	public int getCount() {
		return mFragments.length;
	}

}
