package app.base.weather;

import com.bookshelf.popular.drive.R;

/**
 * The server's weather codes: 0-3 sunny, 4-9 cloudy or overcast, 10-19 rain, 20 and above snow.
 * A code that isn't a number shows as cloudy.
 */
public class WeatherIconMapper {

    public static int getIconRes(String code) {
        int value;
        try {
            value = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return R.drawable.ic_weather_cloudy;
        }
        // Checked from the low end, so each branch needs only its upper bound; for example, 12 is
        // not below 4 or 10 but is below 20, so it shows rain.
        if (value < 4) {
            return R.drawable.ic_weather_sunny;
        } else if (value < 10) {
            return R.drawable.ic_weather_cloudy;
        } else if (value < 20) {
            return R.drawable.ic_weather_rain;
        }
        return R.drawable.ic_weather_snow;
    }
}
