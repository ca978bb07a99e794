package chartstyle

import android.content.Context
import com.github.mikephil.charting.data.LineDataSet
import r0.n_2
import simplex.laguna.ui.extensions.getColorFromTheme

class StyledLineDataSet(value: List<n_2>, label: String) : LineDataSet(value, label), ContextStyleable {

    /**
     * All color properties hold theme color ids and take effect only on the next applyStyle call.
     */
    var fillColor: Int? = null

    var circleColors: List<Int> = listOf()
        set(value) {
            field = value
        }

    var highlightColor: Int? = null

    var valueColors: List<Int> = listOf()
        set(value) {
            field = value
        }

    /**
     * Both lists are always passed, even empty; fillColor and highlightColor apply only when
     * non-null.
     */
    override fun applyStyle(context: Context) {
        this.V0(valueColors.map { colorId ->
            context.getColorFromTheme(colorId)
        })
        this.i1(circleColors.map { colorId ->
            context.getColorFromTheme(colorId)
        })
        fillColor?.let {
            j1(context.getColorFromTheme(it))
        }
        highlightColor?.let {
            e1(context.getColorFromTheme(it))
        }
    }
}
