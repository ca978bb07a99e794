// Stand-in for MPAndroidChart (com.github.mikephil.charting; no registry here serves it): a small
// working chart library written from the app's calls. It keeps the data it is given, answers the
// app's calls (axes, data sets, highlights, view port, touch) and draws simply.
package com.github.mikephil.charting.animation;

/** Easing curves for chart animations. */
public class Easing {
    public interface EasingFunction {
        float getInterpolation(float input);
    }

    public static final EasingFunction Linear = input -> input;
    public static final EasingFunction EaseInOutQuad = input -> {
        float t = input * 2f;
        if (t < 1f) return 0.5f * t * t;
        t -= 1f;
        return -0.5f * (t * (t - 2f) - 1f);
    };
}
