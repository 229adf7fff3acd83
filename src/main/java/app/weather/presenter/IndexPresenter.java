/*
 * Chooses how to ask for the home-page weather and passes the answer to IndexView. It calls
 * complete first and drops results once the view is detached.
 */
package app.weather.presenter;

import android.text.TextUtils;

import app.base.callback.LocationCallback;
import app.base.fragment.BasePresenter;
import app.base.location.LocationManager;
import app.base.util.HttpHelper;
import app.weather.contract.IndexView;

import com.yiye.weather.index.bean.WeatherIndexBean;
import com.yiye.weather.location.LocationInfo;

public class IndexPresenter extends BasePresenter<IndexView> {

    /**
     * 有城市id时按城市请求，否则有经纬度时按经纬度请求，都没有时先定位再按定位城市请求
     */
    public void requestWeather(String latitude, String longitude, String cityId) {
        if (!TextUtils.isEmpty(cityId)) {
            loadWeather("weather?city_id=" + cityId);
        } else if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            loadWeather("weather?lat=" + latitude + "&lon=" + longitude);
        } else {
            // If the lookup fails, only a toast appears, and the view receives neither complete
            // nor an error.
            LocationManager.getInstance().requestLocation(new LocationCallback() {
                @Override
                public void onSuccess(LocationInfo locationInfo) {
                    // E.g. a located city code 101 gives "weather?city_id=101".
                    loadWeather("weather?city_id=" + locationInfo.getCityCode());
                }
            });
        }
    }

    public void loadWeather(String path) {
        // One request per call; its result arrives on the main thread from HttpHelper.
        HttpHelper.get(path, WeatherIndexBean.class, new HttpHelper.Callback<WeatherIndexBean>() {
            @Override
            public void onSuccess(WeatherIndexBean result) {
                if (view != null) {
                    view.complete();
                    view.showWeather(result);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (view != null) {
                    view.complete();
                    view.showNetError(code, message);
                }
            }
        });
    }
}
