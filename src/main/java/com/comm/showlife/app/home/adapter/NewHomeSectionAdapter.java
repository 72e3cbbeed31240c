/*
 * Lists home-page sections, each a banner image above a horizontal RecyclerView of that section's
 * goods. refresh clears the record of created row views, swaps in the new data only when the
 * inherited isRefreshData flag is set, and then passes the list to the base class. Every row view
 * created is recorded in viewList, and every one after the first gets zero height. Binding hides
 * the banner when the section has no goods and gives the inner list a new child adapter.
 */
package com.comm.showlife.app.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.comm.showlife.R;
import com.comm.showlife.bean.HomeInfoBean;
import com.comm.showlife.utils.Device;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class NewHomeSectionAdapter extends HomeBaseAdapter {

    private List<HomeInfoBean> list;

    /**
     * Holds each row view created since the last refresh; its size decides whether a newly created
     * row is collapsed.
     */
    public List<View> viewList = new ArrayList<>();

    private Context context;

    public NewHomeSectionAdapter( Context context) {

        this.context = context;
    }

    public void refresh(List<HomeInfoBean> list) {
        viewList.clear();
        // When isRefreshData is false, the old data stays in place and no change is signalled
        // here, though the base class still receives the new list.
        if (isRefreshData) {
            this.list = list;
            notifyDataSetChanged();
        }
        super.refresh(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_section, parent, false);
        viewList.add(v);
        // Only the first holder created keeps its height; e.g. if three holders are created, the
        // second and third get height 0, and nothing in this adapter sets it back when they are
        // rebound.
        if (viewList.size()>1){
            //隐藏
            RecyclerView.LayoutParams params= (RecyclerView.LayoutParams) v.getLayoutParams();
            params.height=0;
            v.setLayoutParams(params);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ViewHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {
        // list is null until the first refresh that sets it, which reads as no rows.
        return list == null ? 0 : list.size();
    }

    public HomeInfoBean getItem(int position) {
        return list.get(position);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private SimpleDraweeView image;
        private HomeSectionChileAdapter adapter;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);

            LinearLayoutManager manager = new LinearLayoutManager(context);
            //设置启用或禁用移动结束时的平滑动画。禁用平滑的过度与立即对滚动条位置的改变做出反应
            manager.setSmoothScrollbarEnabled(true);
            manager.setAutoMeasureEnabled(true);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);

            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            // Nested scrolling is turned off so the inner horizontal list does not take part in
            // the outer list's nested scrolling.
            recyclerView.setNestedScrollingEnabled(false);

            image.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The banner fills the row's width and is a quarter of the screen height plus 20; e.g.
            // a screenHeight of 1920 gives 500. Device.screenHeight is read when the holder is
            // created, so it must be set by then.
            image.getLayoutParams().height = Device.screenHeight / 4 + 20;
        }

        public void setData(int position) {
            HomeInfoBean bean = getItem(position);
            if (bean.getGoods() == null) {
                image.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.VISIBLE);
            }

            // When pic is null the image view is not updated, so a recycled holder keeps the image
            // it last showed.
            if (bean.getPic() != null) {
                image.setImageURI(Uri.parse(bean.getPic()));
            }

            // Each bind gets a child adapter over this section's goods, so a holder bound to
            // another section shows that section's goods.
            adapter = new HomeSectionChileAdapter(context,bean.getGoods());
            recyclerView.setAdapter(adapter);
        }
    }

}
