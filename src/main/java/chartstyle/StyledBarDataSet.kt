package chartstyle

import android.content.Context
import r0.b_2
import r0.c_2
import simplex.laguna.ui.extensions.getColorFromTheme

class StyledBarDataSet(entries: MutableList<out c_2>, label: String?) : b_2(entries, label), ContextStyleable {

    /**
     * Holds theme color ids, resolved only in applyStyle, so set it before styling.
     */
    var colors: List<Int> = listOf()
        set(value) {
            field = value
        }

    /**
     * An empty colors list still passes an empty list to V0.
     */
    override fun applyStyle(context: Context) {
        this.V0(colors.map { colorId ->
            context.getColorFromTheme(colorId)
        })
    }

    override fun M(e: c_2): Int {
        return super.M(e)
    }
}
