/*
 * Weather page callbacks; showNetError receives -1 when the server gave no usable answer.
 */
package app.weather.contract;

import com.yiye.weather.index.bean.WeatherIndexBean;

public interface IndexView {

    void showWeather(WeatherIndexBean weatherIndexBean);

    void showNetError(int code, String errorMsg);

    /**
     * 请求结束，在 showWeather 或 showNetError 之前调用
     */
    void complete();
}
