/*
 * Shows the app version and handles taps on the entries of a "more" page: a calls web page, the
 * privacy note, a feedback link, a manual update check and an about entry. The update check
 * registers a static Umeng listener with auto popup turned off, so this fragment decides between
 * the update dialog and a toast. The listener is removed in onDestroy. The two tab hooks do
 * nothing.
 */
package com.dalvolor.xsc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvolor.xsc.R;
import com.dalvolor.xsc.activity.AboutDoDoActivity;
import com.dalvolor.xsc.activity.PromissoryNoteActivity;
import com.dalvolor.xsc.activity.WebViewActivity;
import com.dalvolor.xsc.config.BaseConfig;
import com.dalvolor.xsc.util.AppTools;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class TabMoreFragment extends MainFragment
{
    /**
     * Set in onAttach and used as the context for launches, toasts and the update check.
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
        View v = inflater.inflate(R.layout.fragment_tab_more, null);
        initView(v);
        return v;
    }

    private void initView(View v)
    {
        TextView lblVersion = (TextView) v.findViewById(R.id.lbl_version);
        // The lbl_version string is a format pattern, filled with the version name from AppTools.
        lblVersion.setText(String.format(getString(R.string.lbl_version),
                AppTools.getVersionName(mActivity)));
    }

    @Override
    public void onClick(View v) {
        // BaseFragment's onClick runs first, before the tap is matched to an entry.
        super.onClick(v);

        switch (v.getId())
        {
            case R.id.lyt_calls:
                Bundle bundle = new Bundle();
                bundle.putString("webview_title", getString(R.string.calls));
                // Uses the same webview_title and webview_url keys as the main tab's news links.
                bundle.putString("webview_url", BaseConfig.CALLS);
                AppTools.toIntent(mActivity, bundle,
                        WebViewActivity.class);
                break;
            case R.id.lyt_privacy:
                PromissoryNoteActivity.open(mActivity);
                break;
            case R.id.lyt_feedback:
                // The feedback address comes from a string resource and goes to open_Url rather
                // than the in-app web view.
                AppTools.open_Url(getString(R.string.feedback_url), mActivity);
                break;
            case R.id.lyt_update:
                // With auto popup off, the SDK only reports a status, and the listener below
                // decides what to show.
                UmengUpdateAgent.setUpdateAutoPopup(false);
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                    @Override
                    public void onUpdateReturned(int updateStatus,
                                                 UpdateResponse updateInfo) {
                        // Status 0 opens the update dialog, statuses 1 to 3 show a toast, and any
                        // other status shows nothing.
                        switch (updateStatus) {
                            case 0: // has update
                                UmengUpdateAgent.showUpdateDialog(mActivity, updateInfo);
                                break;
                            case 1: // has no update
                                Toast.makeText(mActivity, "已经是最新版本",
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 2: // none wifi
                                Toast.makeText(mActivity, "没有wifi连接， 只在wifi下更新",
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 3: // time out
                                Toast.makeText(mActivity, "超时", Toast.LENGTH_SHORT)
                                        .show();
                                break;
                        }
                    }
                });

                // The listener is set again on each tap; it is registered statically, so the last
                // one set receives the result. It is cleared when the fragment is destroyed.
                UmengUpdateAgent.update(mActivity);
                break;
            case R.id.lyt_about:
                // When the package "com.dalvolor.community" is installed, that app is started;
                // otherwise the about screen opens.
                if (AppTools.isInstallApk(mActivity, "com.dalvolor.community"))
                {
                    AppTools.startApp(mActivity, "com.dalvolor.community");
                }
                else
                {
                    AppTools.toIntent(mActivity, AboutDoDoActivity.class);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the static listener before super means an update result that arrives later no
        // longer reaches a listener holding this fragment's activity.
        UmengUpdateAgent.setUpdateListener(null);
        super.onDestroy();
    }

    @Override
    public void onPauseFragment() {
    }

    /**
     * The page has no data to refresh when the tab is shown.
     */
    @Override
    public void onResumeFragment() {
    }
}
