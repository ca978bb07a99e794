package chartstyle

import android.content.Context
import r0.j_2
import r0.k_2
import simplex.laguna.ui.extensions.getColorFromTheme

class StyledPieDataSet(entries: MutableList<out k_2>, label: String) : j_2(entries, label), ContextStyleable {

    /**
     * These hold theme color ids, not colors; applyStyle resolves them with the given Context.
     */
    var sliceColor: Int? = null
    var borderColor: Int? = null
    var textColor: Int? = null
    var valueTextColor: Int? = null

    /**
     * Each null property skips its setter call, so only the colors that were set are applied.
     */
    override fun applyStyle(context: Context) {
        sliceColor?.let { colorId ->
            e1(context.getColorFromTheme(colorId))
        }
        borderColor?.let { colorId ->
            m1(context.getColorFromTheme(colorId))
        }
        textColor?.let { colorId ->
            k1(context.getColorFromTheme(colorId))
        }
        valueTextColor?.let { colorId ->
            o1(context.getColorFromTheme(colorId))
        }
    }

    override fun M(e: k_2): Int {
        return super.M(e)
    }
}
