/*
 * Stand-in for the unserved photo picker library com.awen.photo, written from the app's callers.
 * build() shows the pictures (web URLs or local file paths) full screen in a dialog with a
 * ViewPager of Fresco views, opened at the given position; a tap closes it. A low-resolution URL,
 * when given for a picture, is shown until the big one has loaded.
 */
package com.awen.photo.photopick.controller;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.util.ArrayList;

public class PhotoPagerConfig {

    private PhotoPagerConfig() {
    }

    private static Uri toUri(String path) {
        return path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
    }

    public static class Builder {
        private final Activity activity;
        private ArrayList<String> bigImageUrls = new ArrayList<>();
        private ArrayList<String> lowImageUrls = new ArrayList<>();
        private int position;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setBigImageUrls(ArrayList<String> bigImageUrls) {
            this.bigImageUrls = bigImageUrls;
            return this;
        }

        public Builder setLowImageUrls(ArrayList<String> lowImageUrls) {
            this.lowImageUrls = lowImageUrls;
            return this;
        }

        public Builder addSingleBigImageUrl(String url) {
            bigImageUrls.add(url);
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public PhotoPagerConfig build() {
            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            final View.OnClickListener close = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            };
            ViewPager pager = new ViewPager(activity);
            pager.setBackgroundColor(Color.BLACK);
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return bigImageUrls.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int i) {
                    SimpleDraweeView image = new SimpleDraweeView(activity);
                    image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                    String low = i < lowImageUrls.size() ? lowImageUrls.get(i) : null;
                    image.setController(Fresco.newDraweeControllerBuilder()
                            .setLowResImageRequest(low == null ? null : ImageRequest.fromUri(toUri(low)))
                            .setImageRequest(ImageRequest.fromUri(toUri(bigImageUrls.get(i))))
                            .build());
                    image.setOnClickListener(close);
                    container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    return image;
                }

                @Override
                public void destroyItem(ViewGroup container, int i, Object object) {
                    container.removeView((View) object);
                }
            });
            pager.setCurrentItem(position);
            dialog.setContentView(pager);
            dialog.show();
            return new PhotoPagerConfig();
        }
    }
}
