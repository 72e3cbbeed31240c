/*
 * Builds a layout animation for list rows in which each row fades from clear to opaque while
 * sliding down from one of its own heights above into place over 300 ms, with the rows started one
 * after another from first to last.
 */
package com.comm.showlife.utils.Animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

/**
 * Layout animations for lists.
 */
public class AnimationUtil {

    /**
     * The rows fade in while sliding down into place, one after the other.
     */
    public static LayoutAnimationController getAnimationController() {
        AnimationSet set = new AnimationSet(true);
        Animation alpha = new AlphaAnimation(0.0f, 1.0f);
        // Both x values are 0, so the row only moves vertically; the y start of -1.0 relative to
        // self means a 120 px row starts 120 px higher.
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        set.addAnimation(alpha);
        set.addAnimation(slide);
        set.setDuration(300);
        // The delay is a fraction of the 300 ms duration, so each row starts 150 ms after the one
        // before it; the third row starts at 300 ms.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }
}
