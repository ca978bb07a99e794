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

/**
 * Replaces the value-drawing pass so each slice label sits at the end of a two-segment leader
 * line, with a mark symbol to its left.
 */
class AssetPieChartRenderer(
    chart: PieChart,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : PieChartRenderer(chart, animator, viewPortHandler) {

    override fun e(canvas: Canvas?) {

        if (canvas == null) return

        val pieChart: PieChart = g
        val center = pieChart.centerCircleBox

        val radius = pieChart.radius
        var angle = pieChart.rotationAngle
        val angleInput = pieChart.drawAngles
        val absoluteAgles = pieChart.absoluteAngles
        val animatorPhaseX = b.b()
        val animatorPhaseY = b.c()

        val max: Float
        // Half the ring thickness. For example, radius 100 and holeRadius 80 give (100 - 80) / 2 =
        // 10.
        val shift = (radius - pieChart.holeRadius * radius / 100f) / 2f
        val holeRadiusInPixels = pieChart.holeRadius / 100f
        // Defaults to 0.36 × radius. When Q() is true, it is replaced by half the ring width.
        var angleOffset = radius / 10f * 3.6f

        if (pieChart.Q()) {
            max = radius - radius * holeRadiusInPixels
            angleOffset = max / 2f
            if (!pieChart.S() && pieChart.R()) {
                // Converts the arc length shift into degrees as shift × 360 / (2πr). For example,
                // shift 10 and radius 100 give about 5.73°.
                angle += (shift * 360 / (radius * 6.283185307179586)).toFloat()
            }
        }

        val labelRadius = radius - angleOffset
        val data: PieData = pieChart.data
        val dataSets: List<IPieDataSet> = data.h()

        val yValueSum = data.B()

        val drawEntryLabels = pieChart.P()
        canvas.save()
        val lineSpacing = Utils.e(5f)
        var cnt = 0

        for (dataSetIndex in 0 until dataSets.size) {
            val dataSet = dataSets[dataSetIndex]

            if (dataSet.B0() || drawEntryLabels) {
                val xValuePosition = dataSet.a0()
                a(dataSet)
                val yValueOffset = Utils.a(f, "Q")
                val lineHeight = yValueOffset + Utils.e(4f)
                // Labels are drawn only when the data set's formatter is a ValuationMarker;
                // otherwise the method returns here.
                val formatter = dataSet.N() as? ValuationMarker ?: return
                val entryCount = dataSet.I0()
                j.setColor(dataSet.U())
                j.setStrokeWidth(Utils.e(dataSet.Y()))
                val sliceSpace = s(dataSet)
                val iconsOffset = MPPointF.d(dataSet.J0())
                iconsOffset.q = Utils.e(iconsOffset.q)
                iconsOffset.r = Utils.e(iconsOffset.r)
                var j2 = 0

                while (j2 < entryCount) {
                    val entry = dataSet.R(j2)
                    // cnt runs across all data sets because drawAngles and absoluteAngles are
                    // chart-wide, while j2 indexes within the current set. A slice starts at the
                    // previous slice's absolute angle.
                    val sliceAngle = if (cnt == 0) 0f else absoluteAgles[cnt - 1] * animatorPhaseX
                    // Takes half the slice angle after removing the slice spacing, converted to
                    // degrees at labelRadius. 0.017453292 is π/180.
                    var offset1 = (angleInput[cnt] - sliceSpace / (labelRadius * 0.017453292f) / 2f) / 2f
                    val transformedAngle = angle + (sliceAngle + offset1) * animatorPhaseY
                    offset1 = if (g.T()) entry.c() / yValueSum * 100f else entry.c()
                    val cosineAngle = Math.cos((transformedAngle * 0.017453292f)
                        .toDouble())
                    val sineAngle = Math.sin((transformedAngle * 0.017453292f)
                        .toDouble())
                    val drawXOutside =
                        drawEntryLabels && xValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE
                    val lines = formatter.formatEntryLabel(offset1, entry).split(("\n")).toTypedArray()
                    val line1: String = lines.first()
                    val line2: String = formatter.markSymbol(offset1)
                    val valueLineLength1 = dataSet.Z()
                    val valueLineLength2 = dataSet.p0()
                    val valueLinePart1OffsetPercentage = dataSet.z0() / 100f
                    var pt2: Float
                    if (g.Q()) {
                        val holeRadiusPercent = radius * holeRadiusInPixels
                        // With a hole, the leader line starts inside the ring. For example, radius
                        // 100, hole fraction 0.8 and offset 0.2 give 20 × 0.2 + 80 = 84.
                        pt2 = (radius - holeRadiusPercent) * valueLinePart1OffsetPercentage + holeRadiusPercent
                    } else {
                        pt2 = radius * valueLinePart1OffsetPercentage
                    }

                    val valueLinePart1Length =
                        if (dataSet.m0()) labelRadius * valueLineLength2 * abs(sineAngle).toFloat()
                        else labelRadius * valueLineLength2
                    val xOffset = center.q
                    val yOffset = center.r
                    val valueLineEndX: Float
                    var line1XPos: Float
                    val line2XPos: Float
                    val x2 = xOffset + pt2 * cosineAngle.toFloat()
                    val y2 = yOffset + pt2 * sineAngle.toFloat()
                    val elbowX = xOffset + (1.0f + valueLineLength1) * labelRadius * cosineAngle.toFloat()
                    val elbowY = yOffset + (1.0f + valueLineLength1) * labelRadius * sineAngle.toFloat()
                    val angleDegrees = transformedAngle % 360.0
                    // On the right half (angle mod 360 below 90 or above 270), the line extends
                    // rightward and line1 is clamped to stay within the chart width.
                    if (angleDegrees < 90.0 || angleDegrees > 270.0) {
                        valueLineEndX = elbowX + valueLinePart1Length

                        this.f.setTextAlign(Paint.Align.LEFT)
                        if (drawXOutside) {
                            p().setTextAlign(Paint.Align.LEFT)
                        }

                        line1XPos = valueLineEndX + lineSpacing
                        val line1Width = this.f.measureText(line1)
                        if ((line1XPos + line1Width) > g.width) {
                            line1XPos = g.width - line1Width
                        }
                        // The mark symbol sits left of line1, separated by twice j.letterSpacing.
                        line2XPos = line1XPos - this.f.measureText(line2) - j.letterSpacing * 2
                    } else {
                        // On the left half, alignment stays LEFT, so line1 is right-aligned by
                        // subtracting its measured width.
                        valueLineEndX = elbowX - valueLinePart1Length

                        this.f.setTextAlign(Paint.Align.LEFT)
                        if (drawXOutside) {
                            p().setTextAlign(Paint.Align.LEFT)
                        }
                        line1XPos = (valueLineEndX - lineSpacing) - this.f.measureText(line1)
                        val line2Width = this.f.measureText(line2)
                        // keep the marker text inside the left edge
                        if (line1XPos < line2Width) {
                            line1XPos = line2Width
                        }
                        line2XPos = line1XPos - j.letterSpacing - line2Width
                    }
                    // Leader lines are skipped entirely when the value line color is COLOR_NONE.
                    if (dataSet.U() != ColorTemplate.COLOR_NONE) {
                        if (dataSet.s0()) {
                            j.setColor(dataSet.X(j2))
                        }

                        canvas.drawLine(x2, y2, elbowX, elbowY, j)
                        canvas.drawLine(elbowX, elbowY, valueLineEndX, elbowY, j)
                    }

                    // Puts the text baseline half a line height below the horizontal segment of
                    // the leader line.
                    val yLine = elbowY + lineHeight / 2f

                    this.f.setColor(dataSet.g0(j2))
                    canvas.drawText(line1, line1XPos, yLine, this.f)

                    for (n in 1 until lines.size) {
                        canvas.drawText(lines[n], line1XPos, this.f.fontSpacing + yLine, this.f)
                    }

                    this.f.setColor(dataSet.X(j2))
                    canvas.drawText(line2, line2XPos, yLine, this.f)

                    ++cnt
                    ++j2
                }

                MPPointF.f(iconsOffset)
            }
        }

        MPPointF.f(center)

        canvas.restore()
    }
}
