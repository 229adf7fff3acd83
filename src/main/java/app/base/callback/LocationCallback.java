/*
 * Receives the city that a location lookup resolved, on success only.
 */
package app.base.callback;

import com.yiye.weather.location.LocationInfo;

public interface LocationCallback {

    void onSuccess(LocationInfo locationInfo);
}
