/*
 * Lists cash card log entries, one row per CashCardLogsBean showing its amount, a source label and
 * its creation time. addAll appends with a range-insert notification, while refresh replaces the
 * whole contents. Binding parses the amount as a float to choose the branch: positive amounts get
 * the income labels and yellow text, and zero or negative amounts get the deduction labels and
 * balanceblack text. Within each branch the integer order source picks a string resource, and the
 * remark is the label when no case matches.
 */
package com.comm.showlife.app.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.bean.CashCardLogsBean;

import java.util.ArrayList;

public class CashDetailAdapter extends RecyclerView.Adapter
{
    /**
     * Created in the constructor and so never null. addAll and refresh copy the given entries into
     * it rather than keeping the caller's list.
     */
    private ArrayList<CashCardLogsBean> list;
    private Context context;
    private OnItemClickListener onItemClickListener;
    public CashDetailAdapter(Context context){
        list = new ArrayList<>();
        this.context = context;
    }
    public void addAll(ArrayList<CashCardLogsBean> list){
        // The start is taken before appending; 10 existing rows plus 5 new ones notify an insert
        // at 10 with a count of 5. An empty argument makes addAll return false, so no notification
        // is sent.
        int startPosition = this.list.size();
        if (this.list.addAll(list)) {
            notifyItemRangeInserted(startPosition, list.size());
        }
    }
    public void refresh(ArrayList<CashCardLogsBean> list){
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vipcard_log, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ((ViewHolder) holder).setData(position);
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    public CashCardLogsBean getItem(int position)
    {
        return list.get(position);
    }

    private class ViewHolder extends RecyclerView.ViewHolder
    {   private TextView Amount_txt,Ordersource_txt,Createtime_txt;
        ViewHolder(View itemView){
            super(itemView);
            Amount_txt=(TextView)itemView.findViewById(R.id.vipcard_log_amount);
            Ordersource_txt=(TextView)itemView.findViewById(R.id.vipcard_log_ordersource);
            Createtime_txt=(TextView)itemView.findViewById(R.id.vipcard_log_createtime);
        }
        public void setData(int position){
            CashCardLogsBean cashCardLogsBean = getItem(position);
            // A null entry returns early and leaves the row's views as they were last bound.
            if (cashCardLogsBean == null) return;
            // A value of "0" parses to 0 and takes the deduction branch.
            if (Float.parseFloat(cashCardLogsBean.getAmount())>0){
                // The remark is set first so it stays as the label for sources that have no case.
                // In this branch that includes source 5, and in the deduction branch source 8.
                Ordersource_txt.setText(cashCardLogsBean.getRemark());
                switch (Integer.parseInt(cashCardLogsBean.getOrderSource())){
                    case 1: Ordersource_txt.setText(context.getResources().getString(R.string.driver_recharge));    break;
                    case 2: Ordersource_txt.setText(context.getResources().getString(R.string.chinatown_recharge)); break;
                    case 3: Ordersource_txt.setText(context.getResources().getString(R.string.geylang_recharge));  break;
                    case 4: Ordersource_txt.setText(context.getResources().getString(R.string.center_recharge));   break;
                    case 6: Ordersource_txt.setText(context.getResources().getString(R.string.geylang_recharge));  break;
                    case 7: Ordersource_txt.setText(context.getResources().getString(R.string.chinatown_recharge)); break;
                    case 8: Ordersource_txt.setText(context.getResources().getString(R.string.online_recharge));    break;
                    case 9: Ordersource_txt.setText(context.getResources().getString(R.string.suntec_recharge));   break;
                    // For sources 10 to 14, a remark containing the fixed marker text gets the red
                    // packet refund label and any other remark is shown as is. A null remark keeps
                    // the text set above.
                    case 10:case 11: case 12: case 13: case 14:
                        if (cashCardLogsBean.getRemark() != null){
                            if (cashCardLogsBean.getRemark().indexOf("红包退款") != -1){ Ordersource_txt.setText(context.getResources().getString(R.string.red_packet_refund)); }else{
                                Ordersource_txt.setText(cashCardLogsBean.getRemark());
                            }
                        }break;
                    case 15:
                        // The remark must equal the fixed text exactly to get the merchant
                        // withdrawal label; any other remark gets the receive payment label.
                        if (cashCardLogsBean.getRemark().compareTo("商家提现")==0){
                            Ordersource_txt.setText(context.getResources().getString(R.string.merchant_withdrawal));
                        }else{
                            Ordersource_txt.setText(context.getResources().getString(R.string.receive_payment));
                        }
                        break;
                    default:break;
                }
                // Positive amounts are yellow.
                Amount_txt.setTextColor(context.getResources().getColor(R.color.yellow));
            }else{
                Ordersource_txt.setText(cashCardLogsBean.getRemark());
                switch (Integer.parseInt(cashCardLogsBean.getOrderSource())){
                    case 1: Ordersource_txt.setText(context.getResources().getString(R.string.driver_deductions));    break;
                    case 2: Ordersource_txt.setText(context.getResources().getString(R.string.chinatown_deductions)); break;
                    case 3: Ordersource_txt.setText(context.getResources().getString(R.string.geylang_deductions));  break;
                    case 4: Ordersource_txt.setText(context.getResources().getString(R.string.center_deductions));   break;
                    case 5: Ordersource_txt.setText(context.getResources().getString(R.string.online_order));        break;
                    case 6: Ordersource_txt.setText(context.getResources().getString(R.string.geylang_deductions));  break;
                    case 7: Ordersource_txt.setText(context.getResources().getString(R.string.chinatown_deductions)); break;
                    case 9: Ordersource_txt.setText(context.getResources().getString(R.string.suntec_deductions));   break;
                    case 10:case 11: case 12: case 13: case 14:
                        if (cashCardLogsBean.getRemark() != null){
                            if (cashCardLogsBean.getRemark().indexOf("红包退款") != -1){ Ordersource_txt.setText(context.getResources().getString(R.string.red_packet_refund)); }else{
                                Ordersource_txt.setText(cashCardLogsBean.getRemark());
                            }
                        }break;
                    case 15:
                        if (cashCardLogsBean.getRemark().compareTo("商家提现")==0){
                            Ordersource_txt.setText(context.getResources().getString(R.string.merchant_withdrawal));
                        }else{
                            Ordersource_txt.setText(context.getResources().getString(R.string.receive_payment));
                        }
                        break;
                    default:break;
                }
                // Zero and negative amounts are balanceblack.
                Amount_txt.setTextColor(context.getResources().getColor(R.color.balanceblack));
            }
            //截掉末三位后转换时间戳
            Createtime_txt.setText(VipcardLogAdapter.getStrTime(cashCardLogsBean.getCreateTime().substring(0,cashCardLogsBean.getCreateTime().length()-3)));
            // The amount string is shown exactly as received, including any sign.
            Amount_txt.setText(cashCardLogsBean.getAmount());
        }}
    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener
    {
        void onItemClick(int position);
    }
}
