/*
 * Lists the Serializable on/off switches a chart reads for its sliders, touch, scaling, crosshair,
 * present-value line and data window.
 */
package jp.ne.alravel.sasanqua.view.components.chart

import java.io.Serializable

interface PharosConfig : Serializable {

    val enableVerticalSlider: Boolean

    val enableLevelSlider: Boolean

    val enableSnapSlider: Boolean

    val showVerticalSlider: Boolean

    val showLevelSlider: Boolean

    val enableTouchEvent: Boolean

    val enableScale: Boolean

    val enableCrossHairLine: Boolean

    val showPresentValueLine: Boolean

    val enableDataWindow: Boolean

}
