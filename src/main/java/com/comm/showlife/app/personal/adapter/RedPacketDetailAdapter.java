/*
 * Lists red packet log entries in a RecyclerView. Each row shows the amount, how many of the total
 * have been taken, the creation time and a coloured status. Tapping a row opens QrCodeDetailDialog
 * with that entry's code and comment. The hosting RedPacketDetailActivity supplies the resources
 * and is the starting point for that screen. The data sit in an ArrayList owned by the adapter,
 * which addAll extends and refresh replaces.
 */
package com.comm.showlife.app.personal.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.app.facepay.Util.SwitchUtil;
import com.comm.showlife.app.personal.ui.QrCodeDetailDialog;
import com.comm.showlife.app.personal.ui.RedPacketDetailActivity;
import com.comm.showlife.bean.RedPacketLogsBean;

import java.util.ArrayList;

public class RedPacketDetailAdapter extends RecyclerView.Adapter {
    private ArrayList<RedPacketLogsBean> list = new ArrayList<>();
    /**
     * Typed as the activity rather than a plain Context because SwitchUtil.switchActivity starts
     * the dialog screen from it.
     */
    private RedPacketDetailActivity context;

    public RedPacketDetailAdapter(RedPacketDetailActivity context) {
        this.context = context;
    }

    /**
     * Appends a page and announces only the new range. For example, adding 10 entries to 30
     * announces rows 30 to 39. An empty page sends nothing.
     */
    public void addAll(ArrayList<RedPacketLogsBean> list) {
        int start = this.list.size();
        if (this.list.addAll(list)) {
            notifyItemRangeInserted(start, list.size());
        }
    }

    /**
     * Clears and then copies, so later changes to the caller's list do not reach the adapter.
     */
    public void refresh(ArrayList<RedPacketLogsBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redpacket_log, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setData(position);
        // A new listener is attached on every bind and replaces the one left on a recycled view.
        viewHolder.RP_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position captured at bind time picks the entry. Both the CODE and CONTENT
                // extras are read from list at the moment of the tap.
                SwitchUtil.switchActivity(context, QrCodeDetailDialog.class)
                        .addString("CODE", list.get(position).getCode())
                        .addString("CONTENT", list.get(position).getComment()).switchTo();
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public RedPacketLogsBean getItem(int position) {
        return list.get(position);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout RP_layout;
        TextView RP_amount, RP_createtime, RP_robbed, RP_status;

        ViewHolder(View view) {
            super(view);
            RP_layout = (LinearLayout) view.findViewById(R.id.RP_layout);
            RP_amount = (TextView) view.findViewById(R.id.RP_amount);
            RP_createtime = (TextView) view.findViewById(R.id.RP_createtime);
            RP_robbed = (TextView) view.findViewById(R.id.RP_robbed);
            RP_status = (TextView) view.findViewById(R.id.RP_status);
        }

        public void setData(int position) {
            RedPacketLogsBean bean = getItem(position);
            // Status is a numeric string. A value of 1 shows received in green, 0 shows not
            // received in red and 2 shows refunded in yellow. Any other number leaves the status
            // view as it was. Text that is not an integer makes Integer.parseInt throw
            // NumberFormatException.
            if (Integer.parseInt(bean.getStatus()) == 1) {
                RP_status.setText(context.getResources().getString(R.string.received));
                RP_status.setTextColor(context.getResources().getColor(R.color.titleGreen));
            } else if (Integer.parseInt(bean.getStatus()) == 0) {
                RP_status.setText(context.getResources().getString(R.string.not_receive));
                RP_status.setTextColor(context.getResources().getColor(R.color.red_btn_bg_color));
            } else
                if (Integer.parseInt(bean.getStatus()) == 2) {
                RP_status.setText(context.getResources().getString(R.string.red_refunded));
                RP_status.setTextColor(context.getResources().getColor(R.color.wechatyellow));
            }

            RP_amount.setText(bean.getAmount());
            // robbed_number is filled with the count already taken and then the total, for example
            // 3 and 10.
            RP_robbed.setText(context.getResources().getString(R.string.robbed_number, bean.getAlready_number(), bean.getTotal_number()));
            // The last three characters of create_time are dropped before formatting, so "abcdef"
            // becomes "abc". A value shorter than three characters makes substring throw.
            RP_createtime.setText(VipcardLogAdapter.getStrTime(bean.getCreate_time().substring(0, bean.getCreate_time().length() - 3)));

        }

    }
}
