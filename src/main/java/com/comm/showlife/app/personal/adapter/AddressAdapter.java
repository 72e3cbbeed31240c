/*
 * Binds AddressDataBean entries to address rows in a RecyclerView and forwards row actions (set
 * default, edit, delete, row click) to an OnItemClickListener by adapter position. The context
 * must be an AddressActivity, because refresh and removeItem cast it to read its mode flags and to
 * show its empty view. When the activity is both picking an address and returning from adding one,
 * refresh reports the default address back through addressDefaultBack. defaultPos remembers the
 * checked row so the radio handler can send both the new position and the old default position.
 */
package com.comm.showlife.app.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.app.personal.ui.AddressActivity;
import com.comm.showlife.bean.AddressDataBean;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter
{
    /**
     * Stays null until refresh is called, and getItemCount reports 0 for null.
     */
    private List<AddressDataBean> list;
    private Context context;
    private OnItemClickListener onItemClickListener;
    public AddressAdapter(Context context){
        this.context = context;
    }

    public void refresh(List<AddressDataBean> list){
        // Keeps the caller's list object itself, so removeItem later removes from that same list.
        this.list = list;
        notifyDataSetChanged();

        //选择 && 添加
        if (((AddressActivity) context).isSelectBack() && ((AddressActivity) context).isAddAddressBack()) {
            //找到默认地址
            for (AddressDataBean bean : list) {
                // Every bean whose is_default is "1" is reported, so several defaults would mean
                // several callbacks.
                if (bean.getIs_default().equals("1")) {
                    if (onItemClickListener != null) {
                        onItemClickListener.addressDefaultBack(bean);
                    }
                }
            }
        }
    }

    public List<AddressDataBean> getList()
    {
        return list;
    }

    public void removeItem(int position) {
        list.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one shift up and are rebound so their positions are correct. For
        // example, removing position 2 from 5 rows leaves 4 and rebinds positions 2 and 3. When
        // the removed row was the last one, position equals the new count and this step is
        // skipped.
        if (position != getItemCount()) {
            notifyItemRangeChanged(position, getItemCount() - position);
        }

        // The last row has gone, so the activity's no-data view is shown.
        if (getItemCount() == 0) {
            ((AddressActivity) context).getNoDataHelper().showNoDataView();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Set during binding to the position of the most recently bound checked row; it is 0 until
     * such a row binds.
     */
    private int defaultPos;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ((ViewHolder) holder).setData(position);
    }

    @Override
    public int getItemCount()
    {
        return list == null ? 0 : list.size();
    }

    public AddressDataBean getItem(int position)
    {
        return list.get(position);
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView name;
        private TextView phone;
        private TextView address;
        private RadioButton radio;
        private TextView edit, delete;
        ViewHolder(View itemView)
        {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            phone = (TextView) itemView.findViewById(R.id.phone);
            address = (TextView) itemView.findViewById(R.id.address);
            edit = (TextView) itemView.findViewById(R.id.edit);
            delete = (TextView) itemView.findViewById(R.id.delete);
            radio = (RadioButton) itemView.findViewById(R.id.radio);
            itemView.setOnClickListener(this);
            radio.setOnClickListener(this);
            edit.setOnClickListener(this);
            delete.setOnClickListener(this);
        }

        public void setData(int position)
        {
            AddressDataBean data = getItem(position);
            name.setText(data.getConsignee());
            phone.setText(data.getPhone());
            // The province, city, area and detail parts are joined with no separator between them.
            address.setText(data.getProvince() + data.getCity() + data.getArea() + data.getDetail());
            radio.setChecked(data.isCheck());
            // A checked row records its position so that a later radio click can pass it as the
            // current default.
            if (data.isCheck()) {
                defaultPos = position;
                radio.setChecked(true);
            } else {
                radio.setChecked(false);
            }
        }

        @Override
        public void onClick(View v)
        {
            switch (v.getId()) {
                case R.id.radio:{
                    // Clicking the radio of a row that is already checked does nothing. Otherwise
                    // the listener receives the clicked position and the remembered default
                    // position.
                    if (!getItem(getAdapterPosition()).isCheck()) {
                        if (onItemClickListener != null) {
                            onItemClickListener.setAddressDefault(getAdapterPosition(), defaultPos);
                        }
                    }
                    break;
                }
                case R.id.edit:{
                    if (onItemClickListener != null) {
                        onItemClickListener.edit(getAdapterPosition());
                    }
                    break;
                }
                case R.id.delete:{
                    if (onItemClickListener != null) {
                        onItemClickListener.delete(getAdapterPosition());
                    }
                    break;
                }
                // The row itself reaches onItemClick only if its clicked view has the id ll.
                case R.id.ll:{
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(getAdapterPosition());
                    }
                    break;
                }
            }
          }}

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener
    {
        void onItemClick(int position);
        /**
         * position is the newly chosen row and currentDefualt is defaultPos, the row that was
         * checked before.
         */
        void setAddressDefault(int position, int currentDefualt);
        void addressDefaultBack(AddressDataBean bean);
        void edit(int position);
        void delete(int position);
    }
}
