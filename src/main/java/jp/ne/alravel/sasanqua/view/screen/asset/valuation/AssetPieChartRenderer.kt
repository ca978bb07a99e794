/*
 * Replaces the pie chart's value drawing so that each slice gets a leader line from inside the
 * ring to a point past it. The formatted value goes beside the line end, with a mark symbol in the
 * slice colour next to it. drawValues reads the chart geometry (radius, hole size, rotation,
 * per-slice draw angles) and the animator phases. It then walks every entry of every data set in
 * order, computes each slice's mid-angle, chooses left or right placement from that angle, and
 * keeps the text inside the view. The text comes from the data set's formatter, which has to be a
 * ValuationMarker, and a running counter indexes the chart-wide angle arrays across data sets.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import android.graphics.Canvas
import android.graphics.Paint
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet
import com.github.mikephil.charting.renderer.PieChartRenderer
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import kotlin.math.abs

class AssetPieChartRenderer(
    chart: PieChart,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : PieChartRenderer(chart, animator, viewPortHandler) {

    override fun drawValues(canvas: Canvas?) {

        if (canvas == null) return

        val pieChart: PieChart = mChart
        val center = pieChart.centerCircleBox

        val radius = pieChart.radius
        var angle = pieChart.rotationAngle
        val angleInput = pieChart.drawAngles
        val absoluteAgles = pieChart.absoluteAngles
        val animatorPhaseX = mAnimator.phaseX
        val animatorPhaseY = mAnimator.phaseY

        val max: Float
        // shift is half the ring thickness; it changes the start angle only when rounded slices
        // are drawn without slices under the hole.
        val shift = (radius - pieChart.holeRadius * radius / 100f) / 2f
        // Despite its name, this is the hole radius as a fraction of the full radius: 80 becomes
        // 0.8.
        val holeRadiusInPixels = pieChart.holeRadius / 100f
        var angleOffset = radius / 10f * 3.6f

        // With a hole, labels aim at the middle of the ring: for radius 200 and hole 80, max = 40,
        // angleOffset = 20 and labelRadius = 180.
        if (pieChart.isDrawHoleEnabled) {
            max = radius - radius * holeRadiusInPixels
            angleOffset = max / 2f
            if (!pieChart.isDrawSlicesUnderHoleEnabled && pieChart.isDrawRoundedSlicesEnabled) {
                // Turns half the ring thickness into degrees of arc on the outer circle, at 360
                // degrees per 2π·radius of length.
                angle += (shift * 360 / (radius * 6.283185307179586)).toFloat()
            }
        }

        val labelRadius = radius - angleOffset
        val data: PieData = pieChart.data
        val dataSets: List<IPieDataSet> = data.dataSets

        val yValueSum = data.yValueSum

        val drawEntryLabels = pieChart.isDrawEntryLabelsEnabled
        // Paired with the restore at the end of the method.
        canvas.save()
        val lineSpacing = Utils.convertDpToPixel(5f)
        var cnt = 0

        for (dataSetIndex in 0 until dataSets.size) {
            val dataSet = dataSets[dataSetIndex]

            if (dataSet.isDrawValuesEnabled || drawEntryLabels) {
                val xValuePosition = dataSet.xValuePosition
                applyValueTextStyle(dataSet)
                // The height of "Q" stands for one text line; lineHeight adds 4 dp and is used to
                // center the text on the elbow of the line.
                val yValueOffset = Utils.calcTextHeight(mValuePaint, "Q")
                val lineHeight = yValueOffset + Utils.convertDpToPixel(4f)
                // Any other formatter ends drawing for this and all remaining data sets.
                val formatter = dataSet.valueFormatter as? ValuationMarker ?: return
                val entryCount = dataSet.entryCount
                mValueLinePaint.setColor(dataSet.valueLineColor)
                mValueLinePaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.valueLineWidth))
                val sliceSpace = getSliceSpace(dataSet)
                val iconsOffset = MPPointF.getInstance(dataSet.iconsOffset)
                iconsOffset.x = Utils.convertDpToPixel(iconsOffset.x)
                iconsOffset.y = Utils.convertDpToPixel(iconsOffset.y)
                var j2 = 0

                // cnt keeps counting across data sets because drawAngles and absoluteAngles cover
                // every slice of the chart, while j2 restarts for each data set.
                while (j2 < entryCount) {
                    val entry = dataSet.getEntryForIndex(j2)
                    // The start angle of this slice is the sum of the angles of the slices before
                    // it, scaled by the X animation phase.
                    val sliceAngle = if (cnt == 0) 0f else absoluteAgles[cnt - 1] * animatorPhaseX
                    // Half of this slice's angle, after the slice-space gap is turned from a
                    // length on labelRadius into degrees and taken off, so the label points at the
                    // middle of the slice; a 90 degree first slice at rotation 270 lands near 315.
                    var offset1 = (angleInput[cnt] - sliceSpace / (labelRadius * 0.017453292f) / 2f) / 2f
                    val transformedAngle = angle + (sliceAngle + offset1) * animatorPhaseY
                    // The same variable is then reused for the value to show: a percentage of the
                    // total when percent values are on, otherwise the raw y.
                    offset1 = if (mChart.isUsePercentValuesEnabled) entry.y / yValueSum * 100f else entry.y
                    // 0.017453292 is π/180, which turns degrees into radians.
                    val cosineAngle = Math.cos((transformedAngle * 0.017453292f)
                        .toDouble())
                    val sineAngle = Math.sin((transformedAngle * 0.017453292f)
                        .toDouble())
                    val drawXOutside =
                        drawEntryLabels && xValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE
                    // Only the first line of the formatted label is drawn at the line end; any
                    // further lines are drawn below it later.
                    val lines = formatter.formatEntryLabel(offset1, entry).split(("\n")).toTypedArray()
                    val line1: String = lines.first()
                    // The mark symbol for this value, drawn in the slice colour beside line1.
                    val line2: String = formatter.markSymbol(offset1)
                    val valueLineLength1 = dataSet.valueLinePart1Length
                    val valueLineLength2 = dataSet.valueLinePart2Length
                    val valueLinePart1OffsetPercentage = dataSet.valueLinePart1OffsetPercentage / 100f
                    var pt2: Float
                    // pt2 is where the leader line starts, a set fraction of the way through the
                    // ring; with radius 200, hole 80 and an 80 percent offset it is 40·0.8 + 160 =
                    // 192.
                    if (mChart.isDrawHoleEnabled) {
                        val holeRadiusPercent = radius * holeRadiusInPixels
                        pt2 = (radius - holeRadiusPercent) * valueLinePart1OffsetPercentage + holeRadiusPercent
                    } else {
                        pt2 = radius * valueLinePart1OffsetPercentage
                    }

                    // The length of the horizontal segment past the elbow; with
                    // valueLinePart2Length 0 it is 0, so the line ends at the elbow.
                    val valueLinePart1Length =
                        if (dataSet.isValueLineVariableLength) labelRadius * valueLineLength2 * abs(sineAngle).toFloat()
                        else labelRadius * valueLineLength2
                    val xOffset = center.x
                    val yOffset = center.y
                    val valueLineEndX: Float
                    var line1XPos: Float
                    val line2XPos: Float
                    val x2 = xOffset + pt2 * cosineAngle.toFloat()
                    val y2 = yOffset + pt2 * sineAngle.toFloat()
                    // The elbow lies a fraction valueLinePart1Length beyond labelRadius; with 0.2
                    // and 180 it is 216 px from the center.
                    val elbowX = xOffset + (1.0f + valueLineLength1) * labelRadius * cosineAngle.toFloat()
                    val elbowY = yOffset + (1.0f + valueLineLength1) * labelRadius * sineAngle.toFloat()
                    val angleDegrees = transformedAngle % 360.0
                    // After the modulo, angles between 90 and 270 degrees are on the left half of
                    // the view and all others on the right; 315 goes right and 135 goes left.
                    if (angleDegrees < 90.0 || angleDegrees > 270.0) {
                        valueLineEndX = elbowX + valueLinePart1Length

                        mValuePaint.setTextAlign(Paint.Align.LEFT)
                        if (drawXOutside) {
                            paintEntryLabels.setTextAlign(Paint.Align.LEFT)
                        }

                        line1XPos = valueLineEndX + lineSpacing
                        val line1Width = mValuePaint.measureText(line1)
                        // Pulls line1 back so that its right edge does not go past the chart
                        // width.
                        if ((line1XPos + line1Width) > mChart.width) {
                            line1XPos = mChart.width - line1Width
                        }
                        // The mark symbol sits left of line1, separated by twice mValueLinePaint.letterSpacing.
                        line2XPos = line1XPos - mValuePaint.measureText(line2) - mValueLinePaint.letterSpacing * 2
                    } else {
                        valueLineEndX = elbowX - valueLinePart1Length

                        mValuePaint.setTextAlign(Paint.Align.LEFT)
                        if (drawXOutside) {
                            paintEntryLabels.setTextAlign(Paint.Align.LEFT)
                        }
                        // On the left side, line1 ends lineSpacing before the line end, so it
                        // starts at that point minus its own width.
                        line1XPos = (valueLineEndX - lineSpacing) - mValuePaint.measureText(line1)
                        val line2Width = mValuePaint.measureText(line2)
                        // keep the marker text inside the left edge
                        if (line1XPos < line2Width) {
                            line1XPos = line2Width
                        }
                        line2XPos = line1XPos - mValueLinePaint.letterSpacing - line2Width
                    }
                    // Both leader segments are drawn only when the data set's line colour is not
                    // COLOR_NONE.
                    if (dataSet.valueLineColor != ColorTemplate.COLOR_NONE) {
                        if (dataSet.isUsingSliceColorAsValueLineColor) {
                            mValueLinePaint.setColor(dataSet.getColor(j2))
                        }

                        canvas.drawLine(x2, y2, elbowX, elbowY, mValueLinePaint)
                        canvas.drawLine(elbowX, elbowY, valueLineEndX, elbowY, mValueLinePaint)
                    }

                    // Centers the first text line vertically around the height of the elbow.
                    val yLine = elbowY + lineHeight / 2f

                    mValuePaint.setColor(dataSet.getValueTextColor(j2))
                    canvas.drawText(line1, line1XPos, yLine, mValuePaint)

                    // Lines after the first are drawn one fontSpacing below line1.
                    for (n in 1 until lines.size) {
                        canvas.drawText(lines[n], line1XPos, mValuePaint.fontSpacing + yLine, mValuePaint)
                    }

                    // mValuePaint is recoloured for each entry, so line1 and the mark each set
                    // their own colour before they are drawn.
                    mValuePaint.setColor(dataSet.getColor(j2))
                    canvas.drawText(line2, line2XPos, yLine, mValuePaint)

                    ++cnt
                    ++j2
                }

                MPPointF.recycleInstance(iconsOffset)
            }
        }

        // center came from the chart's point pool and goes back to it here, after all slices are
        // drawn.
        MPPointF.recycleInstance(center)

        canvas.restore()
    }
}
