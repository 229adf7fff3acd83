/*
 * Shows short toasts with the application context, independent of any page.
 */
package app.base.util;

import android.widget.Toast;

import app.base.AppContext;

public class ToastUtil {

    public static void show(String text) {
        Toast.makeText(AppContext.getApplication(), text, Toast.LENGTH_SHORT).show();
    }
}
