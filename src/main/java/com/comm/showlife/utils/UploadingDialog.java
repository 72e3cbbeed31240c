/*
 * An Activity shown as a result dialog. It reads a STATUS flag and RESULT text from the launching
 * intent, plays a done or failed Lottie animation once, then closes itself after 2800 ms.
 */
package com.comm.showlife.utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.comm.showlife.R;

public class UploadingDialog extends Activity {

    public LottieAnimationView uploading_lottie;
    public TextView show_txt;
    public boolean isSuccess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_uploading);
        // A missing STATUS extra defaults to false, so the failed animation plays.
        isSuccess = getIntent().getBooleanExtra("STATUS",false);
        uploading_lottie = findViewById(R.id.showResult_lottie);
        show_txt = findViewById(R.id.showResult_txt);
        show_txt.setText(getIntent().getStringExtra("RESULT"));
        uploading_lottie.loop(false);
        if (isSuccess) {
            uploading_lottie.setAnimation("done.json");
        } else {
            uploading_lottie.setAnimation("failed.json");
        }
        uploading_lottie.playAnimation();
        // A Handler created here binds to the main looper, so finish runs on the UI thread 2800 ms
        // later, whatever the animation's length.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },2800);
    }
}
