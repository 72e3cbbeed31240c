/*
 * Displays goods attribute beans as tappable spec labels and tracks the chosen one through each
 * bean's flag. refresh() replaces the shown beans and, until the user has tapped an item,
 * preselects one: the first rush bean in rush mode, otherwise the first bean. A tap sets is_click,
 * hands the tapped bean to the registered listener, then flags only that bean and redraws. Because
 * is_click is never reset by a tap, later refreshes keep whatever flags the beans already carry.
 * setData turns a bean's value into label text and colours it red when flagged, black when not.
 */
package com.comm.showlife.app.goods.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.app.home.adapter.HomeBaseAdapter;
import com.comm.showlife.bean.GoodsAttrBean;
import com.comm.showlife.utils.Device;

import java.util.ArrayList;
import java.util.List;

public class GoodsSpecAdapter extends HomeBaseAdapter {

    private static final int ITEM_TYPE_TOW = 0;

    private List<GoodsAttrBean> list = new ArrayList<>();

    private Context context;

    private OnGoodspecListener onGoodspecListener;

    private boolean is_click = false;

    private int imageSize;

    private String is_rush;

    public GoodsSpecAdapter(Context context) {
        this.context = context;
        // A quarter of the screen width via a right shift by 2, e.g. 1080 px gives 270.
        imageSize = Device.screenWidth >> 2;
    }

    public interface OnGoodspecListener {
        void onGoodspecCilckListener(GoodsAttrBean goodsAttrBean, Context context);
    }

    /**
     * Returns the same listener it stores.
     */
    public OnGoodspecListener setonGoodspecListener(OnGoodspecListener onGoodspecListener) {
        this.onGoodspecListener = onGoodspecListener;
        return this.onGoodspecListener;
    }

    /**
     * is_rush must not be null, and outside rush mode the incoming list needs at least one bean
     * because the first one is flagged. Flags are set on the caller's bean objects, which
     * this.list then shares.
     */
    public void refresh(List<GoodsAttrBean> list, String is_rush) {
        this.is_rush = is_rush;
        this.list.clear();
        if (!is_click) {
            // In rush mode the first bean whose getIs_rush() is "1" gets the flag; with no such
            // bean nothing is preselected.
            if (is_rush.equals("1")) {
                for (int i = 0; i < list.size(); i++) {
                    GoodsAttrBean goodsAttrBean = list.get(i);
                    // Beans whose rush value is null or the text "null" are skipped.
                    if (goodsAttrBean.getIs_rush() != null && !goodsAttrBean.getIs_rush().equals("null")){
                        if (goodsAttrBean.getIs_rush().equals("1")) {
                            goodsAttrBean.setFlag(true);
                            break;
                        }
                    }
                }

            } else {
                list.get(0).setFlag(true);
            }
            is_click = false;
        }
        // The adapter keeps its own list of the same bean references, so the clear() above does
        // not empty the caller's list.
        this.list.addAll(list);
        notifyDataSetChanged();
        // The caller's list is also passed on to HomeBaseAdapter.refresh.
        super.refresh(list);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets a span lookup; other managers are left as they are.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spanSize;
                    // getItemViewType always returns ITEM_TYPE_TOW here, so every item takes 6
                    // spans; the 3-span branch applies only to other view types.
                    if (getItemViewType(position) == ITEM_TYPE_TOW) {
                        spanSize = 6;
                    } else {
                        spanSize = 3;
                    }
                    return spanSize;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case ITEM_TYPE_TOW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goodsspec, parent, false);
                return new ViewHolderDefault(view);
        }
        // Any other view type yields no holder; this adapter only reports ITEM_TYPE_TOW.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolderDefault) holder).setData(position);
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE_TOW;
    }

    public GoodsAttrBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    private class ViewHolderDefault extends RecyclerView.ViewHolder {

        TextView name_spec;

        public ViewHolderDefault(View itemView) {
            super(itemView);
            name_spec = itemView.findViewById(R.id.name_spec);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    is_click = true;
                    // The listener gets the bean at this position, and the loop below flags only
                    // this index.
                    int Position = getAdapterPosition();
                    if (onGoodspecListener != null) {
                        onGoodspecListener.onGoodspecCilckListener(list.get(getAdapterPosition()), context);
                    }
                    // Every other bean is unflagged, so at most one label shows as selected after
                    // a tap.
                    for (int i = 0; i < list.size(); i++) {
                        if (Position == i) {
                            list.get(i).setFlag(true);
                        } else {
                            list.get(i).setFlag(false);
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        }

        public void setData(int position) {
            GoodsAttrBean goods = list.get(position);
            String str_spec;
            // A null or empty value sets no label text.
            if (goods.getValue() != null && !goods.getValue().equals("")){
                String value = goods.getValue();
                if (value != null && !value.equals("")){
                    if (!value.equals("{}") && !value.contains("nospec")){ //是正常的{"6":"a22"} 代表规格属性
                        // Quotes and braces are stripped, so {"6":"a22"} is shown as 6:a22; "{}"
                        // or any value containing "nospec" shows the default spec string instead.
                        str_spec = value.replace("\"", "").replace("{", "").replace("}", "");
                        name_spec.setText(str_spec);
                    }else {
                        name_spec.setText(context.getString(R.string.default_spec));
                    }
                }
            }
            // The flag drives both the selected state and the text colour of the label.
            if (goods.isFlag()){
                name_spec.setSelected(true);
                name_spec.setTextColor(context.getResources().getColor(R.color.text_color_red));
            }else {
                name_spec.setSelected(false);
                name_spec.setTextColor(context.getResources().getColor(R.color.text_color_black));
            }
        }

    }
}
