/*
 * Serializable city card bean whose field names match the server's JSON keys for Gson.
 */
package com.yiye.weather.city.bean;

import java.io.Serializable;

/**
 * 城市卡片，也用作搜索结果（搜索结果无 card_id 和 is_position）；is_position 为 "1" 是定位城市
 */
public class CardCityInfo implements Serializable {

    public String card_id;
    public String city_id;
    public String location;
    public String area;
    /**
     * Gson leaves this null when the answer omits it, as in search results.
     */
    public String is_position;

    public String getCard_id() {
        return card_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getLocation() {
        return location;
    }

    public String getArea() {
        return area;
    }

    public String getIs_position() {
        return is_position;
    }
}
