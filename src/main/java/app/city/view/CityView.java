/*
 * Callbacks that the city presenter drives on the main thread, keyed by its string type code.
 */
package app.city.view;

import com.yiye.weather.city.bean.CardCityInfo;
import com.yiye.weather.city.bean.HotCityInfo;

import java.util.List;

/**
 * 城市页。type：1-卡片 2-热门城市 3-匹配 4-搜索 5-添加 6-移除
 */
public interface CityView {

    /**
     * 请求结束，在结果回调之前调用
     */
    void complete();

    void showLoadingMessage(String type);

    void showCityCards(List<CardCityInfo> list);

    /**
     * error is the HTTP status, or -1 when no usable answer came.
     */
    void onCardsStatus(String type, int error, String message);

    void onCardsAdded(List<CardCityInfo> list);

    void onCardsRemoved();

    void showHotCities(List<HotCityInfo> list);

    void showSearchResults(String key, List<CardCityInfo> list);
}
