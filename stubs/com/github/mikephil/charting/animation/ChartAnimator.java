// Stand-in for MPAndroidChart (com.github.mikephil.charting; no registry here serves it): a small
// working chart library written from the app's calls. It keeps the data it is given, answers the
// app's calls (axes, data sets, highlights, view port, touch) and draws simply.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

/** How much of the data is drawn along x and y (phases 0..1); animations move them to 1. */
public class ChartAnimator {
    private final ValueAnimator.AnimatorUpdateListener listener;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public ChartAnimator() {
        listener = null;
    }

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        this.listener = listener;
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        if (durationMillis <= 0) {
            mPhaseY = 1f;
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing::getInterpolation);
        animator.addUpdateListener(a -> mPhaseY = (float) a.getAnimatedValue());
        if (listener != null) animator.addUpdateListener(listener);
        animator.start();
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
