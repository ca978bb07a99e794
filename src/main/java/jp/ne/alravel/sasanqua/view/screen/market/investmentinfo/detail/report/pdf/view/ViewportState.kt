/*
 * Holds the screen size in pixels, the scale and the top-left offset in PDF units. Outside code
 * can change them only through the three setters, which store values as given, so the clamping is
 * done by callers such as PdfZoomController.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.report.pdf.view

class ViewportState(
    screenWidth: Int,
    screenHeight: Int,
    scale: Double = 1.0,
    offsetX: Int = 0,
    offsetY: Int = 0,
) {
    var screenWidth = screenWidth
        private set

    var screenHeight = screenHeight
        private set

    var scale = scale
        private set

    var offsetX = offsetX
        private set

    var offsetY = offsetY
        private set

    fun setOffset(
        offsetX: Int,
        offsetY: Int,
    ) {
        this.offsetX = offsetX
        this.offsetY = offsetY
    }

    fun setScreenSize(
        screenWidth: Int,
        screenHeight: Int,
    ) {
        this.screenWidth = screenWidth
        this.screenHeight = screenHeight
    }

    fun setScale(scale: Double) {
        this.scale = scale
    }
}
