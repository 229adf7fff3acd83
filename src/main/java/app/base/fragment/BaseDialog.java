package app.base.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * A dialog whose subclass sets its content in the constructor; initView runs once, when the dialog
 * is created on its first show, so the content views already exist.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the window and the content set in the constructor are
        // already in place.
        initView();
    }

    public abstract void initView();
}
