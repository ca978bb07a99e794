/*
 * Supplies chart settings as overridable constructor defaults: every flag is true except
 * showLevelSlider, showVerticalSlider and enableSnapSlider.
 */
package jp.ne.alravel.sasanqua.view.components.chart

open class DefaultPharosConfig(
    override val showPresentValueLine: Boolean = true,
    override val enableLevelSlider: Boolean = true,
    override val showLevelSlider: Boolean = false,
    override val enableVerticalSlider: Boolean = true,
    override val showVerticalSlider: Boolean = false,
    override val enableDataWindow: Boolean = true,
    override val enableCrossHairLine: Boolean = true,
    override val enableScale: Boolean = true,
    override val enableTouchEvent: Boolean = true,
    override val enableSnapSlider: Boolean = false
) : PharosConfig {

    /**
     * The empty companion object allows companion extension functions to be declared on this
     * class.
     */
    companion object
}
