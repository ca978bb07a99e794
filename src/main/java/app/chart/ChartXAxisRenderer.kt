package app.chart

import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer

class ChartXAxisRenderer(viewPortHandler: ViewPortHandler, xAxis: XAxis, trans: Transformer) : XAxisRenderer(viewPortHandler, xAxis, trans) {

    // Override to set fixed x axis labels, independent of the data range
    override fun computeAxisValues(min: Float, max: Float) {
        // The labels sit at 0, 3, 6, 9 and 11; the last step is two, not three.
        val fixedLabels = listOf(0f, 3f, 6f, 9f, 11f)
        with(mAxis) {
            mEntries = fixedLabels.toFloatArray()
            // mEntryCount is kept equal to the length of mEntries.
            mEntryCount = fixedLabels.size
        }
    }
}
