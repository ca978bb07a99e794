/*
 * Draws asset valuations as a ring-shaped pie chart and draws its value labels with
 * AssetPieChartRenderer instead of the stock renderer. init installs that renderer and applies the
 * fixed look in configureChart. setData runs configureChart again before each data swap. setData
 * turns AssetValuationEntry items into slices, drops any whose value is not above zero, and
 * attaches ValuationMarker as the value formatter, which the renderer needs before it draws any
 * labels. Taps, rotation and highlighting are off, so the selection callbacks do nothing.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import jp.ne.alravel.sasanqua.R
import java.math.BigDecimal
import simplex.laguna.ui.extensions.getColorFromTheme

class AssetPieChart @JvmOverloads constructor(
    context: Context,
) : PieChart(context), OnChartValueSelectedListener {

    /**
     * PieChart's constructor calls init, so the custom renderer is in place before the first draw;
     * it has to be set after super.init, which installs the default renderer.
     */
    override fun init() {
        super.init()
        mRenderer = AssetPieChartRenderer(this, mAnimator, mViewPortHandler)
        configureChart()
    }

    fun configureChart() {
        // Basic settings
        setUsePercentValues(false)
        description.isEnabled = false
        // Rotational Settings
        dragDecelerationFrictionCoef = 0f
        // Center Settings
        setCenterTextTypeface(Typeface.DEFAULT)
        centerText = ""
        // The 40 extra offset on the left and right leaves room beside the ring for the labels
        // that the renderer draws outside the slices.
        setExtraOffsets(40f, 0f, 40f, 0f)
        // Hole Settings
        isDrawHoleEnabled = true
        setHoleColor(context.getColorFromTheme(R.attr.lg_color_background_secondary))
        // Transparent Spread Circle
        setTransparentCircleColor(Color.WHITE)
        setTransparentCircleAlpha(255)
        // Hole Circle Settings
        holeRadius = 80f
        transparentCircleRadius = 80f

        // Draw Settings
        setDrawCenterText(false)

        // The renderer places points at center + r·(cos, sin) with y growing downward, so 270
        // degrees puts the start of the first slice at the top.
        rotationAngle = 270f
        setRotationEnabled(false)
        setHighlightPerTapEnabled(false)

        setOnChartValueSelectedListener(this)

        // Animation Settings
        animateY(0, Easing.EaseInOutQuad)

        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.setDrawInside(false)
        legend.isEnabled = false

        // With entry labels off, the renderer's drawEntryLabels is false, so it draws only the
        // value text and the mark.
        setDrawEntryLabels(false)
    }

    /**
     * Update PieChart with new data and configure appearance
     */
    fun setData(dataList: List<AssetValuationEntry>) {
        // Every setting is applied again first, so the chart looks the same whatever was changed
        // on it since the last call.
        configureChart()

        val entries = ArrayList<PieEntry>()
        val colors = arrayListOf<Int>()

        // A value is kept only if it parses as a Float and is strictly positive as a BigDecimal;
        // "1200" becomes a slice, while "0", "-5" and non-numeric text are skipped. Entries and
        // colors are always added together, so they stay index-aligned.
        dataList.forEach { data ->

            data.value.toFloatOrNull()?.let { numberValue ->
                if (BigDecimal(data.value).compareTo(BigDecimal.ZERO) > 0) {
                    entries.add(PieEntry(numberValue, data.label(context)))
                    colors.add(data.pieColor(context))
                }
            }
        }

        val dataSet = PieDataSet(entries, "Election Results").apply {
            sliceSpace = 2f
            selectionShift = 0f
            setColors(colors)
            valueLinePart1OffsetPercentage = 80.0f
            valueLinePart1Length = 0.2f
            valueLinePart2Length = 0.0f
            valueLineColor = Color.argb(0, 0, 0, 0)
            yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        }

        val pieData = PieData(dataSet).apply {
            // The renderer stops drawing values unless this formatter is a ValuationMarker.
            setValueFormatter(ValuationMarker(context))
            setValueTextSize(11f)
            setValueTextColor(context.getColorFromTheme(R.attr.lg_color_text))
            setValueTypeface(Typeface.DEFAULT)
        }

        data = pieData
        // Clears any highlight left over from earlier data before the redraw.
        highlightValues(null)
        invalidate()  // Refresh the chart
    }


    override fun onNothingSelected() {

    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {

    }
}
