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
import jp.co.nomura.nomuraapp.R
import java.math.BigDecimal
import simplex.laguna.ui.extensions.getColorFromTheme

/**
 * Donut chart drawn by AssetPieChartRenderer. Rotation and tap highlighting are off, and the
 * selection callbacks do nothing.
 */
class AssetPieChart @JvmOverloads constructor(
    context: Context,
) : PieChart(context), OnChartValueSelectedListener {

    override fun u() {
        super.u()
        // The custom renderer is installed here so it is in place before setData supplies any
        // data.
        F = AssetPieChartRenderer(this, I, H)
        configureChart()
    }

    fun configureChart() {
        // Basic settings
        setUsePercentValues(false)
        description.g(false)
        // Rotational Settings
        dragDecelerationFrictionCoef = 0f
        // Center Settings
        setCenterTextTypeface(Typeface.DEFAULT)
        centerText = ""
        B(40f, 0f, 40f, 0f)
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

        // 270° puts the first slice's start at the top of the chart.
        rotationAngle = 270f
        setRotationEnabled(false)
        setHighlightPerTapEnabled(false)

        setOnChartValueSelectedListener(this)

        // Animation Settings
        h(0, Easing.d)

        legend.M(Legend.LegendVerticalAlignment.TOP)
        legend.K(Legend.LegendHorizontalAlignment.RIGHT)
        legend.L(Legend.LegendOrientation.VERTICAL)
        legend.I(false)
        legend.g(false)

        setDrawEntryLabels(false)
    }

    /**
     * Update PieChart with new data and configure appearance
     */
    fun setData(dataList: List<AssetValuationEntry>) {
        // Each call reapplies the full configuration before building data.
        configureChart()

        val entries = ArrayList<PieEntry>()
        val colors = arrayListOf<Int>()

        dataList.forEach { data ->

            data.value.toFloatOrNull()?.let { numberValue ->
                if (BigDecimal(data.value).compareTo(BigDecimal.ZERO) > 0) {
                    entries.add(PieEntry(numberValue, data.label(context)))
                    colors.add(data.pieColor(context))
                }
            }
        }

        val dataSet = PieDataSet(entries, "Election Results").apply {
            g1(2f)
            f1(0f)
            V0(colors)
            j1(80.0f)
            i1(0.2f)
            k1(0.0f)
            h1(Color.argb(0, 0, 0, 0))
            l1(PieDataSet.ValuePosition.OUTSIDE_SLICE)
        }

        val pieData = PieData(dataSet).apply {
            // Must be a ValuationMarker, or the renderer draws no labels.
            setValueFormatter(ValuationMarker(context))
            setValueTextSize(11f)
            w(context.getColorFromTheme(R.attr.lg_color_text))
            setValueTypeface(Typeface.DEFAULT)
        }

        data = pieData
        t(null)
        invalidate()  // Refresh the chart
    }


    override fun onNothingSelected() {

    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {

    }
}
