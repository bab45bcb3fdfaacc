/*
 * Vertical LinearLayout that watches vertical drags over its first child. onInterceptTouchEvent
 * records the down position and takes over the gesture once pullState sees a drag past the touch
 * slop at the child's top or bottom edge. onTouchEvent then scrolls this view by half the drag,
 * and on release beyond the threshold calls the matching listener and sets mRefreshing. While
 * mRefreshing is set no new pull starts, until one of the complete methods clears it.
 */
package com.dalvolor.xsc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载：内部放一个列表或滚动视图。列表在顶端时下拉、在底端时上拉，
 * 拖动超过一定距离后松手即回调；回调方处理完后调用 on…RefreshComplete 结束。
 */
public class PullToRefreshView extends LinearLayout {

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	/** 触发刷新的拖动距离（dp） */
	private static final int REFRESH_DISTANCE_DP = 60;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	private int mTouchSlop;
	private float mDownY;
	/**
	 * Direction chosen for the current gesture; reset on each down and after release.
	 */
	private int mPullState = PULL_NONE;
	/**
	 * Set when a listener is called and cleared only by the complete methods.
	 */
	private boolean mRefreshing;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = e.getY();
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			mPullState = pullState(e.getY() - mDownY);
			// Returning true once a direction is known takes the rest of the gesture away from the
			// child.
			return mPullState != PULL_NONE;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float dy = e.getY() - mDownY;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Claiming the down event keeps the later move and up events coming here when no child
			// takes them.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPullState == PULL_NONE) {
				mPullState = pullState(dy);
			}
			// A negative scroll shifts the content down, e.g. a drag of dy 100 px gives
			// scrollTo(0, -50).
			if (mPullState != PULL_NONE) {
				// 内容跟着手指移动一半的距离
				scrollTo(0, (int) (-dy / 2));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			scrollTo(0, 0);
			// The 60 dp threshold is converted to pixels, e.g. 120 px at density 2.0; the scroll
			// has already been reset above.
			boolean far = Math.abs(dy) >= REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density;
			// A cancel never fires a listener, and dy must still point the way the pull started.
			if (e.getAction() == MotionEvent.ACTION_UP && far) {
				if (mPullState == PULL_DOWN && dy > 0 && mOnHeaderRefreshListener != null) {
					mRefreshing = true;
					mOnHeaderRefreshListener.onHeaderRefresh(this);
				} else if (mPullState == PULL_UP && dy < 0 && mOnFooterRefreshListener != null) {
					mRefreshing = true;
					mOnFooterRefreshListener.onFooterRefresh(this);
				}
			}
			mPullState = PULL_NONE;
			return true;
		}
		return super.onTouchEvent(e);
	}

	/**
	 * 正在刷新时不再开始新的拖动
	 */
	private int pullState(float dy) {
		View child = getChildAt(0);
		// Drags shorter than the touch slop stay undecided, so small jitters do not start a pull.
		if (mRefreshing || child == null || Math.abs(dy) < mTouchSlop) {
			return PULL_NONE;
		}
		if (dy > 0 && !child.canScrollVertically(-1)) {
			return PULL_DOWN;
		}
		if (dy < 0 && !child.canScrollVertically(1)) {
			return PULL_UP;
		}
		return PULL_NONE;
	}

	public void onHeaderRefreshComplete() {
		mRefreshing = false;
	}

	public void onFooterRefreshComplete() {
		mRefreshing = false;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) {
		mOnHeaderRefreshListener = l;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener l) {
		mOnFooterRefreshListener = l;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
