/*
 * Provides two reusable animations. One is a one-shot shake that loads an animation resource and
 * starts it on a given view. The other is a slide-in layout animation installed on a RecyclerView,
 * so that its children enter one after another.
 */
package com.quaronix.base.android.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.quaronix.base.android.R;

/**
 * 动画帮助类
 * 梳理各个模块间使用到的动画效果，以函数的形式暴露出来，以便复用。
 */
public class AnimationHelper {

    /**
     * View的抖动动画
     * @param context
     * @param view
     */
    public static void shakeView(Context context, View view)
    {
        Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
        view.startAnimation(shake);
    }

    /**
     * RecyclerView的滑入式展示效果
     * @param context
     * @param recyclerView
     */
    public static void playSlideInAnimation(Context context, RecyclerView recyclerView)
    {
        Animation slideInAnim = AnimationUtils.loadAnimation(context, R.anim.slide_left_enter);
        LayoutAnimationController controller = new LayoutAnimationController(slideInAnim);
        // The delay is a fraction of one animation's duration, so each child starts 0.4 of that
        // length after the previous one, in adapter order because of ORDER_NORMAL.
        controller.setDelay(0.4f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // This only installs the controller; the animation runs the next time the RecyclerView
        // lays out its children, such as after its adapter is set.
        recyclerView.setLayoutAnimation(controller);
    }
}
