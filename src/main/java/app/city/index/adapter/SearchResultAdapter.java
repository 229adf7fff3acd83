/*
 * Shows search hits as name-and-area rows whose add button is registered as a child click view.
 */
package app.city.index.adapter;

import com.bookshelf.popular.drive.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yiye.weather.city.bean.CardCityInfo;

import java.util.List;

/**
 * 搜索结果：行和添加按钮的 tag 都是该城市，添加按钮作为子 View 点击
 */
public class SearchResultAdapter extends BaseQuickAdapter<CardCityInfo, BaseViewHolder> {

    public SearchResultAdapter(List<CardCityInfo> data) {
        super(R.layout.item_search_result, data);
        // Registering the id sends add-button taps to the adapter's child click listener instead
        // of the row click.
        addChildClickViewIds(R.id.search_result_add);
    }

    @Override
    public void convert(BaseViewHolder holder, CardCityInfo info) {
        holder.itemView.setTag(info);
        holder.getView(R.id.search_result_add).setTag(info);
        // E.g. location "Pudong" and area "Shanghai" render as "Pudong  Shanghai".
        holder.setText(R.id.search_result_name, info.getLocation() + "  " + info.getArea());
    }
}
