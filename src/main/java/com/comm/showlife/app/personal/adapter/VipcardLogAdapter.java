/*
 * Binds a list of cash card log entries to rows for CashCardActivity. getView reuses recycled rows
 * through a tagged ViewHolder. It picks each row's label from the entry's numeric order source and
 * the sign of its amount. Positive amounts get recharge-style labels and a red amount; zero or
 * negative amounts get deduction-style labels and a black amount. Creation times go through
 * getStrTime, which formats epoch seconds, and a row click opens the red packet detail screen only
 * when the order source is 11.
 */
package com.comm.showlife.app.personal.adapter;

import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.app.facepay.Util.SwitchUtil;
import com.comm.showlife.app.personal.ui.CashCardActivity;
import com.comm.showlife.app.personal.ui.RedPacketDetailActivity;
import com.comm.showlife.bean.CashCardLogsBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VipcardLogAdapter extends BaseAdapter {

    /**
     * The activity serves as the Context for inflating rows and reading resources, and as the
     * starting point for the red packet detail screen.
     */
    private CashCardActivity mContext = null;
    /**
     * Held by reference, not copied, so the caller's later edits show up once the adapter is told
     * its data changed; null counts as an empty list.
     */
    private List<CashCardLogsBean> card_logs = null;
    ValueAnimator colorAnim;

    public VipcardLogAdapter(CashCardActivity context, List<CashCardLogsBean> dataList) {
        mContext = context;
        this.card_logs = dataList;
    }

    @Override
    public int getCount() {
        return card_logs != null ? card_logs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list itself is null; an out-of-range position still throws
        // from List.get.
        return card_logs != null ? card_logs.get(position) : null;
    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and looks up the four views only for a fresh row; a recycled row gets its
        // holder back from the tag set here.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_vipcard_log, null);
            holder.Amount_txt = (TextView) convertView.findViewById(R.id.vipcard_log_amount);
            holder.Ordersource_txt = (TextView) convertView.findViewById(R.id.vipcard_log_ordersource);
            holder.Createtime_txt = (TextView) convertView.findViewById(R.id.vipcard_log_createtime);
            holder.vipcardLog_layout = (LinearLayout) convertView.findViewById(R.id.vipcard_log_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CashCardLogsBean cashCardLogsBean = (CashCardLogsBean) getItem(position);
        // A null entry skips all binding, so a recycled row would keep its previous entry's text
        // and click listener.
        if (cashCardLogsBean != null) {
            // The amount arrives as text, and its sign chooses the branch, so 0 takes the
            // deduction path; non-numeric text throws NumberFormatException.
            float amount = Float.parseFloat((cashCardLogsBean.getAmount()));
            if (amount > 0) {
                // The remark is the fallback label, so codes without a case keep it, for example 5
                // here or any code above 16.
                holder.Ordersource_txt.setText(cashCardLogsBean.getRemark());
                // Several codes share a label: 2 and 7 both show the chinatown recharge text, and
                // 3 and 6 both show the geylang one.
                switch (Integer.parseInt(cashCardLogsBean.getOrderSource())) {
                    case 1:
                        holder.Ordersource_txt.setText(mContext.getResources().getString(R.string.driver_recharge));
                        break;
                    case 2:
                        holder.Ordersource_txt.setText(mContext.getResources().getString(R.string.chinatown_recharge));
                        break;
                    case 3:
                        holder.Ordersource_txt.setText(mContext.getResources().getString(R.string.geylang_recharge));
                        break;
                    case 4:
                        holder.Ordersource_txt.setText(mContext.getResources().getString(R.string.center_recharge));
                        break;
                    case 5:
                        break;
                    case 6:
                        holder.Ordersource_txt.setText(mContext.getResources().getString(R.string.geylang_recharge));
                        break;
                    case 7:
                        holder.Ordersource_txt.setText(mContext.getResources().getString(R.string.chinatown_recharge));
                        break;
                    case 9:
                        holder.Ordersource_txt.setText(mContext.getResources().getString(R.string.suntec_recharge));
                        break;
                    // For codes 15 and 16, an exact match of the remark against a fixed text
                    // chooses between the withdrawal and receive-payment labels; compareTo needs a
                    // non-null remark here.
                    case 15:
                        //判断是否是商家提现
                        if (cashCardLogsBean.getRemark().compareTo("商家提现") == 0) {
                            holder.Ordersource_txt.setText(mContext.getResources().getString(R.string.merchant_withdrawal));
                        } else {
                            holder.Ordersource_txt.setText(mContext.getResources().getString(R.string.receive_payment));
                        }
                        break;
                    case 16:
                        //判断是否是商家提现
                        if (cashCardLogsBean.getRemark().compareTo("商家提现") == 0) {
                            holder.Ordersource_txt.setText(mContext.getResources().getString(R.string.merchant_withdrawal));
                        } else {
                            holder.Ordersource_txt.setText(mContext.getResources().getString(R.string.receive_payment));
                        }
                        break;
                    case 8:
                        holder.Ordersource_txt.setText(mContext.getResources().getString(R.string.online_recharge));
                        break;
                    // For codes 10 to 14, a remark containing the fixed refund text gets the
                    // refund label and any other remark is shown unchanged; a null remark leaves
                    // the fallback set above.
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        if (cashCardLogsBean.getRemark() != null) {
                            if (cashCardLogsBean.getRemark().indexOf("红包退款") != -1) {
                                holder.Ordersource_txt.setText(mContext.getResources().getString(R.string.red_packet_refund));
                            } else {
                                holder.Ordersource_txt.setText(cashCardLogsBean.getRemark());
                            }
                        }
                        break;
                }
                holder.Amount_txt.setTextColor(mContext.getResources().getColor(R.color.paylog_red));
            } else {
                holder.Ordersource_txt.setText(cashCardLogsBean.getRemark());
                switch (Integer.parseInt(cashCardLogsBean.getOrderSource())) {
                    case 1:
                        holder.Ordersource_txt.setText(mContext.getResources().getString(R.string.driver_deductions));
                        break;
                    case 2:
                        holder.Ordersource_txt.setText(mContext.getResources().getString(R.string.chinatown_deductions));
                        break;
                    case 3:
                        holder.Ordersource_txt.setText(mContext.getResources().getString(R.string.geylang_deductions));
                        break;
                    case 4:
                        holder.Ordersource_txt.setText(mContext.getResources().getString(R.string.center_deductions));
                        break;
                    case 5://线上订单
                        holder.Ordersource_txt.setText(mContext.getResources().getString(R.string.online_order));
                        break;
                    case 6:
                        holder.Ordersource_txt.setText(mContext.getResources().getString(R.string.geylang_deductions));
                        break;
                    case 7:
                        holder.Ordersource_txt.setText(mContext.getResources().getString(R.string.chinatown_deductions));
                        break;
                    case 9:
                        holder.Ordersource_txt.setText(mContext.getResources().getString(R.string.suntec_deductions));
                        break;
                    // This branch has no case for 8 or 16, so those codes keep the remark as their
                    // label.
                    case 15:
                        //判断是否是商家提现
                        if (cashCardLogsBean.getRemark().compareTo("商家提现") == 0) {
                            holder.Ordersource_txt.setText(mContext.getResources().getString(R.string.merchant_withdrawal));
                        } else {
                            holder.Ordersource_txt.setText(mContext.getResources().getString(R.string.receive_payment));
                        }
                        break;
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        if (cashCardLogsBean.getRemark() != null) {
                            if (cashCardLogsBean.getRemark().indexOf("红包退款") != -1) {
                                holder.Ordersource_txt.setText(mContext.getResources().getString(R.string.red_packet_refund));
                            } else {
                                holder.Ordersource_txt.setText(cashCardLogsBean.getRemark());
                            }
                        }
                        break;
                }
                holder.Amount_txt.setTextColor(mContext.getResources().getColor(R.color.balanceblack));
            }
            // The last three characters of createTime are dropped before it is read as seconds.
            // For example, "1700000000123" becomes "1700000000", which getStrTime turns back into
            // 1700000000000 ms. The string must be at least three characters long.
            holder.Createtime_txt.setText(getStrTime(cashCardLogsBean.getCreateTime().substring(0, cashCardLogsBean.getCreateTime().length() - 3)));
            // Shows the raw amount text unchanged, sign included.
            holder.Amount_txt.setText((cashCardLogsBean.getAmount()));
            // Each bind attaches a new listener, which replaces the one from the row's previous
            // entry, so a click always acts on the entry now shown.
            holder.vipcardLog_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //红包详情
                    if (Integer.parseInt(cashCardLogsBean.getOrderSource()) == 11) {
                        SwitchUtil.switchActivity(mContext, RedPacketDetailActivity.class).addString("ID", cashCardLogsBean.getId()).switchTo();
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Parses cc_time as whole seconds since the epoch and multiplies by 1000 for Date. It formats
     * the result as year/month/day with 24-hour time in the default time zone. Non-numeric input
     * throws NumberFormatException.
     */
    public static String getStrTime(String cc_time) {
        String re_StrTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        long lcc_time = Long.valueOf(cc_time);
        re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        return re_StrTime;
    }

    /**
     * Holds a row's looked-up views as the row view's tag, so a recycled row skips findViewById.
     */
    private static class ViewHolder {
        // 来源
        TextView Ordersource_txt;
        // 金额
        TextView Amount_txt;
        // 日期
        TextView Createtime_txt;
        //点击
        LinearLayout vipcardLog_layout;
    }
}
