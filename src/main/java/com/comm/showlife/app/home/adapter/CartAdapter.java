/*
 * Adapter for a shopping cart list: one row per cart item, plus a single footer row at the end.
 * refresh sorts the items and groups them into platform_list by their external type. Each group
 * records the index of its first item, and that item's row shows the group's header and group
 * radio. Selection lives in two places, the per-item checked flags and the per-group flags, and
 * topRadioSelect copies group flags onto items. Prices and order data are computed only from
 * checked items whose state is not 0. The computed price is pushed to the listener after every
 * change. Deletion runs in two steps: getDeleteSids or clearGoodsFail fills deletePos, then
 * notifyData removes those items and regroups the rest.
 */
package com.comm.showlife.app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.app.goods.ui.GoodsDetailActivity;
import com.comm.showlife.bean.CartDataBean2;
import com.comm.showlife.bean.CartPlatformBean;
import com.comm.showlife.utils.Configs;
import com.comm.showlife.widget.NumberAddSubView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartAdapter extends RecyclerView.Adapter implements NumberAddSubView.OnButtonClickListener {
    private final String TAG = getClass().getSimpleName();
    /**
     * Item rows use the default type. The last position is the footer.
     */
    private static final int ITEM_TYPE_DEFAULT = 0, ITEM_TYPE_BOTTOM = 1;
    /**
     * Maps an item's list index, taken when it was collected, to the item itself. Filled by
     * getDeleteSids or clearGoodsFail and consumed by notifyData.
     */
    private SparseArray<CartDataBean2> deletePos;
    private Context context;
    private List<CartDataBean2> list;
    /**
     * Groups of items sharing an external type, kept in order of first appearance in the sorted
     * list.
     */
    public List<CartPlatformBean> platform_list = new ArrayList<>();
    private OnCartDelListener onCartDelListener;

    public CartAdapter(Context context) {
        this.context = context;
    }

    public void refresh(List<CartDataBean2> list) {
        // The previous list is cleared in place, so the argument must be a different list object.
        // notifyData passes a copy for this reason.
        if (this.list != null) {
            this.list.clear();

        }
        platform_list.clear();
        // Sorts the caller's list by the length of the type string, not alphabetically. For
        // example, "" (length 0) comes before "innoe" (5), which comes before "germany" (7). The
        // sort is stable, so items with equal-length types keep their order.
        Collections.sort(list, new Comparator<CartDataBean2>() {
            @Override
            public int compare(CartDataBean2 o1, CartDataBean2 o2) {
                return o1.getExternal_type().length() - o2.getExternal_type().length();
            }
        });

        this.list = list;
        for (int i = 0; i < this.list.size(); i++) {
            CartPlatformBean platformBean = new CartPlatformBean();
            if (platform_list.size() != 0) {
                int j = 0;
                for (j = 0; j < platform_list.size(); j++) {
                    // An item joins the first group whose type contains the item's type. Otherwise
                    // a new group is started below.
                    if (platform_list.get(j).getExternal_type().contains(this.list.get(i).getExternal_type())) {
                        platform_list.get(j).addList(this.list.get(i));
                        break;
                    }
                }
                // The loop ran to the end without a break, so no existing group matched.
                if (j == platform_list.size()) {
                    platformBean.setExternal_type(this.list.get(i).getExternal_type());
                    // The group's position is the index of its first item in the sorted list. For
                    // example, types "", "", "innoe" give group "" at 0 holding two items, and
                    // group "innoe" at 2.
                    platformBean.setPostion(i);
                    platformBean.setName(GetPlatform(this.list.get(i).getExternal_type()));
                    platformBean.setTime(GetPlatformTime(this.list.get(i).getExternal_type()));
                    // Only the first group ever starts checked, so after a refresh only its items
                    // end up selected.
                    platformBean.setChecked(false);
                    platformBean.addList(this.list.get(i));
                    platform_list.add(platformBean);
                }
            } else {
                platformBean.setExternal_type(this.list.get(i).getExternal_type());
                platformBean.setPostion(i);
                platformBean.setName(GetPlatform(this.list.get(i).getExternal_type()));
                platformBean.setTime(GetPlatformTime(this.list.get(i).getExternal_type()));
                platformBean.setChecked(true);
                platformBean.addList(this.list.get(i));
                platform_list.add(platformBean);
            }
        }

        // Overwrites every item's checked flag with its group's flag, so any selection from before
        // the refresh is lost.
        topRadioSelect();

        this.notifyDataSetChanged();
        if (onCartDelListener != null) {
            onCartDelListener.onPriceChange(getAllPrice());
        }
    }

    /**
     * Maps a known external type to a display name. An unrecognised type gets an empty name.
     */
    private String GetPlatform(String str) {
        String name = "";
        if (str.compareTo("") == 0) {
            name = context.getResources().getString(R.string.store_local);
        } else if (str.compareTo("strawberrynet") == 0) {
            name = context.getResources().getString(R.string.strawberry_net);
        } else if (str.compareTo("germany") == 0) {
            name = context.getResources().getString(R.string.germany);
        } else if (str.compareTo("innoe") == 0) {
            name = context.getResources().getString(R.string.innoe);
        } else if (str.compareTo("rapid_delivery") == 0) {
            name = context.getResources().getString(R.string.flash);
        }
        return name;
    }

    /**
     * Maps a known external type to its delivery-time text. An unrecognised type gets an empty
     * string.
     */
    private String GetPlatformTime(String str) {
        String time = "";
        if (str.compareTo("") == 0) {
            time = context.getResources().getString(R.string.store_tip_logic);
        } else if (str.compareTo("strawberrynet") == 0) {
            time = context.getResources().getString(R.string.strawberry_tip_logic);
        } else if (str.compareTo("germany") == 0) {
            time = context.getResources().getString(R.string.strawberry_tip_logic);
        } else if (str.compareTo("innoe") == 0) {
            time = context.getResources().getString(R.string.store_tip_logic);
        } else if (str.compareTo("rapid_delivery") == 0) {
            time = context.getResources().getString(R.string.flash_time);
        }
        return time;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_DEFAULT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_top, parent, false);
            return new ViewHolder(view);
        } else if (viewType == ITEM_TYPE_BOTTOM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_bottom, parent, false);
            // The footer row is inflated hidden.
            view.setVisibility(View.GONE);
            return new ViewHolderBottom(view);
        }
        // Unreachable in practice, since getItemViewType only returns the two types above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has no item data to bind.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).setData(position);
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer row. A null list shows nothing at all, not even the footer.
        return list == null ? 0 : list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == getItemCount() - 1//item+1个 是不是最后一个
                ? ITEM_TYPE_BOTTOM : ITEM_TYPE_DEFAULT;
    }

    /**
     * Valid only for item positions below list.size(). The footer's position is out of range.
     */
    public CartDataBean2 getItem(int position) {
        return list.get(position);
    }

    public void onAddClick(View v, long value) {
        // The stepper's tag is the row position that setData stored. The new quantity is kept as a
        // string.
        getItem((Integer) v.getTag()).setQuantity(String.valueOf(value));
        if (onCartDelListener != null) {
            onCartDelListener.onPriceChange(getAllPrice());
        }
    }

    public void onSubClick(View v, long value) {
        getItem((Integer) v.getTag()).setQuantity(String.valueOf(value));
        if (onCartDelListener != null) {
            onCartDelListener.onPriceChange(getAllPrice());
        }
    }

    /**
     * Acts like a radio group across headers: every group is unchecked, then only the one whose
     * header sits at this row is checked. Tapping an already checked header therefore keeps it
     * checked.
     */
    private void selectRadio(int position) {
        for (int i = 0; i < platform_list.size(); i++) {
            platform_list.get(i).setChecked(false);
            if (platform_list.get(i).getPostion() == position) {
                platform_list.get(i).setChecked(true);
            }
        }
    }

    /**
     * Unlike the contains match in refresh, items are matched to groups here by exact type
     * equality. An item whose type equals no group keeps its current flag.
     */
    public void topRadioSelect() {
        for (int j = 0; j < platform_list.size(); j++) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getExternal_type().compareTo(platform_list.get(j).getExternal_type()) == 0) {
                    getItem(i).setChecked(platform_list.get(j).isChecked());
                }
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Changes only the group flags. Item flags stay as they are until topRadioSelect runs.
     */
    public void cleanTopRadio() {
        for (int i = 0; i < platform_list.size(); i++) {
            platform_list.get(i).setChecked(false);
        }
    }

    /**
     * Sets every item, including invalid ones, but leaves group flags untouched.
     */
    public void setAllRadioState(boolean allStatus) {
        for (CartDataBean2 data : list) {
            data.setChecked(allStatus);
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a JSON object mapping sid to integer quantity for checked, valid items, e.g.
     * {"15":2}. A repeated sid keeps the last quantity. Returns null when nothing qualifies.
     */
    public String getAllSids() {
        JSONObject sids = new JSONObject();
        for (CartDataBean2 data : list) {
            try {
                if (data.isChecked() && data.getState() != 0) {
                    sids.put(String.valueOf(data.getSid()), Integer.parseInt(data.getQuantity()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sids.length() > 0 ? sids.toString() : null;
    }

    public boolean isMixOrder() {
        // "-1" means no checked item has been seen yet, and "-2" means a second, different type
        // was found. Checked items of types "innoe" and "" therefore make this true. Item state is
        // not considered here.
        String str = "-1";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked()) {
                if (str.compareTo("-1") == 0) {
                    str = list.get(i).getExternal_type();
                } else if (str.compareTo(list.get(i).getExternal_type()) != 0) {//一样返回0  合并单不能结算
                    str = "-2";
                    break;
                }
            }
        }
        return str.compareTo("-2") == 0;
    }

    public boolean isSoldOut() {
        boolean status = false;
        for (int i = 0; i < list.size(); i++) {
            // True as soon as any checked item has a stock string equal to "0".
            if (list.get(i).isChecked()) {
                if (list.get(i).getStock().compareTo("0") == 0) {
                    status = true;
                    break;
                }
            }
        }
        return status;
    }

    public String getAllPrice() {
        double price = 0.0;
        for (CartDataBean2 data : list) {
            // Invalid items (state 0) never count toward the total.
            if (data.isChecked() && data.getState() != 0) {
                // An is_rush string of "null" is treated the same as a missing value, so the
                // regular price applies.
                if (data.getIs_rush() != null && !data.getIs_rush().equals("null")) {
                    if (data.getIs_rush().equals("1")) {//活动商品
                        // Activity items use now_price. For example, now_price "10.5" with
                        // quantity "2" adds 21.0.
                        price += Double.parseDouble(data.getNow_price()) * Integer.parseInt(data.getQuantity());
                    } else {
                        price += Double.parseDouble(data.getPrice()) * Integer.parseInt(data.getQuantity());
                    }
                } else {
                    price += Double.parseDouble(data.getPrice()) * Integer.parseInt(data.getQuantity());
                }
            }
        }
        // The raw double is passed to Configs.getWalletFormat, and its result is what the listener
        // receives.
        return Configs.getWalletFormat(price);
    }

    /**
     * Returns the sids of checked, valid items for a delete request and records them in deletePos.
     * Nothing is removed until notifyData runs.
     */
    public JSONArray getDeleteSids() {
        if (deletePos == null) {
            deletePos = new SparseArray<>();
        }
        deletePos.clear();
        JSONArray sids = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            CartDataBean2 data = list.get(i);
            if (data.isChecked() && data.getState() != 0) {
                sids.put(data.getSid());
                deletePos.put(i, data);
            }
        }
        return sids;
    }

    /**
     * Collects every invalid item (state 0) and removes it at once through notifyData.
     */
    public void clearGoodsFail() {
        if (deletePos == null) {
            deletePos = new SparseArray<>();
        }
        deletePos.clear();
        for (int i = 0; i < list.size(); i++) {
            CartDataBean2 data = list.get(i);
            if (data.getState() == 0) {
                deletePos.put(i, data);
            }
        }
        notifyData();
    }

    /**
     * Call this only after getDeleteSids or clearGoodsFail, which create deletePos. Items are
     * removed by object, not by index, so one removal cannot shift the positions of the items
     * still pending. The groups and their header positions are then built again from the items
     * left, as a reload does.
     */
    public void notifyData() {
        for (int i = 0; i < deletePos.size(); i++) {
            int position = deletePos.keyAt(i);
            list.remove(deletePos.get(position));
            notifyDataSetChanged();
        }
        deletePos.clear();
        // Rebuilding also resets the selection, so only the first group's items stay checked.
        refresh(new ArrayList<>(list));
        if (onCartDelListener != null) {
            onCartDelListener.onPriceChange(getAllPrice());
        }
    }

    public List<CartDataBean2> getList() {
        return list;
    }

    public static interface OnCartDelListener {
        void onPriceChange(String price);

        void onGoodsDel();
    }

    public void setOnCartDelListener(OnCartDelListener onCartDelListener) {
        this.onCartDelListener = onCartDelListener;
    }

    /**
     * Row holder for one cart item. When the item starts a group, the row also shows that group's
     * header with its name, time and group radio.
     */
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private FrameLayout f_radio;
        private RadioButton radio, title_radio;
        private SimpleDraweeView image;
        private TextView name, price, tv_value, goods_fail_tv;
        private NumberAddSubView numberAddSubView;
        private ImageView soldout_img;

        public ViewHolder(View itemView) {
            super(itemView);
            f_radio = (FrameLayout) itemView.findViewById(R.id.fl);
            radio = (RadioButton) itemView.findViewById(R.id.radio);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
            tv_value = (TextView) itemView.findViewById(R.id.tv_value);
            goods_fail_tv = (TextView) itemView.findViewById(R.id.goods_fail_tv);
            numberAddSubView = (NumberAddSubView) itemView.findViewById(R.id.numberAddSubView);
            soldout_img = (ImageView) itemView.findViewById(R.id.soldout_img);
            itemView.setOnClickListener(this);
            f_radio.setOnClickListener(this);
            radio.setOnClickListener(this);
            image.setOnClickListener(this);
            name.setOnClickListener(this);
            // The plus and minus buttons go to the adapter's onAddClick and onSubClick, which find
            // the item from the stepper's tag.
            numberAddSubView.setOnButtonClickListener(CartAdapter.this);
            title_radio = (RadioButton) itemView.findViewById(R.id.title_radio);
            title_radio.setOnClickListener(this);
            top_view = (LinearLayout) itemView.findViewById(R.id.top_view);
            top_name = (TextView) itemView.findViewById(R.id.top_name);
            top_time = (TextView) itemView.findViewById(R.id.top_time);
        }

        private LinearLayout top_view;
        private TextView top_name, top_time;

        public void setData(int position) {
            CartDataBean2 item = getItem(position);
            String IsRush = item.getIs_rush();
            if (IsRush != null && !IsRush.equals("null")) {
                if (IsRush.equals("1")) {//活动商品
                    price.setText(context.getString(R.string.price, item.getNow_price()));
                } else {
                    price.setText(context.getString(R.string.price, item.getPrice()));
                }
            } else {
                price.setText(context.getString(R.string.price, item.getPrice()));
            }
            String value = item.getValue();
            if (value != null && !value.equals("")) {
                // An empty spec or a "nospec" marker shows the default label. Otherwise quotes and
                // braces are stripped, so {"color":"red"} displays as color:red. A null or empty
                // value leaves whatever text a recycled row already had.
                if (value.equals("{}") || value.contains("nospec")) {
                    tv_value.setText(context.getString(R.string.default_spec));
                } else {
                    value = value.replace("\"", "");//去掉双引号  ¥78 {"衣服口味":"十"}
                    value = value.replace("{", "");
                    value = value.replace("}", "");
                    tv_value.setText(value);
                }
            }
            name.setText(item.getGoods_name());
            if (item.getSub_pic() != null) {
                image.setImageURI(Uri.parse(item.getSub_pic()));
            }
            //库存为0
            if (item.getStock().compareTo("0") == 0) {
                soldout_img.setVisibility(View.VISIBLE);
            } else {
                soldout_img.setVisibility(View.GONE);
            }
            // Invalid goods are forcibly unchecked in the model during binding. The radio and the
            // quantity stepper are hidden, so they cannot be selected again.
            if (item.getState() == 0) {
                item.setChecked(false);
                goods_fail_tv.setVisibility(View.VISIBLE);
                radio.setVisibility(View.GONE);
                numberAddSubView.setVisibility(View.GONE);
            } else {
                goods_fail_tv.setVisibility(View.GONE);
                radio.setVisibility(View.VISIBLE);
                numberAddSubView.setVisibility(View.VISIBLE);
            }
            radio.setChecked(item.isChecked());
            // Stock and quantity must be numeric strings. Stock also caps the stepper.
            numberAddSubView.setMaxValue(Long.parseLong(item.getStock()));
            numberAddSubView.setValue(Long.parseLong(item.getQuantity()));
            numberAddSubView.setTag(position);
            int i = 0;
            // A header shows on the row of a group's first item, at the group's stored position. If
            // no group matches, i ends at platform_list.size() and the header is hidden.
            for (i = 0; i < platform_list.size(); i++) {
                if (platform_list.get(i).getPostion() == position) {
                    top_view.setVisibility(View.VISIBLE);
                    top_name.setText(platform_list.get(i).getName());
                    top_time.setText(platform_list.get(i).getTime());

                    title_radio.setChecked(platform_list.get(i).isChecked());
                    break;
                }
            }
            if (i == platform_list.size()) {
                top_view.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            // Ignores clicks on a row that is being removed or rebound during a layout change.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            switch (v.getId()) {
                case R.id.radio:
                case R.id.fl:
                    // The item radio and its surrounding frame toggle only this item. The group's
                    // flag is not changed.
                    if (!getItem(getAdapterPosition()).isChecked()) {
                        getItem(getAdapterPosition()).setChecked(true);
                        radio.setChecked(true);
                    } else {
                        getItem(getAdapterPosition()).setChecked(false);
                        radio.setChecked(false);
                    }

                    if (onCartDelListener != null) {
                        onCartDelListener.onPriceChange(getAllPrice());
                    }
                    break;

                case R.id.image:
                case R.id.name:
                    // Tapping the image or the name opens the goods detail page for this item's
                    // goods id.
                    context.startActivity(new Intent(context, GoodsDetailActivity.class)
                            .putExtra("id", getItem(getAdapterPosition()).getGoods_id()));
                    break;

                case R.id.title_radio:
                    // This row is a group header row, so its position identifies the group to
                    // select exclusively. topRadioSelect then copies that group's state onto its
                    // items.
                    selectRadio(getAdapterPosition());
                    topRadioSelect();
                    if (onCartDelListener != null) {
                        onCartDelListener.onPriceChange(getAllPrice());
                    }
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Holder for the trailing footer row, which carries no item data.
     */
    private class ViewHolderBottom extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ViewHolderBottom(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap on the footer row asks the listener to delete goods.
            if (onCartDelListener != null) {
                onCartDelListener.onGoodsDel();
            }
        }
    }
}
