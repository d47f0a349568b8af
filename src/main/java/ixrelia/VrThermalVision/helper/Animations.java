/*
 * Loads the zoom-in and zoom-out animations and chains them so AppMenu.RewardIcon pulses. The end
 * of zoomin starts zoomout on the icon, and the end of zoomout starts zoomin again unless
 * AppMenu.nextreward is true. Setting that flag stops the loop after the current zoom-out. init
 * must run before either animation starts, and RewardIcon must be set before the first one ends.
 */
package ixrelia.VrThermalVision.helper;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import ixrelia.VrThermalVision.AppScreens.AppMenu;
import ixrelia.VrThermalVision.R;

public class Animations {

    public static Animation zoomin;
    public static Animation zoomout;

    public static void init(Context context) {


        zoomin = AnimationUtils.loadAnimation(context, R.anim.zoomin);
        zoomout = AnimationUtils.loadAnimation(context, R.anim.zoomout);
        zoomin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AppMenu.RewardIcon.startAnimation(zoomout);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        zoomout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!AppMenu.nextreward) {
                    AppMenu.RewardIcon.startAnimation(zoomin);

                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
