/*
 * Turns chart values into display texts: either a pie slice's label plus its value as a
 * percentage, or a mark string from resources. Both come back empty below 5.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import android.content.Context
import java.text.DecimalFormat
import jp.ne.alravel.sasanqua.R
import com.github.mikephil.charting.data.Entry as ChartEntry
import com.github.mikephil.charting.data.PieEntry as LabeledEntry
import com.github.mikephil.charting.formatter.ValueFormatter as AxisValueFormatter

/**
 * グラフの値ラベルを整形します。
 */
class ValuationMarker(private val context: Context) : AxisValueFormatter() {


    private var decimalFormat = DecimalFormat("###,###,##0.0")

    fun formatEntryLabel(value: Float, entry: ChartEntry): String {
        // 5未満の値にはラベルを表示しない
        if (value < 5f) {
            return ""
        }
        // The check needs the exact PieEntry class, so any other entry type gets an empty string.
        // For example, label A with value 1234.56 gives A, a line break, then 1,234.6 %.
        return if (entry.javaClass == LabeledEntry::class.java) {
            "${(entry as LabeledEntry).label}\n${decimalFormat.format(value)} %"
        } else ""
    }

    fun markSymbol(value: Float): String {
        // 5未満の値には記号を表示しない
        return if (value < 5f) "" else context.getString(R.string.mark_circle)
    }

    companion object
}
