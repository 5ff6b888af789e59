/*
 * Builds the slide-in animation used for list items. Each call returns a new set in which a view
 * moves up over 400 ms, starting 2.5 times its own height below its final place and ending at its
 * resting position.
 */
package com.garvivia.recyclerview;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class LinearAnimationHelper {

    public static AnimationSet getAnimationSetFromBottom() {

        AnimationSet set = new AnimationSet(true);

        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 2.5f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        anim.setDuration(400);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setStartOffset(0);

        set.addAnimation(anim);
        set.setDuration(400);

        return set;
    }
}
