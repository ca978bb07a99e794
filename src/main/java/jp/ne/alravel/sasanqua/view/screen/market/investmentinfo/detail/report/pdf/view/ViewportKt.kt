/*
 * Gives the viewport's edges in PDF units, with the offset as the top-left corner and the screen
 * size divided by scale, rounded, as the extent; e.g. 1080 pixels at scale 1.8 span 600.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.report.pdf.view

import android.graphics.Rect
import kotlin.math.roundToInt

fun ViewportState.left(): Int = offsetX

fun ViewportState.top(): Int = offsetY

fun ViewportState.bottom(): Int = top() + scaledHeight()

fun ViewportState.right(): Int = left() + scaledWidth()

fun ViewportState.toRect(): Rect = Rect(left(), top(), right(), bottom())

fun ViewportState.scaledWidth(): Int = (screenWidth / scale).roundToInt()

fun ViewportState.scaledHeight(): Int = (screenHeight / scale).roundToInt()
