/*
 * Shows a swipeable guide of three full-screen images with a dot indicator, and opens a modal
 * privacy agreement dialog on top. initViews builds one ImageView per resource and hands them to
 * MyAdapter. It registers this activity as page listener, so onPageSelected tracks the current
 * page. MyTouchListener reacts only on the last page and leaves for MainActivity after a long
 * enough left swipe. Leaving by swipe or by ClickStartMethod first stores the app version code in
 * the app model, and declining the dialog closes the activity.
 */
package com.comm.showlife.app.login.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.api.API;
import com.comm.showlife.app.ApplicationActivity;
import com.comm.showlife.app.facepay.Util.SwitchUtil;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.web.H5CommonActivity;
import com.comm.showlife.utils.Device;
import com.comm.showlife.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class GuidImageActivity extends ApplicationActivity implements ViewPager.OnPageChangeListener {

    /**
     * Page order follows this array. The index of the last entry decides where the exit swipe is
     * accepted.
     */
    private int[] mImageResources = {R.mipmap.guid_image_02, R.mipmap.guid_image_03, R.mipmap.guid_image_04};
    /**
     * Set when MyTouchListener is constructed, and 0 until then.
     */
    private int mScreenWidth;
    /**
     * Index of the currently selected page, updated by onPageSelected.
     */
    private int mPreviousSelectPosition = 0;
    /**
     * X of the last ACTION_DOWN on the last page, compared against the ACTION_UP position.
     */
    private float mDownX = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOpenToolBar(false);
        setContentView(R.layout.activity_guidance);

        initDatas();
        initViews();
    }

    private void initDatas() {
        // With no images there is nothing to show, so it goes straight to MainActivity.
        if (mImageResources == null || mImageResources.length == 0) {
            goToLoginOrMainActivity();
        }
    }

    private void initViews() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        CircleIndicator circleIndicator = (CircleIndicator) findViewById(R.id.indicator);
        List<ImageView> imageViews = new ArrayList<>();
        for (int imageResource : mImageResources) {
            ImageView imageView = new ImageView(this);
            imageView.setFitsSystemWindows(true);
            // Each bitmap is loaded through ImageUtils.readBitMap and stretched by FIT_XY to fill
            // the page.
            imageView.setImageBitmap(ImageUtils.readBitMap(this, imageResource));
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            imageViews.add(imageView);
        }
        viewPager.setAdapter(new MyAdapter(imageViews));
        circleIndicator.setViewPager(viewPager);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        viewPager.setOnTouchListener(new MyTouchListener());

        // The agreement dialog opens over the first page as soon as the pages are built.
        startDialog();
    }

    /**
     * Every page view stays in memory. Pages are only added to and removed from the container,
     * never recreated.
     */
    private class MyAdapter extends PagerAdapter {

        private List<ImageView> mImageViews;

        public MyAdapter(List<ImageView> mImageViews) {
            this.mImageViews = mImageViews;
        }

        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the view itself, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mImageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inserted at index 0 of the container. The returned view becomes the key that
            // isViewFromObject checks.
            container.addView(mImageViews.get(position), 0);
            return mImageViews.get(position);
        }
    }

    /**
     * Only the last page reacts: a left swipe longer than one eighth of the screen width leaves
     * the guide.
     */
    private class MyTouchListener implements View.OnTouchListener {

        public MyTouchListener() {
            mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        }

        @Override

        public boolean onTouch(View v, MotionEvent event) {
            // On any page but the last, the touch is ignored and passed on for normal paging.
            if (mPreviousSelectPosition != mImageResources.length - 1) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    float deltaX = event.getX() - mDownX;
                    if (mScreenWidth > 0) {
                        // Leaving needs a leftward move beyond one eighth of the width. On a
                        // 1080-pixel screen 1080 >> 3 is 135, so a drag from x 900 to 700 (delta
                        // -200) leaves, while one to 800 (delta -100) does not.
                        if (deltaX < 0 && Math.abs(deltaX) > (mScreenWidth >> 3)) {
                            goToLoginOrMainActivity();
                        }
                    } else {
                        // If the screen width read as 0, a fixed 80-pixel threshold is used
                        // instead.
                        if (deltaX < 0 && Math.abs(deltaX) > 80) {
                            goToLoginOrMainActivity();
                        }
                    }
                    break;
                default:
                    break;
            }
            // Always returns false so the ViewPager still handles the event and can change pages.
            return false;
        }
    }

    /**
     * Same result as goToLoginOrMainActivity: stores the version code, opens MainActivity and
     * closes the guide.
     */
    public void ClickStartMethod(View v) {
        App.getAppController().getModel().setVersonCode(Device.getVersionCode(this));
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    private void goToLoginOrMainActivity() {
        App.getAppController().getModel().setVersonCode(Device.getVersionCode(this));
        Intent intent = new Intent();
       intent.setClass(this, MainActivity.class);
        startActivity(intent);
       finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Stores the selected page for MyTouchListener's last-page check.
        mPreviousSelectPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    /**
     * The custom layout is set on the dialog's window after show(), replacing the default
     * AlertDialog content. Without a window none of the text or buttons are set up.
     */
    private void startDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(GuidImageActivity.this).create();
        dialog.show();
        // Not cancelable, so the back key does not dismiss it and the user must press one of the
        // two buttons.
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_initmate);
            window.setGravity(Gravity.CENTER);
            TextView tvContent = (TextView) window.findViewById(R.id.tv_content);

            TextView tvCancel = (TextView) window.findViewById(R.id.tv_cancel);
            TextView tvAgree = (TextView) window.findViewById(R.id.tv_agree);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("    感谢您对本公司的支持!"+"本公司非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《用户协议与隐私政策》内的所有条款，尤其是:\n 1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款;\n 2. 约定我们的限制责任、免责条款;\n 3.其他以颜色或加粗进行标识的重要条款。\n" + "如您对以上协议有任何疑问，可通过人工客服或发邮件至service@mail.example与我们联系。您点击“同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击“同意”，开始使用我们的产品和服务!");

            //设置部分文字点击事件
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Tapping the linked text opens the privacy page under API.Domain in
                    // H5CommonActivity with its title.
                    SwitchUtil.switchActivity(GuidImageActivity.this, H5CommonActivity.class)
                            .addString("url", API.Domain + "/privacy/index.html")
                            .addString("title", "用户隐私政策")
                            .switchTo();

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The link is drawn in login_blue without an underline.
                    ds.setColor(getResources().getColor(R.color.login_blue));
                    ds.setUnderlineText(false);
                }
            }, 66,76, 0);

            // LinkMovementMethod is what lets the ClickableSpan receive taps.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setText(builder, TextView.BufferType.SPANNABLE);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Declining closes both the dialog and the guide.
                    dialog.cancel();
                    finish();
                }
            });

            tvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Agreeing only closes the dialog and leaves the user on the guide.
                    dialog.cancel();
                }
            });

        }
    }
}
