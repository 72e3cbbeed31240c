/*
 * Stand-in for the unserved photo picker library com.awen.photo, written from the app's callers.
 * build() opens PhotoPickActivity, which lets the user choose pictures with the system's
 * ACTION_GET_CONTENT picker and answers the calling activity's onActivityResult with request code
 * 10507 and the local file paths in the ArrayList<String> extra "extra_string_array_list".
 * No cropper and no camera here: clipPhoto and showCamera are accepted and have no effect.
 */
package com.awen.photo.photopick.controller;

import android.app.Activity;
import android.content.Intent;

import com.awen.photo.photopick.ui.PhotoPickActivity;

public class PhotoPickConfig {

    public static final int MODE_SINGLE_PICK = 1;
    public static final int MODE_MULTIP_PICK = 2;
    public static final int PICK_REQUEST_CODE = 10507;
    public static final String EXTRA_STRING_ARRAYLIST = "extra_string_array_list";
    public static final String EXTRA_ORIGINAL_PICTURE = "original_picture";
    public static final String EXTRA_PICK_MODE = "pick_mode";
    public static final String EXTRA_MAX_SIZE = "max_pick_size";

    private PhotoPickConfig() {
    }

    public static class Builder {
        private final Activity activity;
        private int pickMode = MODE_SINGLE_PICK;
        private int maxPickSize = 9;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder pickMode(int pickMode) {
            this.pickMode = pickMode;
            return this;
        }

        public Builder maxPickSize(int maxPickSize) {
            this.maxPickSize = maxPickSize;
            return this;
        }

        public Builder clipPhoto(boolean clipPhoto) {
            return this;
        }

        public Builder showCamera(boolean showCamera) {
            return this;
        }

        public PhotoPickConfig build() {
            Intent intent = new Intent(activity, PhotoPickActivity.class)
                    .putExtra(EXTRA_PICK_MODE, pickMode)
                    .putExtra(EXTRA_MAX_SIZE, pickMode == MODE_SINGLE_PICK ? 1 : maxPickSize);
            activity.startActivityForResult(intent, PICK_REQUEST_CODE);
            return new PhotoPickConfig();
        }
    }
}
