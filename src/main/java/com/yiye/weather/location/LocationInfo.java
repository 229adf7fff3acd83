/*
 * Holds a city code and a city name. Being Serializable lets it travel in Intent extras, as in the
 * chooser result under "LocationInfo", and be put into the app cache.
 */
package com.yiye.weather.location;

import java.io.Serializable;

/**
 * 定位或选择的城市：城市id和城市名
 */
public class LocationInfo implements Serializable {

    public String cityCode;
    public String city;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String toString() {
        return "LocationInfo{cityCode='" + cityCode + "', city='" + city + "'}";
    }
}
