/*
 * Candle chart data whose applyStyleToAll lets each ContextStyleable data set resolve its colors
 * from a Context, skipping other sets.
 */
package chartstyle

import android.content.Context
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet

class StyledBarData : CandleData {

    constructor(vararg dataSets: CandleDataSet) : super(dataSets.asList())

    /**
     * スタイル対応のデータセットに色を適用する
     */
    fun applyStyleToAll(context: Context) {
        dataSets.forEach {
            (it as? ContextStyleable)?.applyStyle(context)
        }
    }
}
