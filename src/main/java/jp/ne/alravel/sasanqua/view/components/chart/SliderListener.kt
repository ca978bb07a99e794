package jp.ne.alravel.sasanqua.view.components.chart

import android.view.View

/**
 * Receives the double-tap events that RateSliderView detects on its touch area.
 */
interface SliderListener {
    fun onSliderDoubleTap(view: View)
}
