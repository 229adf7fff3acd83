/*
 * Serializable hot-city bean filled by Gson from the server's JSON; its setters let code build or
 * relabel entries.
 */
package com.yiye.weather.city.bean;

import java.io.Serializable;

/**
 * 热门城市；is_mine 为 "1" 的是插入的定位项，其城市名在 user_city 中
 */
public class HotCityInfo implements Serializable {

    public String city_id;
    public String city;
    public String is_mine;
    public String user_city;

    public String getCity_id() {
        return city_id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIs_mine() {
        return is_mine;
    }

    public void setIs_mine(String is_mine) {
        this.is_mine = is_mine;
    }

    public String getUser_city() {
        return user_city;
    }

    public void setUser_city(String user_city) {
        this.user_city = user_city;
    }
}
