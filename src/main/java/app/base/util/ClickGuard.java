/*
 * Disables a view on click and re-enables it 500 ms later through the view's own message queue.
 */
package app.base.util;

import android.view.View;

/**
 * 防止快速多次点击：点击后的一小段时间内禁用该 View
 */
public class ClickGuard {

    public static final long GUARD_MILLIS = 500;

    public static void guard(final View view) {
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, GUARD_MILLIS);
    }
}
