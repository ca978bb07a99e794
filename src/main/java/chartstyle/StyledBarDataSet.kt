/*
 * Bar data set that stores color ids and, when styled, replaces its colors with each id passed
 * through getColorFromTheme, in the same order.
 */
package chartstyle

import android.content.Context
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import simplex.laguna.ui.extensions.getColorFromTheme

class StyledBarDataSet(values: List<BarEntry>, label: String?) : BarDataSet(values, label), ContextStyleable {

    /**
     * Renamed accessors keep this property from clashing with the inherited getColors and
     * setColors on the JVM.
     */
    @get:JvmName("getColorAttrs") @set:JvmName("setColorAttrs")
    var colors: List<Int> = listOf()
        set(value) {
            field = value
        }

    override fun applyStyle(context: Context) {
        this.setColors(colors.map { colorId ->
            context.getColorFromTheme(colorId)
        })
    }

    override fun getEntryIndex(e: BarEntry): Int {
        return super.getEntryIndex(e)
    }
}
