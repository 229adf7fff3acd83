/*
 * Binds city cards to rows and forwards remove-button clicks to a listener. The remove button
 * shows only in edit mode and never on the located city.
 */
package app.city.index.adapter;

import android.view.View;

import com.bookshelf.popular.drive.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yiye.weather.city.bean.CardCityInfo;

import java.util.List;

/**
 * 城市卡片：行的 tag 是卡片本身；编辑模式下显示移除按钮，定位城市除外
 */
public class CardCityAdapter extends BaseQuickAdapter<CardCityInfo, BaseViewHolder> {

    public boolean editMode;
    public OnCardRemoveListener onCardRemoveListener;

    public CardCityAdapter(List<CardCityInfo> data) {
        super(R.layout.item_city_card, data);
    }

    public interface OnCardRemoveListener {
        void onCardRemove(CardCityInfo cityInfo);
    }

    public void setOnCardRemoveListener(OnCardRemoveListener onCardRemoveListener) {
        this.onCardRemoveListener = onCardRemoveListener;
    }

    /**
     * Rebinds every row so the remove buttons appear or disappear at once.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder holder, final CardCityInfo info) {
        // Comparing from the literal keeps a null is_position from throwing; any value other than
        // "1" marks an ordinary card.
        boolean position = "1".equals(info.getIs_position());
        holder.itemView.setTag(info);
        holder.setText(R.id.card_city_name, info.getLocation())
                .setText(R.id.card_city_area, position ? "定位 " + info.getArea() : info.getArea())
                .setGone(R.id.card_city_remove, !editMode || position);
        // Set on each bind, so a recycled row's button always refers to the card it now shows;
        // with no listener the click does nothing.
        holder.getView(R.id.card_city_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCardRemoveListener != null) {
                    onCardRemoveListener.onCardRemove(info);
                }
            }
        });
    }
}
