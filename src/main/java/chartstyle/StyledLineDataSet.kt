/*
 * Line data set holding color ids for values, circles, fill, highlight and circle holes;
 * applyStyle passes each one that is set through getColorFromTheme and hands the result to the
 * matching LineDataSet setter.
 */
package chartstyle

import android.content.Context
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.Entry
import simplex.laguna.ui.extensions.getColorFromTheme

class StyledLineDataSet(value: List<Entry>, label: String) : LineDataSet(value, label), ContextStyleable {

    var fillColor: Int? = null

    /**
     * Renamed setter avoids a JVM clash with the inherited setCircleColors taking a list.
     */
    @set:JvmName("setCircleColorAttrs")
    var circleColors: List<Int> = listOf()
        set(value) {
            field = value
        }

    var highlightColor: Int? = null

    var valueColors: List<Int> = listOf()
        set(value) {
            field = value
        }

    /** Theme color id of the circle holes, applied with the other colors. */
    private var circleHoleColorAttr: Int? = null

    /**
     * Once set, the hole color id can be replaced but never cleared back to null.
     */
    fun setCircleHoleColorAttr(attr: Int) { circleHoleColorAttr = attr }

    /**
     * Each list is passed only when non-empty; fillColor and highlightColor apply only when
     * non-null.
     */
    override fun applyStyle(context: Context) {
        // Fields left unset skip their setter, so a later call keeps colors from an earlier one
        // rather than resetting them.
        if (valueColors.isNotEmpty()) {
            this.setColors(valueColors.map { colorId ->
                context.getColorFromTheme(colorId)
            })
        }
        if (circleColors.isNotEmpty()) {
            this.setCircleColors(circleColors.map { colorId ->
                context.getColorFromTheme(colorId)
            })
        }
        fillColor?.let {
            setFillColor(context.getColorFromTheme(it))
        }
        highlightColor?.let {
            setHighLightColor(context.getColorFromTheme(it))
        }
        circleHoleColorAttr?.let {
            setCircleHoleColor(context.getColorFromTheme(it))
        }
    }
}
