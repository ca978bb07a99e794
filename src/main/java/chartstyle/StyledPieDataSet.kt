/*
 * Candle data set that keeps four optional color ids and, on applyStyle, resolves each non-null
 * one through getColorFromTheme into a candle color setter.
 */
package chartstyle

import android.content.Context
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CandleEntry
import simplex.laguna.ui.extensions.getColorFromTheme

class StyledPieDataSet(entries: List<CandleEntry>, label: String) : CandleDataSet(entries, label), ContextStyleable {

    var sliceColor: Int? = null
    var borderColor: Int? = null
    var textColor: Int? = null
    var valueTextColor: Int? = null

    /**
     * Mapping as coded: sliceColor sets the shadow color, borderColor increasing, textColor
     * decreasing and valueTextColor neutral; a null id leaves that color as it was.
     */
    override fun applyStyle(context: Context) {
        sliceColor?.let { colorId ->
            setShadowColor(context.getColorFromTheme(colorId))
        }
        borderColor?.let { colorId ->
            setIncreasingColor(context.getColorFromTheme(colorId))
        }
        textColor?.let { colorId ->
            setDecreasingColor(context.getColorFromTheme(colorId))
        }
        valueTextColor?.let { colorId ->
            setNeutralColor(context.getColorFromTheme(colorId))
        }
    }

    override fun getEntryIndex(e: CandleEntry): Int {
        return super.getEntryIndex(e)
    }
}
