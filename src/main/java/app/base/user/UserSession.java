package app.base.user;

import android.content.Context;
import android.text.TextUtils;

import app.base.AppContext;

/**
 * Stand-in for the sign-in service, which is not rebuilt here: a user counts as signed in only
 * while a sign-in token is stored in the app's preferences. Nothing in the app stores one.
 */
public class UserSession {

    public static final String PREFS = "user_session";
    public static final String KEY_TOKEN = "token";
    public static UserSession instance = new UserSession();

    public static UserSession getInstance() {
        return instance;
    }

    /**
     * Read from preferences on every call, so a token stored or cleared elsewhere counts at once;
     * null and empty both mean signed out.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(AppContext.getApplication()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, null));
    }
}
