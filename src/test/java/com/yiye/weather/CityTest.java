/*
 * Robolectric tests for the city page, run against the local weather server with the privacy
 * agreement stored. They cover loading cards with the located city first and retrying after a
 * failed load, edit mode and removal, search with hot cities, and adding cities with and without a
 * sign-in token. They also cover the chooser mode of CityManagerActivity, which returns a
 * LocationInfo result. Cities a test adds are removed again through removeCard, because the cards
 * live on the server and would otherwise carry over into later tests.
 */
package com.yiye.weather;

import static com.yiye.weather.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import app.base.user.UserSession;
import app.city.index.IndexCityFragment;

import com.bookshelf.popular.drive.R;
import com.yiye.weather.city.bean.CardCityInfo;
import com.yiye.weather.city.ui.activity.CityManagerActivity;
import com.yiye.weather.index.ui.activity.MainActivity;
import com.yiye.weather.location.LocationInfo;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CityTest {

    @Before
    public void setUp() throws Exception {
        startServer();
        // Stored before every test, so MainActivity never puts the privacy dialog over the city
        // page.
        agreePrivacy();
    }

    static IndexCityFragment openCityPage() throws InterruptedException {
        // The city page is the second ViewPager page. settle waits for its first card load to
        // finish before the page is returned.
        IndexCityFragment page = Robolectric.buildActivity(MainActivity.class).setup().get().cityFragment;
        settle();
        return page;
    }

    static View view(IndexCityFragment page, int id) {
        return page.getView().findViewById(id);
    }

    /** Removes the card of the city that a test added, so the server's list is as before. */
    static void removeCard(IndexCityFragment page, String cityId) throws InterruptedException {
        // Loops over a copy because each removal can change the adapter's data. The located-city
        // card, with is_position "1", is skipped even when it has the same city id.
        for (CardCityInfo card : new ArrayList<>(page.cardAdapter.getData())) {
            if (cityId.equals(card.getCity_id()) && !"1".equals(card.getIs_position())) {
                page.presenter.removeCard(card.getCard_id());
                settle();
            }
        }
    }

    static void signIn() {
        // commit writes the token synchronously. Until a token is present, the add paths below
        // answer 请先登录.
        app().getSharedPreferences(UserSession.PREFS, 0).edit().putString(UserSession.KEY_TOKEN, "token").commit();
    }

    @Test
    public void cardsLoadLocatedCityFirstAndOpenItsWeather_failedLoadRetriesOnTap() throws Exception {
        // City code "0" is expected to make the first load fail and show net_error. The tap after
        // a real city is cached must retry through the loading view's click listener.
        cacheLocation("0", "未知");
        IndexCityFragment page = openCityPage();
        assertEquals(app().getString(R.string.net_error), page.loadingView.errorText.getText().toString());
        cacheLocation("101010100", "北京");
        page.loadingView.performClick();
        settle();
        CardCityInfo first = page.cardAdapter.getData().get(0);
        // is_position "1" marks the located city, which must be the first card.
        assertEquals("1", first.getIs_position());
        assertEquals("北京", first.getLocation());
        row(view(page, R.id.recycler_view), 0).performClick();
        // Tapping a card must start TodayWeatherActivity with that card's city id.
        assertEquals("101010100", shadowOf(app()).getNextStartedActivity().getStringExtra("cityId"));
        assertEquals(1, page.cardAdapter.getData().size());
        // The footer's first child is the add control, and tapping it must open the search panel.
        page.cardAdapter.getFooterLayout().getChildAt(0).performClick();
        assertEquals(View.VISIBLE, view(page, R.id.city_search).getVisibility());
    }

    @Test
    public void editModeRemovesCardsButNotTheLocatedCity() throws Exception {
        cacheLocation("101010100", "北京");
        IndexCityFragment page = openCityPage();
        page.presenter.addCity("101270101");
        settle();
        View cards = view(page, R.id.recycler_view);
        // A long press on the located card returns false and does not enter edit mode. On the
        // added card it returns true and enters edit mode.
        assertFalse(row(cards, 0).performLongClick());
        assertFalse(page.editModel);
        assertTrue(row(cards, 1).performLongClick());
        assertTrue(page.editModel);
        // The first click on the manage title leaves edit mode, and the second click re-enters it
        // before removal is tried.
        view(page, R.id.city_title_manage).performClick();
        assertFalse(page.editModel);
        view(page, R.id.city_title_manage).performClick();
        settle();
        // Even in edit mode, the located city has no remove button.
        assertEquals(View.GONE, row(cards, 0).findViewById(R.id.card_city_remove).getVisibility());
        row(cards, 1).findViewById(R.id.card_city_remove).performClick();
        settle();
        assertEquals("移除成功!", ShadowToast.getTextOfLatestToast());
        // Only the located card remains, which also restores the server's list for later tests.
        assertEquals(1, page.cardAdapter.getData().size());
    }

    @Test
    public void searchShowsHotCitiesAndMatches_tappedResultIsAddedOnce() throws Exception {
        cacheLocation("101010100", "北京");
        IndexCityFragment page = openCityPage();
        view(page, R.id.search_btn_bar).performClick();
        settle();
        // The first hot-city entry is the 定位 item, which carries the current located city in
        // user_city.
        assertEquals("定位", page.hotAdapter.getData().get(0).getCity());
        assertEquals("北京", page.hotAdapter.getData().get(0).getUser_city());
        EditText key = (EditText) view(page, R.id.city_search_key);
        key.setText("州");
        settle();
        // Typing alone triggers a search, and 州 must match two cities on the server.
        assertEquals(2, page.searchAdapter.getData().size());
        // With a blank key, the search button starts nothing, while the keyboard search action
        // still starts a search.
        key.setText(" ");
        view(page, R.id.city_search_search).performClick();
        assertFalse(page.presenter.isSearching());
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(page.presenter.isSearching());
        settle();
        key.setText("深圳");
        settle();
        view(page, R.id.city_search_search).performClick();
        assertTrue(page.presenter.isSearching());
        settle();
        signIn();
        // Once signed in, tapping a result row must add that city, close the search panel and
        // append its card after the located one.
        row(view(page, R.id.city_search_result), 0).performClick();
        settle();
        assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(page, R.id.city_search).getVisibility());
        assertEquals("深圳", page.cardAdapter.getData().get(1).getLocation());
        // A further addCity for 101280601 must not grow the list past two cards. The card with
        // that id is then removed so the server's list is as before.
        page.presenter.addCity("101280601");
        settle();
        assertEquals(2, page.cardAdapter.getData().size());
        removeCard(page, "101280601");
    }

    @Test
    public void addButtonNeedsSignIn_hotCitySearches_cancelClearsResults() throws Exception {
        IndexCityFragment page = openCityPage();
        view(page, R.id.search_btn_bar).performClick();
        settle();
        GridView hot = (GridView) view(page, R.id.city_search_hot);
        // Position 1 of the hot grid must fill the key with 上海 and start a search for it.
        hot.performItemClick(hot, 1, 1);
        assertEquals("上海", ((EditText) view(page, R.id.city_search_key)).getText().toString());
        settle();
        View add = row(view(page, R.id.city_search_result), 0).findViewById(R.id.search_result_add);
        // Without a token, the add button only shows 请先登录. The same view adds the city once signIn
        // has stored a token.
        add.performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        signIn();
        add.performClick();
        settle();
        assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());
        removeCard(page, "101020100");

        view(page, R.id.search_btn_bar).performClick();
        // doSearch is called directly. Cancel must then clear the results and hide the search
        // panel.
        page.doSearch("杭州");
        settle();
        view(page, R.id.city_search_cancel).performClick();
        assertTrue(page.searchAdapter.getData().isEmpty());
        assertEquals(View.GONE, view(page, R.id.city_search).getVisibility());
    }

    static IndexCityFragment chooser() throws InterruptedException {
        // CityManagerActivity hosts the city page as its first fragment. There, taps return a city
        // instead of opening its weather.
        CityManagerActivity activity = Robolectric.buildActivity(CityManagerActivity.class).setup().get();
        settle();
        return (IndexCityFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * A choice must finish the activity with RESULT_OK and a LocationInfo under the extra
     * "LocationInfo".
     */
    static void assertChosen(IndexCityFragment page, String city) {
        Activity activity = page.getActivity();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(city, ((LocationInfo) shadowOf(activity).getResultIntent().getSerializableExtra("LocationInfo")).getCity());
    }

    @Test
    public void choosingACityReturnsTheTappedCardHotCityOrResult_backReturnsNone() throws Exception {
        cacheLocation("101010100", "北京");
        IndexCityFragment page = chooser();
        // In chooser mode, tapping the located card returns that card's city.
        row(view(page, R.id.recycler_view), 0).performClick();
        assertChosen(page, "北京");

        page = chooser();
        // In chooser mode, the manage title opens the search panel instead of toggling edit mode.
        view(page, R.id.city_title_manage).performClick();
        settle();
        GridView hot = (GridView) view(page, R.id.city_search_hot);
        // Hot position 0 is the 定位 entry, which returns the located city 北京.
        hot.performItemClick(hot, 0, 0);
        assertChosen(page, "北京");

        page = chooser();
        view(page, R.id.city_title_manage).performClick();
        ((EditText) view(page, R.id.city_search_key)).setText("杭州");
        settle();
        row(view(page, R.id.city_search_result), 0).performClick();
        // A search result returns its full label, province then city, as the chosen city name.
        assertChosen(page, "浙江 杭州");

        // 选择时添加城市后仍可返回和搜索
        signIn();
        page = chooser();
        view(page, R.id.city_title_manage).performClick();
        ((EditText) view(page, R.id.city_search_key)).setText("杭州");
        settle();
        // Adding from a result row must keep the chooser open, with the cancel title still visible
        // and search still usable.
        row(view(page, R.id.city_search_result), 0).findViewById(R.id.search_result_add).performClick();
        settle();
        removeCard(page, "101210101");
        assertEquals(View.VISIBLE, view(page, R.id.city_title_cancel).getVisibility());
        view(page, R.id.city_title_manage).performClick();
        assertEquals(View.VISIBLE, view(page, R.id.city_search).getVisibility());
        // Cancel must finish the activity with RESULT_CANCELED and no chosen city.
        view(page, R.id.city_title_cancel).performClick();
        assertTrue(page.getActivity().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page.getActivity()).getResultCode());
    }
}
