/*
 * Wraps an activity's content so it can be dragged right from the left edge with ViewDragHelper.
 * During a drag, scrollPercent tracks the offset as a share of the width. On release, the view
 * settles off screen past the threshold or back to zero, and computeScroll drives that animation
 * frame by frame. Listeners hear each drag-state change and hear onSwipeFinished once the view
 * rests fully off screen.
 */
package com.yiye.weather.base.back;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动返回：从左边缘向右拖动页面，松手时超过阈值则滑出屏幕并通知 onSwipeFinished，否则回弹
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Share of the width past which a release completes the swipe; release speed is not
     * considered.
     */
    public static final float SCROLL_THRESHOLD = 0.3f;

    public ViewDragHelper dragHelper;
    public View contentView;
    public float scrollPercent;
    public List<SwipeListener> listeners = new ArrayList<>();

    public interface SwipeListener {
        void onDragStart();

        void onSwipeFinished(int edgeFlag);

        void onScrollStateChange(int state, float scrollPercent);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the moved content qualifies, and only for a pointer that went down at the
                // left edge; before attachToActivity, contentView is null, so nothing is captured.
                return child == contentView && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // E.g. with width 1080, left -20 becomes 0 and 1200 becomes 1080.
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                scrollPercent = (float) left / getWidth();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // E.g. 400 of 1080 is about 0.37, past 0.3, so the page slides out; 300 gives
                // about 0.28, and the page snaps back.
                dragHelper.settleCapturedViewAt(scrollPercent > SCROLL_THRESHOLD ? getWidth() : 0, 0);
                invalidate();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                for (SwipeListener listener : listeners) {
                    if (state == ViewDragHelper.STATE_DRAGGING) {
                        listener.onDragStart();
                    }
                    listener.onScrollStateChange(state, scrollPercent);
                    // scrollPercent reaches 1 only when the view has settled at the full width, so
                    // a snap-back never reports finished.
                    if (state == ViewDragHelper.STATE_IDLE && scrollPercent >= 1) {
                        listener.onSwipeFinished(ViewDragHelper.EDGE_LEFT);
                    }
                }
            }
        });
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    /**
     * 把 DecorView 的内容移入本布局，再把本布局放回 DecorView
     */
    public void attachToActivity(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The decor view's first child holds the window content; it must leave the decor view
        // before it is added here, because a view can have only one parent.
        contentView = decorView.getChildAt(0);
        decorView.removeView(contentView);
        addView(contentView);
        decorView.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }
}
