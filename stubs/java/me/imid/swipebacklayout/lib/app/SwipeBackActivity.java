// Stand-in for the SwipeBackLayout library's SwipeBackActivity (not served by any registry here).
// Plain stand-in: a swipe from the left edge to the right finishes the activity.
package me.imid.swipebacklayout.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

public class SwipeBackActivity extends FragmentActivity {

	/** 侧滑退出是否开启 */
	private boolean mSwipeBackEnable = true;

	/** 手指是否从左边缘按下 */
	private boolean mFromEdge;

	private float mDownX;

	public void setSwipeBackEnable(boolean enable) {
		mSwipeBackEnable = enable;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mSwipeBackEnable) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				// 左边缘约 20dp 之内按下
				mFromEdge = mDownX <= 20 * getResources().getDisplayMetrics().density;
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				// 向右滑过宽度的三分之一即退出
				if (mFromEdge && ev.getX() - mDownX > getWindow().getDecorView().getWidth() / 3) {
					mFromEdge = false;
					finish();
					return true;
				}
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
