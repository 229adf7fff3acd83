/*
 * Builds a titleless progress dialog entirely in code, so setMessage works even before the first
 * show.
 */
package app.base.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：进度环和一行提示文字
 */
public class LoadingDialog extends Dialog {

    public TextView messageView;

    public LoadingDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // These padding values are raw pixels, not dp.
        layout.setPadding(48, 32, 48, 32);
        layout.addView(new ProgressBar(activity));
        messageView = new TextView(activity);
        messageView.setPadding(32, 0, 0, 0);
        layout.addView(messageView);
        setContentView(layout);
        // Outside touches don't close it, but the back key still can, because cancelable is left
        // on.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
