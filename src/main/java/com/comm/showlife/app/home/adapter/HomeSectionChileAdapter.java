/*
 * Shows one section's goods as fixed-width cards in a horizontal row, with image, name, price and
 * an optional label. The parent section adapter creates it with the goods list, and the list is
 * never replaced afterwards. Tapping a card's inner container opens GoodsDetailActivity with that
 * good's id.
 */
package com.comm.showlife.app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.app.goods.ui.GoodsDetailActivity;
import com.comm.showlife.bean.HomeGoodsBean;
import com.comm.showlife.utils.Device;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HomeSectionChileAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<HomeGoodsBean> list;
    private int itemWidth;

    public HomeSectionChileAdapter(Context context, List<HomeGoodsBean> list) {
        this.context = context;
        this.list = list;
        // Cards are a third of the screen width less 20 px; for example, 1080 px gives 340 px, so
        // about three cards show at once.
        itemWidth = Device.screenWidth / 3 -20;
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView name, label, price;

        private SimpleDraweeView image;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            label = (TextView) itemView.findViewById(R.id.label);
            price = (TextView) itemView.findViewById(R.id.price);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            // Square image as wide as the card; the card's height follows its content.
            image.getLayoutParams().width = itemWidth;
            image.getLayoutParams().height = itemWidth;
            itemView.getLayoutParams().width = itemWidth;
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // Only the ll child takes clicks, and onClick matches on that id.
            itemView.findViewById(R.id.ll).setOnClickListener(this);
        }

        public void setData(int position) {
            HomeGoodsBean bean = getItem(position);

                if (bean.getPic() != null)
                    image.setImageURI(Uri.parse(bean.getPic()));

                name.setText(bean.getGoods_name());

                // The price goes through the price string resource, which formats goods_price.
                price.setText(context.getResources().getString(R.string.price, bean.getGoods_price()));

                // A null or empty label is hidden and its text cleared, so a recycled card shows
                // no old label. A "-" becomes a line break, so "A-B" shows on two lines.
                if (bean.getLabel() == null || "".equals(bean.getLabel())) {
                    label.setVisibility(View.GONE);
                    label.setText("");
                } else {
                    label.setVisibility(View.VISIBLE);
                    if (bean.getLabel().contains("-")){
                        label.setText(bean.getLabel().replace("-","\n"));
                    }else {
                        label.setText(bean.getLabel());
                    }
                }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll:
                    // Skips clicks while the card has no adapter position, for example during
                    // removal.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) break;
                    context.startActivity(new Intent(context, GoodsDetailActivity.class)
                            .putExtra("id",getItem(getAdapterPosition()).getId()));
                    break;
            }
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_section_child, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {
        // A null goods list gives zero cards, so the row stays empty.
        return list == null ? 0 : list.size();
    }

    public HomeGoodsBean getItem(int p) {
        return list.get(p);
    }
}
