/*
 * Keeps a static Application reference, null until setApplication runs, and one eagerly created
 * shared instance whose initialized and active flags both start false.
 */
package app.base;

import android.app.Application;

public class AppContext {
    public static Application application;
    public static AppContext instance = new AppContext();
    public static Application getApplication() {
        return application;
    }
    public static void setApplication(Application application) {
        AppContext.application = application;
    }
    public static AppContext getInstance() {
        return instance;
    }
    public boolean initialized = false;

    public boolean active = false;
}
