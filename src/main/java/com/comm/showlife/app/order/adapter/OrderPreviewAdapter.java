/*
 * Lists the goods to be ordered, each row with a radio button that marks it as selected. Selection
 * is stored on each OrderDetailBean, not in the view, so recycled rows rebind to the right state.
 * The running total comes from getAllPrice and is pushed to OnOrderPreviewListener.onPriceChange
 * after refresh and after each radio toggle. getAllSids turns the selected beans into the JSON
 * object of sid and quantity. refresh must be called before getAllPrice, getAllSids or
 * setAllRadioState, since all three iterate the list.
 */
package com.comm.showlife.app.order.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.bean.OrderDetailBean;
import com.comm.showlife.utils.Configs;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单预览
 */

public class OrderPreviewAdapter extends RecyclerView.Adapter {
    private List<OrderDetailBean> list; //数据集
    private Context context; //上下文
    private OnOrderPreviewListener onOrderPreviewListener;

    public OrderPreviewAdapter(Context context) {
        this.context = context;
    }

    /**
     * The new total is computed after notifyDataSetChanged and from the new list, so the listener
     * always sees the price for the data just set.
     */
    public void refresh(List<OrderDetailBean> list) {
        this.list = list;
        notifyDataSetChanged();
        if (onOrderPreviewListener != null) {
            onOrderPreviewListener.onPriceChange(getAllPrice());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_in_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public OrderDetailBean getItem(int position) {
        return list.get(position);
    }

    /**
     * 获取当前预览商品的总价格
     * <p/>
     * 结果:单价*数量
     */
    public String getAllPrice() {
        // Sums only checked beans, each as unit price times quantity. For example, a rush item
        // ("1", now_price "9.5", quantity 2) adds 19.0 and a plain item (price "3", quantity 1)
        // adds 3.0, giving 22.0 before Configs.getWalletFormat builds the returned string.
        double price = 0.00;
        for (OrderDetailBean bean : list) {
            if (bean.isChecked()) { //只有选中的产品,才计算总额
                if (bean.getIs_rush() != null && !bean.getIs_rush().equals("null")) { //判断限时抢购
                    if (bean.getIs_rush().equals("1")) { //限时抢购
                        // Prices are strings; a value that is not a number makes
                        // Double.parseDouble throw NumberFormatException and aborts the whole
                        // total.
                        price += (Double.parseDouble(bean.getNow_price()) * bean.getQuantity());
                    } else {
                        price += (Double.parseDouble(bean.getPrice()) * bean.getQuantity());
                    }
                } else {
                    price += (Double.parseDouble(bean.getPrice()) * bean.getQuantity());
                }
            }
        }
        return Configs.getWalletFormat(price);
    }

    /**
     * 拿到所有选中的商品对应的Sid->json格式
     */
    public String getAllSids() {
        // Keys are sids as text and values are quantities; beans with state 0 are left out even
        // when checked. Two checked beans sharing a sid leave only the later quantity, because put
        // replaces the key.
        JSONObject gs = new JSONObject();
        for (OrderDetailBean bean : list) {
            if (bean.isChecked() && bean.getState() != 0) {
                try {
                    gs.put(String.valueOf(bean.getSid()), bean.getQuantity());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns null rather than "{}" when nothing qualifies, so callers can tell that no goods
        // were selected.
        return gs.length() > 0 ? gs.toString() : null;
    }

    /**
     * Only marks beans and redraws the rows; it does not call onPriceChange, so the total must be
     * read again through getAllPrice.
     */
    public void setAllRadioState(boolean state) {
        for (OrderDetailBean bean : list) {
            bean.setChecked(state);
        }
        notifyDataSetChanged();
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView good_name; //商品名称
        private TextView price; //单价
        private TextView num; //数量
        private TextView tv_spec; //商品型号.配置
        private SimpleDraweeView image; //显示图片
        private RadioButton radio; //选中状态

        public ViewHolder(View view) {
            super(view);
            good_name = (TextView) view.findViewById(R.id.good_name);
            price = (TextView) view.findViewById(R.id.price);
            num = (TextView) view.findViewById(R.id.num);
            tv_spec = (TextView) view.findViewById(R.id.tv_spec);
            image = (SimpleDraweeView) view.findViewById(R.id.image);
            radio = (RadioButton) view.findViewById(R.id.radio);
            // The layout is shared with the read-only order adapter, so the radio button is made
            // visible here.
            radio.setVisibility(View.VISIBLE);
            radio.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        public void setData(int position) {
            OrderDetailBean item = getItem(position);
            good_name.setText(item.getGoods_name());
            if (item.getIs_rush() == null || item.getIs_rush().equals("null")) {
                price.setText(context.getString(R.string.price, item.getPrice()));
            } else {
                if (item.getIs_rush().equals("1")) {
                    price.setText(context.getString(R.string.price, item.getNow_price()));
                } else {
                    price.setText(context.getString(R.string.price, item.getPrice()));
                }
            }
            String value = item.getValue();
            if (value != null && !value.equals("")) { //分类的名称
                // "{}" or any value containing "nospec" means the goods have no variant, so the
                // default spec text is shown.
                if (value.equals("{}") || value.contains("nospec")) { //没有分类
                    tv_spec.setText(context.getString(R.string.default_spec));
                } else {
                    // Strips JSON quotes and braces for display, so {"color":"red"} becomes
                    // color:red.
                    value = value.replace("\"", "");
                    value = value.replace("{", "");
                    value = value.replace("}", "");
                    tv_spec.setText(value);
                }
            }
            num.setText(context.getString(R.string.price_num, String.valueOf(item.getQuantity())));
            if (item.getSub_pic() != null) {
                image.setImageURI(Uri.parse(item.getSub_pic()));
            }
            // Each bind restores the button from the bean, which keeps recycled rows from showing
            // another row's selection.
            radio.setChecked(item.isChecked());
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl:
                    if (onOrderPreviewListener != null) {
                        onOrderPreviewListener.onItemClick(getAdapterPosition());
                    }
                    break;
                case R.id.radio:
                    // Flips the bean and the button together, so the stored state and the screen
                    // stay in step before the total is recomputed.
                    if (getItem(getAdapterPosition()).isChecked()) {
                        radio.setChecked(false);
                        getItem(getAdapterPosition()).setChecked(false);
                    } else {
                        radio.setChecked(true);
                        getItem(getAdapterPosition()).setChecked(true);
                    }
                    if (onOrderPreviewListener != null) {
                        // Fires on every toggle, so the displayed total follows each selection
                        // change.
                        onOrderPreviewListener.onPriceChange(getAllPrice());
                    }
                    break;
            }
        }
    }

    public void setOnOrderPreviewListener(OnOrderPreviewListener onOrderPreviewListener) {
        this.onOrderPreviewListener = onOrderPreviewListener;
    }

    public interface OnOrderPreviewListener {
        void onItemClick(int position);

        void onPriceChange(String price);
    }
}
