/*
 * Shows banner images in a ViewPager as an endlessly looping carousel. The page count is a large
 * constant, and each page index is mapped back into the bean list by modulo. Each image view
 * carries its bean as a tag, which the shared click handler reads to open a goods list. Overriding
 * notifyDataSetChanged and getItemPosition makes the pager rebuild the pages it already holds when
 * the data changes.
 */
package com.comm.showlife.app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.comm.showlife.app.facepay.Util.PopMessage.PopMessageUtil;
import com.comm.showlife.app.goods.ui.GoodsListActivity;
import com.comm.showlife.bean.HomeInfoBean;
import com.comm.showlife.utils.Device;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class BannerPageAdapter extends PagerAdapter implements View.OnClickListener {
    /**
     * A very large page count lets the user keep swiping in either direction. Pages past the list
     * size wrap back to the start in instantiateItem.
     */
    public static final int MAX_VALUE = 1000000;
    private List<HomeInfoBean> list;
    private Context context;
    private int count = MAX_VALUE;
    private int mChildCount = 0;

    public BannerPageAdapter(Context context, List<HomeInfoBean> list) {
        this.list = list;
        this.context = context;
        // With a single banner the count drops to 1, so the pager shows one page that cannot
        // scroll to copies of itself.
        if (list != null && list.size() == 1) {
            count = 1;
        }
    }

    @Override
    public int getCount() {
        // A null or empty list yields no pages, so instantiateItem never computes a modulo by
        // zero.
        return list == null || list.isEmpty() ? 0 : count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        // For example, with 3 banners, page 1000 shows item 1000 % 3 = 1.
        HomeInfoBean bean = list.get(position % list.size());
        if (bean != null) {
            if (bean.getPic() != null) {
                imageView.setImageURI(Uri.parse(bean.getPic()));
            }
            imageView.setMaxWidth(Device.screenWidth);
            // onClick reads this tag back to find which banner was tapped.
            imageView.setTag(bean);
            imageView.setOnClickListener(this);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Records how many pages must be rebuilt. The next getItemPosition calls consume this
        // count.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
            // POSITION_NONE makes the pager destroy and recreate this page. Once the count reaches
            // zero, the default result leaves pages in place.
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void onClick(View v) {
        HomeInfoBean bean = (HomeInfoBean) v.getTag();
        if (bean != null) {
            // The url holds "id,name", split at the first comma: "12,Shoes" opens the goods list
            // with id "12" and name "Shoes". A url without a comma, or none, makes the tap do nothing.
            if (bean.getUrl() == null || bean.getUrl().indexOf(",") == -1) {
                return;
            } else {
                PopMessageUtil.Log(bean.getUrl().substring(0, bean.getUrl().indexOf(",")));
                PopMessageUtil.Log(bean.getUrl().substring(bean.getUrl().indexOf(",") + 1, bean.getUrl().length()));
                context.startActivity(new Intent(context, GoodsListActivity.class)
                        .putExtra("id", bean.getUrl().substring(0, bean.getUrl().indexOf(",")))
                        .putExtra("name", bean.getUrl().substring(bean.getUrl().indexOf(",") + 1, bean.getUrl().length())));
            }
        }
    }
}
