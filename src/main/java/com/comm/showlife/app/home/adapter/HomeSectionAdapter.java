/*
 * Lists home page sections, each made of a banner image above a horizontal row of that section's
 * goods. Each row is a nested RecyclerView with its own HomeSectionChileAdapter, built on every
 * bind from the section bean's goods list. refresh swaps the section list only when the base
 * class's isRefreshData allows it.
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

public class HomeSectionAdapter extends HomeBaseAdapter {
    private Context context;
    private List<HomeInfoBean> list;
    /**
     * Public; each inflated section view is appended here when created, and nothing in this class
     * removes them.
     */
    public List<View> viewList = new ArrayList<>();

    public HomeSectionAdapter(Context context) {
        this.context = context;
    }

    public void refresh(List<HomeInfoBean> list) {
        // When isRefreshData is false, the current sections stay on screen and only super.refresh
        // runs.
        if (isRefreshData) {
            this.list = list;
            notifyDataSetChanged();
        }
        super.refresh(list);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;

        private RecyclerView recyclerView;

        private HomeSectionChileAdapter adapter;
        public ViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);

            //初始化prodact
            LinearLayoutManager llmanager = new LinearLayoutManager(context);
            // The inner list scrolls sideways, and nested scrolling is off so that it does not
            // pass vertical scroll to the parent. Its item changes animate through
            // DefaultItemAnimator.
            llmanager.setSmoothScrollbarEnabled(true);
            llmanager.setAutoMeasureEnabled(true);
            llmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(llmanager);// 为recyclerView设置布局管理器
            recyclerView.setItemAnimator(new DefaultItemAnimator());// 设置增加或删除条目的动画
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            image.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The banner height is a quarter of the screen height plus 20 px; for example, a 1920
            // px screen gives 500 px.
            image.getLayoutParams().height = Device.screenHeight/4+20;
        }

        public void setData(int position) {
            HomeInfoBean bean = getItem(position);
            // The banner is hidden for a section whose goods list is null and shown for any other.
            if (bean.getGoods() == null) {
                image.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.VISIBLE);
            }
            if (bean.getPic() != null)
                image.setImageURI(Uri.parse(bean.getPic()));
            // Each bind gets a child adapter over this section's goods, so a recycled holder
            // shows the goods of the section it now holds.
            adapter = new HomeSectionChileAdapter(context, bean.getGoods());
            recyclerView.setAdapter(adapter);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_section, parent, false);
        viewList.add(view);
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

    public HomeInfoBean getItem(int p) {
        // Throws if list is null or p is out of range.
        return list.get(p);
    }
}
