/*
 * Robolectric tests for start-up against the locally running weather server. They cover the
 * privacy dialog and its links, agreeing and cancelling, the location request made through the
 * home page, swipe-back on a city weather page and the city page's loading dialog. Tests that need
 * the home page without the dialog store the agreement first through agreePrivacy.
 */
package com.yiye.weather;

import static com.yiye.weather.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import app.base.widget.dialog.LoadingDialog;
import app.city.index.IndexCityFragment;
import app.weather.dialog.PrivacyDialog;

import com.bookshelf.popular.drive.R;
import com.yiye.weather.base.back.SwipeBackLayout;
import com.yiye.weather.index.ui.activity.MainActivity;
import com.yiye.weather.index.ui.activity.TodayWeatherActivity;
import com.yiye.weather.webview.ui.WebViewActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Before
    public void setUp() throws Exception {
        // Activities under test fetch data from the server at R.string.server_url, so it must
        // answer before any activity is built.
        startServer();
    }

    @Test
    public void startShowsBothPagesAndPrivacyDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.indexFragment.isAdded() && activity.cityFragment.isAdded());
        // With no stored agreement, the dialog appears during activity setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        // A back press must leave the dialog open, because it is built with cancelable(false).
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void privacyLinksOpenTheirPagesWithTitles() {
        Robolectric.buildActivity(MainActivity.class).setup();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_provacy_text);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // Maps each link's visible text to the address it must open. The opened page's title must
        // equal that link text.
        Map<String, String> urls = Map.of("《服务协议》", "https://legal.example/terms.html",
                "《隐私政策》", "https://legal.example/privacy.html");
        for (ClickableSpan link : links) {
            link.onClick(text);
            // The click only records the started Intent. Building the activity from that Intent
            // runs its onCreate, which sets the title and loads the address.
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                    shadowOf(app()).getNextStartedActivity()).setup().get();
            String title = spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString();
            assertEquals(title, page.getTitle().toString());
            WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(urls.get(title), shadowOf(web).getLastLoadedUrl());
        }
        // Checked after the loop, so an empty or wrongly sized span list fails instead of passing
        // through an empty loop.
        assertEquals(2, links.length);
    }

    @Test
    public void agreeStoresChoiceAndAsksLocationThroughHomePage() throws Exception {
        // Sets the last known GPS fix before start. Once permission is granted, the home page is
        // expected to resolve these coordinates to 深圳.
        locate(22.55, 114.06);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The submit button triggers onAgree, which stores the flag and requests location through
        // the weather fragment.
        dialog.findViewById(R.id.btn_submit).performClick();
        assertFalse(dialog.isShowing());
        // A request made by the fragment is recorded on its hosting activity, which is why the
        // activity's shadow holds it.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Robolectric does not answer permission requests by itself, so both the grant and the
        // result callback are delivered by hand.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // Waits for the location lookup and any server requests to finish before the address is
        // checked.
        settle();
        assertEquals("深圳", activity.indexFragment.addressView.getText().toString());

        // A second start with the flag stored must show no new dialog, so the latest dialog is
        // still the one from the first start.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancelClosesTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel calls finish on the activity, so it must be finishing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swipeFromLeftEdgePastThresholdClosesPage_shortSwipeSettlesBack() throws Exception {
        agreePrivacy();
        TodayWeatherActivity activity = openCity("101010100", "北京");
        SwipeBackLayout layout = activity.swipeBackHelper.getSwipeBackLayout();
        drag(layout, layout.getWidth() * 0.2f);
        assertEquals(0, layout.contentView.getLeft());
        assertFalse(activity.isFinishing());
        drag(layout, layout.getWidth() * 0.6f);
        assertEquals(layout.getWidth(), layout.contentView.getLeft());
        assertTrue(activity.isFinishing());
    }

    /**
     * Starts at x=2 so the touch lands on the left edge, moves in five equal steps 10 ms apart,
     * and lifts at 60 ms. For a distance of 100, the moves land at x=22, 42, 62, 82 and 102.
     */
    static void drag(SwipeBackLayout layout, float distance) {
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 2, 200, 0));
        for (int i = 1; i <= 5; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, 2 + distance * i / 5, 200, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, 2 + distance, 200, 0));
        // Sixty 16 ms frames, about 960 ms, give the settle animation time to finish.
        // computeScroll is called by hand on each frame to advance it.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            layout.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void progressDialogShowsMessageUntilDismissed() {
        agreePrivacy();
        IndexCityFragment page = Robolectric.buildActivity(MainActivity.class).setup().get().cityFragment;
        // The dialog must show exactly the message passed in. After dismissal, the fragment must
        // have cleared its loadingDialog field to null.
        page.showProgressDialog("添加中,请稍后...");
        LoadingDialog dialog = page.loadingDialog;
        assertTrue(dialog.isShowing());
        assertEquals("添加中,请稍后...", dialog.messageView.getText().toString());
        page.dismissLoadingDialog();
        assertFalse(dialog.isShowing());
        assertNull(page.loadingDialog);
    }
}
