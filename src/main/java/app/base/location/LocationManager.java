/*
 * Resolves the device's current city. It picks the newest last known position from the enabled
 * location providers and asks the server to turn it into a city. It then caches that city under
 * "user_location" and passes it to the caller. When there is no cached city, or the new city code
 * differs from the cached one, it also broadcasts a command through ObserverManager. Every failure
 * ends in a toast, and the callback is not called.
 */
package app.base.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;

import app.base.AppContext;
import app.base.callback.LocationCallback;
import app.base.observer.ObserverManager;
import app.base.util.CacheManager;
import app.base.util.HttpHelper;
import app.base.util.ToastUtil;

import com.yiye.weather.location.LocationInfo;

/**
 * 定位：取设备最近一次的位置，由服务端解析为城市，缓存为 "user_location" 后交给回调；
 * 城市与上次缓存的不同时，广播 "cmd_position_success"。
 */
public class LocationManager {

    public static LocationManager instance = new LocationManager();

    public static LocationManager getInstance() {
        return instance;
    }

    public void requestLocation(final LocationCallback callback) {
        final Context context = AppContext.getApplication();
        // Either fine or coarse permission is enough; only when both are missing does the request
        // stop here, without calling back.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.show("请开启定位权限");
            return;
        }
        android.location.LocationManager manager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            // Keeps the fix with the latest time, so a network fix taken after a GPS fix wins
            // whatever its accuracy.
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
        }
        if (location == null) {
            ToastUtil.show("无法获取当前位置");
            return;
        }
        HttpHelper.get("city/locate?lat=" + location.getLatitude() + "&lon=" + location.getLongitude(), LocationInfo.class,
                new HttpHelper.Callback<LocationInfo>() {
                    @Override
                    public void onSuccess(LocationInfo info) {
                        CacheManager cache = CacheManager.get(context);
                        // The old value is read before it is overwritten so the city codes can be
                        // compared, and the new city is cached before the callback so code run
                        // from the callback already finds it.
                        LocationInfo old = (LocationInfo) cache.getAsObject("user_location");
                        cache.put("user_location", info);
                        callback.onSuccess(info);
                        if (old == null || !info.getCityCode().equals(old.getCityCode())) {
                            ObserverManager.getInstance().notifyObservers("cmd_position_success");
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ToastUtil.show(message);
                    }
                });
    }
}
