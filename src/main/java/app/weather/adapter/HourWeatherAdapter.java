/*
 * Binds one hour of an hourly forecast into a row: the time, the temperature with a degree sign
 * appended, and an icon that WeatherIconMapper picks from the hour's weather code. Null items are
 * skipped.
 */
package app.weather.adapter;

import app.base.weather.WeatherIconMapper;

import com.bookshelf.popular.drive.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yiye.weather.index.bean.WeatherIndexBean;

import java.util.List;

public class HourWeatherAdapter extends BaseQuickAdapter<WeatherIndexBean.HourlyBean, BaseViewHolder> {

    public HourWeatherAdapter(List<WeatherIndexBean.HourlyBean> data) {
        super(R.layout.view_weather_hour_item, data);
    }

    @Override
    public void convert(BaseViewHolder holder, WeatherIndexBean.HourlyBean item) {
        if (item == null) return;
        holder.setText(R.id.weather_hour_time, item.getTime())
                .setText(R.id.weather_hour_degree, item.getTemperature() + "°");
        holder.getView(R.id.weather_hour_icon).setBackgroundResource(WeatherIconMapper.getIconRes(item.getWeather_code()));
    }
}
