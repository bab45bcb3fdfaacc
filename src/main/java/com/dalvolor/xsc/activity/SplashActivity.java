/*
 * Shows a splash screen for five seconds and then opens the login screen. It first displays a
 * cached start ad, read from a file path saved in ACache under "start_ad". It then asks the server
 * for the current start ad URL, downloads that file and stores its path. As a result, a newly
 * fetched ad appears only on a later launch. A CountDownTimer fills the progress bar as it counts
 * down and opens LoginActivity when it ends; onDestroy cancels the timer.
 */
package com.dalvolor.xsc.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.dalvolor.xsc.R;
import com.dalvolor.xsc.config.BaseConfig;
import com.dalvolor.xsc.util.ACache;
import com.dalvolor.xsc.util.AppTools;
import com.dalvolor.xsc.util.HttpUtil;
import com.dalvolor.xsc.util.UnLoginException;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    @InjectView(R.id.img_ad)
    SmartImageView mImgAd;
    @InjectView(R.id.npb)
    NumberProgressBar mNumberProgressBar;
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.inject(this);
        showAd();
        getAd();
        // The timer runs for 5000 ms and ticks every 50 ms.
        mTimer = new CountDownTimer(5000L, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 按剩余时间换算进度
                mNumberProgressBar.setProgress((int) (101 - millisUntilFinished * 100 / 5000L));
            }

            @Override
            public void onFinish() {
                AppTools.toIntent(SplashActivity.this, LoginActivity.class);
                // Finishing the splash keeps back navigation from the login screen from returning
                // here.
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from opening LoginActivity after this screen has already been
        // destroyed.
        mTimer.cancel();
        super.onDestroy();
    }

    private void showAd() {
        String lastAdpath = ACache.get(getApplication()).getAsString("start_ad");
        if (!TextUtils.isEmpty(lastAdpath)) {
            File file = new File(lastAdpath);
            // A missing or empty file is skipped, and the image view keeps whatever its layout
            // shows.
            if (file.exists() && file.length() > 0) {
                mImgAd.setImageURI(Uri.fromFile(file));
            }
        }
    }

    private void getAd() {
        RequestParams params = new RequestParams();
        params.put("pos", "start");
        HttpUtil.get(this, BaseConfig.GET_AD, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            // This handler defines no failure path, so a failed ad lookup changes
                            // nothing and the timer still moves on to login.
                            if (HttpUtil.checkMsg(response, mContext)) {
                                String jsonURL = response.optString("data");
                                // The data field is used as the URL of the ad file to download.
                                download(jsonURL);
                            }
                        } catch (UnLoginException e) {
                            SplashActivity.this.sendBroadcast(new Intent(
                                    "com.dalvolor.xsc.ACTION_EXIT"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    protected void download(String fileURL) {
        // The application context is passed in, and FileAsyncHttpResponseHandler writes the
        // response into a temporary file.
        HttpUtil.getClient().get(getApplication(), fileURL, new FileAsyncHttpResponseHandler(getApplication()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                // Only the file path is stored; showAd reads it on the next launch.
                ACache.get(getApplication()).put("start_ad", file.getAbsolutePath());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
            }
        });
    }
}
