/*
 * Lists collected goods (CollectionDataBean2) in a RecyclerView, with an optional radio on each
 * row for bulk selection. Each bean's check flag holds the selection state. The radio click
 * toggles it, setRadioSelect sets it on every bean, getCollections returns the ids of checked
 * beans and collectCancelSuccess removes checked beans. setRadioVisible shows or hides every radio
 * by rebinding all rows, and a click on the view with id rl goes to OnItemClickListener.
 */
package com.comm.showlife.app.personal.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.bean.CollectionDataBean2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter
{   private ArrayList<CollectionDataBean2> list;
    private Context context;
    /**
     * False by default, so the radios stay hidden until setRadioVisible(true) is called.
     */
    private boolean isRadioVisible;
    private OnItemClickListener onItemClickListener;
    public CollectionAdapter(Context context){
        list = new ArrayList<>();
        this.context = context;
    }
    public void addAll(ArrayList<CollectionDataBean2> list){
        // The start is taken before appending, so the insert notification begins after the old
        // last row. An empty argument sends no notification.
        int startPosition = this.list.size();
        if (this.list.addAll(list)) {
            notifyItemRangeInserted(startPosition, list.size());
        }
    }
    public void refresh(ArrayList<CollectionDataBean2> list){
        // Copies the entries into the adapter's own list instead of keeping the argument.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    public ArrayList<CollectionDataBean2> getList()
    {
        return list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {   ((ViewHolder) holder).setData(position);
    }
    @Override public int getItemCount(){
        return list.size();
    }
    public CollectionDataBean2 getItem(int position){
        return list.get(position);
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {   private SimpleDraweeView image;
        private TextView title, sum, num;
        private RadioButton radio;
        ViewHolder(View itemView){
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            sum = (TextView) itemView.findViewById(R.id.sum);
            num = (TextView) itemView.findViewById(R.id.num);
            radio = (RadioButton) itemView.findViewById(R.id.radio);
            itemView.setOnClickListener(this);
            radio.setOnClickListener(this);
        }
        public void setData(int position){
            CollectionDataBean2 dataBean = getItem(position);
            // A null thumbnail clears the image so that a recycled row does not keep the previous
            // picture.
            if (dataBean.getThumb_pic() != null) {
                image.setImageURI(Uri.parse(dataBean.getThumb_pic()));
            } else {
                image.setImageURI((Uri) null);
            }
            title.setText(dataBean.getGoods_name());
            // The price and sales values are passed as format arguments to the string resources.
            sum.setText(context.getString(R.string.price, dataBean.getGoods_price()));
            num.setText(context.getString(R.string.collection_num, dataBean.getSales()));
            // Visibility is read from the adapter flag on each bind, which is why setRadioVisible
            // rebinds every row.
            radio.setVisibility(isRadioVisible ? View.VISIBLE : View.GONE);
            radio.setChecked(dataBean.isCheck());
        }
        @Override
        public void onClick(View v){
            switch (v.getId()) {
                // Only a clicked view whose id is rl reports a row click.
                case R.id.rl:{ if (onItemClickListener != null) { onItemClickListener.onItemClick(getAdapterPosition()); }
                break;
                }
                // Flips both the radio and the bean's flag, so the selection survives rebinding
                // and is what getCollections and collectCancelSuccess read.
                case R.id.radio:{ if (getItem(getAdapterPosition()).isCheck()) { radio.setChecked(false);
                    getItem(getAdapterPosition()).setCheck(false); }else{ radio.setChecked(true);
                    getItem(getAdapterPosition()).setCheck(true); }
                    break;
                }}}}
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public void setRadioVisible(boolean isRadioVisible) {
        this.isRadioVisible = isRadioVisible;
        notifyDataSetChanged();
    }

    public void setRadioSelect(boolean isSelect) {
        // Changes only the beans; notifyDataSetChanged then rebinds the radios to match.
        for (CollectionDataBean2 bean : list) {
            bean.setCheck(isSelect);
        }

        notifyDataSetChanged();
    }

    public List<String> getCollections() {
        //找出选择的
        List<String> ids = new ArrayList<>();
        // The ids come back in list order, one for each checked bean.
        for (CollectionDataBean2 bean : list) {
            if (bean.isCheck()) {
                ids.add(bean.getId());
            }
        }
        return ids;
    }

    /**
     * ids only sets the starting capacity; the rows removed are those still checked, so the
     * selection must not change between getCollections and this call. It returns true when nothing
     * is left; for example, 3 rows with all 3 checked gives true.
     */
    public boolean collectCancelSuccess(List<String> ids) {
        //找出选择的
        List<CollectionDataBean2> select = new ArrayList<>(ids.size());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck()) {
                select.add(list.get(i));
            }
        }

        list.removeAll(select);
        // A full rebind is used because the removed rows can be scattered through the list.
        notifyDataSetChanged();

        //删除完了
        return list.isEmpty();
    }

    public interface OnItemClickListener
    {
        void onItemClick(int position);
    }

    private void removeItem(int position) {
        list.remove(position);
        notifyItemRemoved(position);
        if (position != getItemCount()) {
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }

}
