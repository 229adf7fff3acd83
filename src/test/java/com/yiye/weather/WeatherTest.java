/*
 * Robolectric tests drive the weather app's home page and city pages through real activities and
 * fragments, then check visible text, colours, visibility, cached objects and started activities.
 * Each test performs a user or system action, such as launching, pull-to-refresh, a click or an
 * observer broadcast. It calls settle() before asserting on anything that depends on that action's
 * results. The helpers app(), locate(), openCity(), row() and settle() come from TestSupport by
 * static import.
 */
package com.yiye.weather;

import static com.yiye.weather.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.observer.ObserverManager;
import app.base.util.CacheManager;
import app.weather.index.IndexFragment;

import com.bookshelf.popular.drive.R;
import com.yiye.weather.index.bean.WeatherIndexBean;
import com.yiye.weather.index.ui.activity.MainActivity;
import com.yiye.weather.index.ui.activity.TodayWeatherActivity;
import com.yiye.weather.location.LocationInfo;
import com.yiye.weather.user.ui.AboutUsActivity;
import com.yiye.weather.view.widget.YYWeatherView;

import java.util.Observable;
import java.util.Observer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * RobolectricTestRunner runs the Android framework on the JVM, so activities and views can be
 * built without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    @Before
    public void setUp() throws Exception {
        startServer();
        agreePrivacy();
    }

    /**
     * Only this test uses NATIVE graphics mode, and it is also the only one that reads a
     * drawable's source resource and paint flags.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeShowsWeatherOfLocatedCityAndCachesItForNextStart() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // These coordinates are in Shenzhen, matching the 深圳 address and city code 101280601
        // asserted below.
        locate(22.55, 114.06);
        // setup() takes the activity through create, start, resume and visible, so the fragment's
        // fields below are populated.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        IndexFragment page = activity.indexFragment;
        YYWeatherView weather = page.weatherView;
        assertEquals("深圳", page.addressView.getText().toString());
        assertEquals("27°", weather.temperatureView.getText().toString());
        assertEquals("阴", weather.weatherTextView.getText().toString());
        assertEquals("东风 3级", weather.windView.getText().toString());
        assertEquals("湿度 80%", weather.humidityView.getText().toString());
        assertEquals(R.drawable.ic_weather_cloudy, shadowOf(weather.iconView.getDrawable()).getCreatedFromResId());
        // The hourly list is expected to hold eight entries.
        assertEquals(8, page.hourAdapter.getData().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.daily_title).getVisibility());
        View days = activity.findViewById(R.id.weather_day_recycler);
        // In the daily list, row 0 is yesterday and row 1 is today; yesterday is greyed with
        // #999999 and only today is bold.
        TextView yesterday = row(days, 0).findViewById(R.id.weather_day_time);
        TextView today = row(days, 1).findViewById(R.id.weather_day_time);
        assertEquals(Color.parseColor("#999999"), yesterday.getCurrentTextColor());
        assertTrue(today.getPaint().isFakeBoldText() && !yesterday.getPaint().isFakeBoldText());
        // "user_location" and "index_weather" hold the located city and the last weather shown,
        // which the second launch below relies on.
        CacheManager cache = CacheManager.get(app());
        assertEquals("101280601", ((LocationInfo) cache.getAsObject("user_location")).getCityCode());
        assertEquals("深圳", ((WeatherIndexBean) cache.getAsObject("index_weather")).getLocation());

        // 下次冷启动：服务端回应前先显示缓存的天气
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // No settle() comes before this assertion, so 27° cannot come from a finished request and
        // must come from the cache written above.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("27°", again.indexFragment.weatherView.temperatureView.getText().toString());
    }

    @Test
    public void pullToRefreshStopsSpinner_serverErrorShowsMessageAndTapRetries() throws Exception {
        // openCity gives a TodayWeatherActivity whose first fragment is the IndexFragment for that
        // city.
        IndexFragment page = (IndexFragment) openCity("101010100", "北京").getSupportFragmentManager().getFragments().get(0);
        // The spinner is set first, so the assertion below proves the refresh itself turns it off.
        page.refreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(page.refreshLayout, "mListener")).onRefresh();
        // The refresh listener is read from SwipeRefreshLayout's private mListener field because
        // the widget exposes no getter for it.
        settle();
        assertFalse(page.refreshLayout.isRefreshing());
        assertEquals("18°", page.weatherView.temperatureView.getText().toString());

        // City id "0" is expected to fail, leaving the loading view visible with the 未知城市 error
        // text.
        page = (IndexFragment) openCity("0", "未知").getSupportFragmentManager().getFragments().get(0);
        assertEquals(View.VISIBLE, page.loadingView.getVisibility());
        assertEquals("未知城市", page.loadingView.errorText.getText().toString());
        // Tapping the loading view hides the error at once while the retry runs; after settle()
        // the retry fails again and the error reappears.
        page.loadingView.performClick();
        assertEquals(View.GONE, page.loadingView.errorText.getVisibility());
        settle();
        assertEquals(View.VISIBLE, page.loadingView.errorText.getVisibility());

        // 页面已移除时关闭加载框
        page.showProgressDialog("天气获取中…");
        // commitNow removes the fragment synchronously, so dismissLoadingDialog runs on a detached
        // page; the test passes only if that call does not throw.
        page.getParentFragmentManager().beginTransaction().remove(page).commitNow();
        page.dismissLoadingDialog();
    }

    @Test
    public void positionBroadcastReloadsHomeButNotAChosenCity_addressTapShowsLocatedCity() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locate(39.9, 116.4);
        // The home page first locates at Beijing, and the Shanghai city page is opened after it.
        IndexFragment home = Robolectric.buildActivity(MainActivity.class).setup().get().indexFragment;
        IndexFragment page = (IndexFragment) openCity("101020100", "上海").getSupportFragmentManager().getFragments().get(0);
        // A one-element array lets the anonymous observer change the count from inside update().
        final int[] broadcasts = {0};
        ObserverManager.getInstance().register(new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                broadcasts[0]++;
            }
        });
        // The location moves to Chengdu before the success broadcast is sent.
        locate(30.57, 104.07);
        ObserverManager.getInstance().notifyObservers("cmd_position_success");
        settle();
        // The broadcast reloads the home page to 成都, while the chosen Shanghai page keeps its 22°.
        assertEquals("成都", home.addressView.getText().toString());
        assertEquals("22°", page.weatherView.temperatureView.getText().toString());
        assertEquals(2, broadcasts[0]);

        // Tapping the address on a city page switches that page to the located city; the count
        // staying at 2 shows the tap sends no broadcast.
        page.addressView.performClick();
        settle();
        assertEquals("成都", page.addressView.getText().toString());
        assertEquals("16°", page.weatherView.temperatureView.getText().toString());
        assertEquals(2, broadcasts[0]);
    }

    @Test
    public void cityPageBackButtonClosesIt_moreOpensAboutUs() throws Exception {
        TodayWeatherActivity activity = openCity("101020100", "上海");
        assertEquals("上海", ((TextView) activity.findViewById(R.id.index_top_address)).getText().toString());
        activity.findViewById(R.id.btn_more).performClick();
        // The intent that "more" started is used to build the AboutUsActivity, confirming which
        // screen the tap opened.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        ViewGroup content = about.findViewById(android.R.id.content);
        assertEquals("天气\n版本 1.0", ((TextView) content.getChildAt(0)).getText().toString());
        // The back button is visible on a city page, and clicking it finishes the activity.
        View back = activity.findViewById(R.id.index_back_btn);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(activity.isFinishing());
    }
}
