/*
 * Lists who received a red packet, with each row showing an avatar, nickname, time and amount. A
 * marker image appears on the row whose amount equals the hosting activity's max_amount. The
 * adapter uses the list given to its constructor, and addAll and refresh change that list in
 * place, so the caller and the adapter share one list.
 */
package com.comm.showlife.app.personal.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.app.personal.ui.RedPacketRobbedActivity;
import com.comm.showlife.bean.RedPacketReceivesBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

// 领取红包详情列表的适配器

public class RedPacketRobbedAdapter extends RecyclerView.Adapter {

    /**
     * The constructor keeps the caller's reference, not a copy. It must be non-null, because
     * getItemCount calls size on it.
     */
    private List<RedPacketReceivesBean> list;
    private RedPacketRobbedActivity context;

    public RedPacketRobbedAdapter(RedPacketRobbedActivity context, List<RedPacketReceivesBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Adds to the shared list and announces only the new rows. For example, adding 5 to 8
     * announces rows 8 to 12. An empty list sends nothing.
     */
    public void addAll(List<RedPacketReceivesBean> list) {
        int start = this.list.size();
        if (this.list.addAll(list)) {
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void refresh(List<RedPacketReceivesBean> list) {
        // Clears and refills the shared list, so the caller's own list is emptied and refilled as
        // well.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redpacket_robbed, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public RedPacketReceivesBean getItem(int position) {
        return list.get(position);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView RPR_simage;
        TextView RPR_amount, RPR_createtime, RPR_nickname;
        ImageView RPR_image;

        ViewHolder(View view) {
            super(view);
            RPR_simage = (SimpleDraweeView) view.findViewById(R.id.RPR_simage);
            RPR_amount = (TextView) view.findViewById(R.id.RPR_amount);
            RPR_createtime = (TextView) view.findViewById(R.id.RPR_time);
            RPR_nickname = (TextView) view.findViewById(R.id.RPR_nickname);
            RPR_image = (ImageView) view.findViewById(R.id.RPR_image);
        }

        public void setData(int position) {
            RedPacketReceivesBean bean = getItem(position);
            // The avatar is loaded only when a URL is present; without one it is cleared, so a
            // recycled row does not keep the previous receiver's avatar.
            if (bean.getUser_img() != null) {
                RPR_simage.setImageURI(Uri.parse(bean.getUser_img()));
            } else {
                RPR_simage.setImageURI((Uri) null);
            }
            RPR_nickname.setText(bean.getNickname());
            // As in the detail list, create_time loses its last three characters before
            // getStrTime. A value with fewer than three characters makes substring throw.
            RPR_createtime.setText(VipcardLogAdapter.getStrTime(bean.getCreate_time().substring(0, bean.getCreate_time().length() - 3)));
            // The escaped character is placed directly before the amount text.
            RPR_amount.setText("\uffe5" + bean.getAmount());

            // max_amount is read from the hosting activity on every bind, so it must be set before
            // rows bind. A compareTo result of 0 marks this row. Every other row hides the marker
            // with GONE, so a recycled view never keeps it.
            if ((context.max_amount).compareTo(bean.getAmount()) == 0) {
                RPR_image.setVisibility(View.VISIBLE);

            } else {
                RPR_image.setVisibility(View.GONE);
            }
        }

    }
}
