/*
 * A FrameLayout that wraps a ViewPager image carousel with a row of indicator dots and
 * auto-advances every 5 seconds. Callers supply data with one of the setImageUrlData overloads,
 * then call build(), which adds one dot per image and installs the pager adapter. The adapter
 * reports a very large page count, and with several images the pager starts near its middle, so
 * page position modulo the image count picks both the image and the lit dot and the user can swipe
 * either way for a long time. A Handler runs callBack, which moves one page forward and reposts
 * itself; dragging cancels it, idle or settling reschedules it, and onPause and onDestroy cancel
 * it.
 */
package com.comm.showlife.app.goods.banner;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.comm.showlife.R;
import com.comm.showlife.utils.DLog;
import com.comm.showlife.utils.Device;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {

    private final String TAG = getClass().getSimpleName();
    private List<BannerBean> list;
    private BannerAdapter adapter;
    private ViewPager viewPager;
    private LinearLayout indicator;

    private List<SimpleDraweeView> viewList;

    private int selectPosition;
    private int pointSize;

    private Context context;
    /**
     * Page count reported by the adapter, large enough to feel endless.
     */
    private static final int MAX_VALUE = 1000000;

    private int count = MAX_VALUE;

    private Handler handler = new Handler();

    /**
     * Only run() is used: it is posted through handler, so it runs on the handler's looper thread,
     * not as a started thread. With two or more images it advances one page and reschedules
     * itself.
     */
    private Runnable callBack = new Thread() {
        @Override
        public void run() {
            // Assumes list is set, i.e. build has already run.
            if (!list.isEmpty() && list.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                showNextPager();
            }
        }
    };

    private OnBannerItemClickListener onBannerItemClickListener;

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    public Banner(Context context) {
        super(context);
        init(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.item_home_banner, this);
        viewPager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.indicator);

        viewPager.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Default pager height is a third of the screen height; setHeight can replace it.
        viewPager.getLayoutParams().height = Device.screenHeight / 3;
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Needs a non-empty list from setImageUrlData, otherwise it throws NullPointerException.
     */
    public void build() {
        // 构建指示器布局和imageView
        if (list == null || list.isEmpty()) {
            throw new NullPointerException("please make sure image url list not null");
        }
        if (viewList == null) {
            viewList = new ArrayList<>();
        }

        // Used by onPageSelected to map a page position to a dot.
        pointSize = list.size();
        int size = (int) getResources().getDimension(R.dimen.point_size);
        int margin = (int) getResources().getDimension(R.dimen.point_margin);

        for (int i = 0; i < list.size(); i++) {
            SimpleDraweeView imageView = new SimpleDraweeView(context);
            View point = new View(getContext());
            point.setBackgroundResource(R.drawable.point_background);
            // Unqualified LayoutParams here resolves to FrameLayout.LayoutParams, since Banner
            // extends FrameLayout.
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            point.setLayoutParams(params);
            point.setSelected(false);
            indicator.addView(point);
            viewList.add(imageView);
        }

        // A single image starts at page 0 with no auto-advance; the page count is still MAX_VALUE,
        // so swiping shows the same image on every page.
        if (list.size() == 1) {
            adapter = new BannerAdapter();
            viewPager.setAdapter(adapter);
        } else {
            int location = MAX_VALUE / 2;
            // Rounds down to a multiple of the image count so the first image shows first: with 3
            // images, 500000 % 3 is 2, giving page 499998, and 499998 % 3 is 0.
            location = location - location % list.size();
            adapter = new BannerAdapter();
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(location);
            showNextPager();
        }

    }

    private void showNextPager() {
        handler.removeCallbacks(callBack);
        handler.postDelayed(callBack, 5000);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Indicator index = page % number of images.
     */
    @Override
    public void onPageSelected(int position) {
        // The previously lit dot is cleared before the new one is lit; selectPosition starts at 0.
        indicator.getChildAt(selectPosition).setSelected(false);
        indicator.getChildAt(position % pointSize).setSelected(true);
        selectPosition = position % pointSize;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        DLog.e(TAG, "onPageScrollStateChanged - " + state);
        // Dragging stops auto-advance so it does not move the page under the user's finger; idle
        // and settling restart a full 5-second wait.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                onResume();
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                onPause();
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                onResume();
                break;
            default:
                break;
        }

    }

    private class BannerAdapter extends PagerAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            // A null list gives no pages; otherwise the count is MAX_VALUE whatever the image
            // count.
            return list == null ? 0 : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the view returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages scrolled out of range are removed from the container.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets its own view: with one or two images the pager holds several pages that
            // map to the same image index at once.
            int setPosition = position % list.size();
            SimpleDraweeView imageView = new SimpleDraweeView(context);
            String url = list.get(setPosition).getLowImageUrl();
            // A null URL yields a blank page with no tag and no click listener, so onClick only
            // sees views that carry a tag.
            if (url != null) {
                imageView.setImageURI(Uri.parse(url));
                // The tag holds the image index, not the page position, so clicks report 0 to
                // image count minus 1.
                imageView.setTag(setPosition);
                imageView.setOnClickListener(this);
            }

            container.addView(imageView);
            return imageView;
        }

        @Override
        public void onClick(View view) {
            if (onBannerItemClickListener != null) {
                int position = (int) view.getTag();
                onBannerItemClickListener.onItemClick(position);
            }
        }
    }

    public void onDestroy() {
        handler.removeCallbacks(callBack);
    }

    /**
     * Reposting later through onResume is harmless with one image, since callBack only advances
     * with two or more.
     */
    public void onPause() {
        handler.removeCallbacks(callBack);
    }

    public void onResume() {
        showNextPager();
    }

    /**
     * Stores the list reference as given; build must be called afterwards.
     */
    public Banner setImageUrlData(List<BannerBean> list) {
        this.list = list;
        return this;
    }

    /**
     * Rebuilds the list from URL lists; big URLs are attached only when both lists have the same
     * length, and each bean's id is its index. A null or empty low-URL list leaves the list empty,
     * so a following build throws.
     */
    public Banner setImageUrlData(List<String> lowImageUrl, List<String> bigImageUrl) {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.clear();
        if (lowImageUrl != null && !lowImageUrl.isEmpty()) {

            for (int i = 0; i < lowImageUrl.size(); i++) {
                BannerBean bean = new BannerBean();
                bean.setLowImageUrl(lowImageUrl.get(i));
                if (bigImageUrl != null) {
                    if (bigImageUrl.size() == lowImageUrl.size()) {
                        bean.setBigImageUrl(bigImageUrl.get(i));
                    }
                }
                bean.setId(i);
                list.add(bean);
            }
        }
        return this;
    }

    /**
     * Overrides the default third-of-screen height.
     */
    public Banner setHeight(int height) {
        viewPager.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        viewPager.getLayoutParams().height = height;
        return this;
    }

    /**
     * Banner Bean
     */
    private class BannerBean {

        private int id;
        private String lowImageUrl;
        private String bigImageUrl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLowImageUrl() {
            return lowImageUrl;
        }

        public void setLowImageUrl(String lowImageUrl) {
            this.lowImageUrl = lowImageUrl;
        }

        public String getBigImageUrl() {
            return bigImageUrl;
        }

        public void setBigImageUrl(String bigImageUrl) {
            this.bigImageUrl = bigImageUrl;
        }
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }


}
