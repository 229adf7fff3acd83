/*
 * Small helpers for closing pages without animation, sizing dialogs and hiding the keyboard.
 */
package app.base.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ActivityUtils {

    /**
     * 关闭页面，不再播放退出动画（滑动返回时页面已移出屏幕）
     */
    public static void finishActivity(Activity activity) {
        // The isFinishing check stops a second call from finishing again; the (0, 0) transition
        // right after finish cancels the exit animation.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * 对话框居中，宽度为屏幕的 85%
     */
    public static void setupDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // E.g. a 1080-pixel-wide display gives a 918-pixel-wide dialog; the height follows the
        // content.
        int width = (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Activity activity, EditText editText) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the field's window, so the field must be attached for this to close
        // the keyboard.
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
