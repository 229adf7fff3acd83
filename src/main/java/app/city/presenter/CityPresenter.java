/*
 * Sends the city page's requests and routes each answer back to CityView by a string type code.
 * Every request passes through request. It marks its type busy and shows the loading message.
 * Then, on the main thread, it clears the mark, calls complete and chooses the result method by
 * type. Failures of every type go to onCardsStatus. The busy set lets the page ask whether a card
 * load, hot-city load, search or removal is still running.
 */
package app.city.presenter;

import android.net.Uri;

import app.base.AppContext;
import app.base.fragment.BasePresenter;
import app.base.util.CacheManager;
import app.base.util.HttpHelper;
import app.city.view.CityView;

import com.google.gson.reflect.TypeToken;
import com.yiye.weather.city.bean.CardCityInfo;
import com.yiye.weather.city.bean.HotCityInfo;
import com.yiye.weather.location.LocationInfo;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 城市页的请求。type：1-卡片 2-热门城市 3-匹配 4-搜索 5-添加 6-移除；
 * busy 中是正在进行的请求类型，失败统一交给 onCardsStatus
 */
public class CityPresenter extends BasePresenter<CityView> {

    /**
     * Type tokens keep the list element types for Gson, which would otherwise produce maps instead
     * of beans.
     */
    public static final Type CARDS = new TypeToken<List<CardCityInfo>>() {
    }.getType();
    public static final Type HOT_CITIES = new TypeToken<List<HotCityInfo>>() {
    }.getType();

    /**
     * Holds each type once, so two requests of the same type in flight share one mark, and the
     * first to finish clears it.
     */
    public Set<String> busy = new HashSet<>();

    public boolean isLoading() {
        return busy.contains("1");
    }

    public boolean isLoadingHotCities() {
        return busy.contains("2");
    }

    public boolean isSearching() {
        return busy.contains("4");
    }

    public boolean isRemoving() {
        return busy.contains("6");
    }

    /**
     * 加载城市卡片；未传定位信息时使用缓存的定位城市，使其排在第一位
     */
    public void loadCityCards(LocationInfo info) {
        if (info == null) {
            info = (LocationInfo) CacheManager.get(AppContext.getApplication()).getAsObject("user_location");
        }
        // E.g. a cached city code 101 gives "city/cards?city_id=101"; with nothing cached, the
        // plain path is used.
        request("1", null, info == null ? "city/cards" : "city/cards?city_id=" + info.getCityCode(), CARDS);
    }

    public void loadHotCities() {
        request("2", null, "city/hot", HOT_CITIES);
    }

    public void matchCity(String key) {
        // Matching and searching call the same endpoint and differ only in type; the key is
        // percent-encoded so that spaces and non-ASCII text survive the query.
        request("3", key, "city/search?key=" + Uri.encode(key), CARDS);
    }

    public void search(String key) {
        request("4", key, "city/search?key=" + Uri.encode(key), CARDS);
    }

    public void addCity(String cityId) {
        request("5", null, "city/add?city_id=" + cityId, CARDS);
    }

    public void removeCard(String cardId) {
        request("6", null, "city/remove?card_id=" + cardId, Object.class);
    }

    public void request(final String type, final String key, String path, Type resultType) {
        busy.add(type);
        if (view != null) {
            view.showLoadingMessage(type);
        }
        HttpHelper.get(path, resultType, new HttpHelper.Callback<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object result) {
                // The mark is cleared before the view check so that it stays accurate after
                // detachView.
                busy.remove(type);
                if (view == null) {
                    return;
                }
                view.complete();
                if ("1".equals(type)) {
                    view.showCityCards((List<CardCityInfo>) result);
                } else if ("2".equals(type)) {
                    view.showHotCities((List<HotCityInfo>) result);
                } else if ("5".equals(type)) {
                    view.onCardsAdded((List<CardCityInfo>) result);
                } else if ("6".equals(type)) {
                    view.onCardsRemoved();
                } else {
                    // Types 3 and 4 end here, and they are the only ones that carry the search
                    // key.
                    view.showSearchResults(key, (List<CardCityInfo>) result);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                busy.remove(type);
                if (view != null) {
                    view.complete();
                    view.onCardsStatus(type, code, message);
                }
            }
        });
    }
}
