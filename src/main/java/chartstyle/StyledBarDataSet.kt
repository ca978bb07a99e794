package chartstyle

import android.content.Context
import com.github.mikephil.charting.data.BarDataSet as b_2
import com.github.mikephil.charting.data.BarEntry as c_2
import simplex.laguna.ui.extensions.getColorFromTheme

class StyledBarDataSet(values: List<c_2>, label: String?) : b_2(values, label), ContextStyleable {

    /**
     * Holds theme color ids, resolved only in applyStyle, so set it before styling.
     */
    @get:JvmName("getColorAttrs") @set:JvmName("setColorAttrs")
    var colors: List<Int> = listOf()
        set(value) {
            field = value
        }

    /**
     * An empty colors list still passes an empty list to V0.
     */
    override fun applyStyle(context: Context) {
        this.setColors(colors.map { colorId ->
            context.getColorFromTheme(colorId)
        })
    }

    override fun getEntryIndex(e: c_2): Int {
        return super.getEntryIndex(e)
    }
}
