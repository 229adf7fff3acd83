/*
 * Binds one day of a daily forecast into a list row. convert fills a time line (week, date,
 * weather text) and a low/high temperature line, then styles both by the item's tag. It also sets
 * the day's icon from its weather code through WeatherIconMapper. Rows are recycled, so every
 * branch of the tag check sets both color and bold again.
 */
package app.weather.adapter;

import android.graphics.Color;
import android.widget.TextView;

import app.base.weather.WeatherIconMapper;

import com.bookshelf.popular.drive.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yiye.weather.index.bean.WeatherIndexBean;

import java.util.List;

public class DayWeatherAdapter extends BaseQuickAdapter<WeatherIndexBean.DailyBean, BaseViewHolder> {

    public DayWeatherAdapter(List<WeatherIndexBean.DailyBean> data) {
        super(R.layout.view_weather_day_item, data);
    }

    @Override
    public void convert(BaseViewHolder holder, WeatherIndexBean.DailyBean item) {
        // Null items are skipped without touching the row.
        if (item == null) return;
        TextView tvTime = holder.getView(R.id.weather_day_time);
        TextView tvDegree = holder.getView(R.id.weather_day_degree);
        tvTime.setText(String.format("%s %s %s",item.getWeek(),item.getDate(),item.getWeather_text()));
        // Low comes first, so a day from 12 to 20 degrees reads "12°/20°".
        tvDegree.setText(String.format("%s°/%s°",item.getLow(),item.getHigh()));
        // The final else must reset color and bold as well; without it, a recycled row that last
        // held a yesterday or today item would keep that styling.
        if ("yesterday".equals(item.getTag())) {
            tvTime.setTextColor(Color.parseColor("#999999"));
            tvDegree.setTextColor(Color.parseColor("#999999"));
            tvTime.getPaint().setFakeBoldText(false);
            tvDegree.getPaint().setFakeBoldText(false);
        } else if ("today".equals(item.getTag())) {
            tvTime.setTextColor(Color.parseColor("#333333"));
            tvDegree.setTextColor(Color.parseColor("#333333"));
            tvTime.getPaint().setFakeBoldText(true);
            tvDegree.getPaint().setFakeBoldText(true);
        } else {
            tvTime.setTextColor(Color.parseColor("#333333"));
            tvDegree.setTextColor(Color.parseColor("#333333"));
            tvTime.getPaint().setFakeBoldText(false);
            tvDegree.getPaint().setFakeBoldText(false);
        }
                holder.getView(R.id.weather_day_icon).setBackgroundResource(WeatherIconMapper.getIconRes(item.getWeather_code()));
    }
}
