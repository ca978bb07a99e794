package jp.ne.alravel.sasanqua.view.extensions

import android.content.Context
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import tuple.DecimalFormatter
import java.math.BigDecimal

/**
 * Value label over each bar of the asset management status chart. Every CandleEntry there carries
 * a Pair(isChange, amount): the amount is shown without decimals and without a unit, as the server
 * sends it in the 10,000 yen the screen shows beside its P/L, and the two change bars
 * (deposits/withdrawals and profit/loss) get a "+" when positive. An entry without that pair shows
 * no label.
 */
class CandleValueFormatter(private val context: Context) : ValueFormatter() {
    override fun getCandleLabel(candleEntry: CandleEntry): String {
        val pair = candleEntry.data as? Pair<*, *> ?: return ""
        val amount = pair.second as? BigDecimal ?: return ""
        return DecimalFormatter.format(amount, 0, enableSignPlus = pair.first == true) ?: ""
    }
}
