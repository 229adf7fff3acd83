/*
 * Builds a swipe-to-go-back container for one activity and finishes that activity once a swipe
 * completes. createSwipeBackLayout must run first: attachToActivity would hit a null layout before
 * it, and findViewById returns null until it has run. It makes the window background transparent
 * and removes the decor view background before inflating the layout.
 */
package app.base.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import app.base.util.ActivityUtils;

import com.bookshelf.popular.drive.R;
import com.yiye.weather.base.back.SwipeBackLayout;

public class SwipeBackHelper {
    public Activity activity;
    public SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity){
        this.activity = activity;
    }


    /**
     * 根据id寻找指定布局里的View
     */
    public View findViewById(int id) {
        if (null != swipeBackLayout) {
            return swipeBackLayout.findViewById(id);
        }
        return null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /**
     * 创建滑动返回布局
     */
    public void createSwipeBackLayout() {

        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);
        // The root of swipeback_layout must be a SwipeBackLayout, or this cast fails.
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(activity).inflate(R.layout.swipeback_layout, null);
        /* 添加滑动监听，滑动返回完成后关闭界面 */
        swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onDragStart() {

            }

            @Override
            public void onSwipeFinished(int edgeFlag) {
                // onSwipeFinished is the only callback that acts, finishing the stored activity
                // through ActivityUtils.
                ActivityUtils.finishActivity(activity);
            }

            @Override
            public void onScrollStateChange(int state, float scrollPercent) {

            }
        });

    }

    public void attachToActivity() {
        swipeBackLayout.attachToActivity(activity);
    }
}
