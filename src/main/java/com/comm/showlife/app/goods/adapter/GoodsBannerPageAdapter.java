/*
 * Feeds a ViewPager with image pages for a banner, reporting a very large page count so swiping
 * seems endless while each page index is mapped back onto the image list by modulo. Tapping a page
 * opens a photo viewer over the large-image list at the tapped image. notifyDataSetChanged and
 * getItemPosition work as a pair so that every current page is rebuilt after a data change.
 */
package com.comm.showlife.app.goods.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class GoodsBannerPageAdapter extends PagerAdapter implements View.OnClickListener {

    private List<String> list;
    private List<String> bigList;
    private Context context;
    public static final int MAX_VALUE = 1000000; //设置可以滑的动N轮回 (设置够大,就象无限轮回滑动一样)
    /**
     * Two or more images keep MAX_VALUE pages; a single image gets exactly one page, so it cannot
     * be swiped.
     */
    private int count = MAX_VALUE; //默认给一个最大值
    private int mChildCount = 0;

    public GoodsBannerPageAdapter(Context context, List<String> list, List<String> bigList) {
        this.list = list;
        this.bigList = bigList;
        this.context = context;
        if (list != null && list.size() == 1) {
            count = 1;
        }
    }

    @Override
    public int getCount() {
        // No images means no pages, which also keeps instantiateItem from taking a modulo by zero.
        return list == null || list.isEmpty() ? 0 : count;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final SimpleDraweeView draweeView = new SimpleDraweeView(context);
        //针对集合list 进行取模的操作,保证不会超出;
        int newPosition = position % (list.size());
        String bannerUrl = list.get(newPosition);
        if (bannerUrl != null) {
            draweeView.setImageURI(Uri.parse(bannerUrl));
            draweeView.setTag(newPosition);
            // 设置图片点击监听
            draweeView.setOnClickListener(this);
        }
        container.addView(draweeView);
        return draweeView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // The count saved here makes getItemPosition return POSITION_NONE for that many pages, so
        // the pager recreates them instead of keeping stale images.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void onClick(View v) {
        if (bigList == null || bigList.isEmpty()) {
            return;
        }
        int position = (int) v.getTag();

        // The tag set in instantiateItem is the start index; the casts need context to be an
        // Activity and both lists to be ArrayList instances.
        new PhotoPagerConfig.Builder((Activity) context).setBigImageUrls((ArrayList) bigList).setLowImageUrls((ArrayList) list).setPosition(position).build();

    }
}
