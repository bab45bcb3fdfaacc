/*
 * Makes every subclass provide its own resume and pause hooks, which are separate from the
 * fragment lifecycle callbacks.
 */
package com.dalvolor.xsc.fragment;

public abstract class MainFragment extends BaseFragment
{
    public abstract void onResumeFragment();

    public abstract void onPauseFragment();
}
