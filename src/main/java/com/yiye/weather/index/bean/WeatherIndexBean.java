/*
 * Gson bean for the home weather answer: current conditions as strings plus hourly and daily
 * lists, all Serializable so the whole tree can be serialized.
 */
package com.yiye.weather.index.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页天气：实况、逐小时和逐日预报
 */
public class WeatherIndexBean implements Serializable {

    /**
     * Field names must equal the server's JSON keys, since Gson maps by name; a missing key leaves
     * the field null.
     */
    public String location;
    public String temperature;
    public String weather_text;
    /**
     * Stored as a string exactly as sent, not as a number.
     */
    public String weather_code;
    public String wind_direction;
    public String wind_scale;
    public String humidity;
    /**
     * Null when the answer omits the key; an empty JSON array gives an empty list.
     */
    public List<HourlyBean> hourly;
    public List<DailyBean> daily;

    public String getLocation() {
        return location;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWeather_text() {
        return weather_text;
    }

    public String getWeather_code() {
        return weather_code;
    }

    public String getWind_direction() {
        return wind_direction;
    }

    public String getWind_scale() {
        return wind_scale;
    }

    public String getHumidity() {
        return humidity;
    }

    public List<HourlyBean> getHourly() {
        return hourly;
    }

    public List<DailyBean> getDaily() {
        return daily;
    }

    /**
     * One hour of the forecast; its fields are strings exactly as sent.
     */
    public static class HourlyBean implements Serializable {

        public String time;
        public String temperature;
        public String weather_code;

        public String getTime() {
            return time;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getWeather_code() {
            return weather_code;
        }
    }

    /**
     * tag: "yesterday"、"today" 或空
     */
    public static class DailyBean implements Serializable {

        /**
         * Both date and week are text from the server; nothing here parses them.
         */
        public String date;
        public String week;
        public String weather_text;
        public String weather_code;
        /**
         * Temperatures stay strings, e.g. "18" rather than 18.
         */
        public String low;
        public String high;
        public String tag;

        public String getDate() {
            return date;
        }

        public String getWeek() {
            return week;
        }

        public String getWeather_text() {
            return weather_text;
        }

        public String getWeather_code() {
            return weather_code;
        }

        public String getLow() {
            return low;
        }

        public String getHigh() {
            return high;
        }

        public String getTag() {
            return tag;
        }
    }
}
