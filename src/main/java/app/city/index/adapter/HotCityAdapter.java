/*
 * Feeds a grid of hot cities, one centered text view per entry, and keeps an empty list wherever
 * null is given.
 */
package app.city.index.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yiye.weather.city.bean.HotCityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门城市网格；getData 不会返回 null
 */
public class HotCityAdapter extends BaseAdapter {

    public Context context;
    public List<HotCityInfo> data = new ArrayList<>();

    public HotCityAdapter(Context context, List<HotCityInfo> data) {
        this.context = context;
        if (data != null) {
            // The caller's list is kept, not copied, so later changes to it show after
            // notifyDataSetChanged.
            this.data = data;
        }
    }

    public List<HotCityInfo> getData() {
        return data;
    }

    public void setData(List<HotCityInfo> data) {
        this.data = data == null ? new ArrayList<HotCityInfo>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids; the adapter does not report stable ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only its text is replaced; new rows get center
        // gravity and 24-pixel vertical padding.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 24, 0, 24);
        }
        textView.setText(data.get(position).getCity());
        return textView;
    }
}
