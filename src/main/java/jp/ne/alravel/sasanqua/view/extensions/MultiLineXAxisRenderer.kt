/*
 * Draws X-axis labels that can span several lines by splitting each formatted label on the
 * common_newline string. Each part is drawn one label-text-size lower than the part before it.
 * Axis entries are fixed at the four values 0 to 3, which matches a formatter that labels exactly
 * those positions, such as AssetManagementStatusAxisFormatter.
 */
package jp.ne.alravel.sasanqua.view.extensions

import android.content.Context
import android.graphics.Canvas
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import jp.ne.alravel.sasanqua.R

/**
 * X軸が複数行の表示をサポートするためのRenderer
 *
 * 各ラベルを改行文字列で区切り、一行ずつ表示をしている
 */
class MultiLineXAxisRenderer(
        viewPortHandler: ViewPortHandler?,
        xAxis: XAxis?,
        trans: Transformer?,
        private val context: Context
) : XAxisRenderer(viewPortHandler, xAxis, trans) {

    // ラベル位置を 0〜3 の4つに固定する
    override fun computeAxisValues(min: Float, max: Float) {
        // The min and max arguments are ignored, so the entries stay at 0 to 3 whatever range the
        // chart shows.
        mAxis.let { axis ->
            axis.mEntries = floatArrayOf(0f, 1f, 2f, 3f)
            axis.mEntryCount = 4
        }
    }

    /**
     * For a label with two parts and a paint text size of 30, the first part is drawn at y and the
     * second at y + 30, both at the same x, anchor and angle.
     */
    override fun drawLabel(c: Canvas?, formattedLabel: String, x: Float, y: Float, anchor: MPPointF?, angleDegrees: Float) {
        val newline = context.getString(R.string.common_newline)
        formattedLabel.split(newline).forEachIndexed { i, label ->
            Utils.drawXAxisValue(
                    c, label, x, y + mAxisLabelPaint.textSize * i, mAxisLabelPaint, anchor, angleDegrees
            )
        }
    }
}
