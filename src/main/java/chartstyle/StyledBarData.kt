package chartstyle

import android.content.Context
import com.github.mikephil.charting.data.CandleData as i_2
import com.github.mikephil.charting.data.CandleDataSet as j_2

class StyledBarData : i_2 {

    constructor(vararg dataSets: j_2) : super(dataSets.asList())

    /**
     * スタイル対応のデータセットに色を適用する
     */
    fun applyStyleToAll(context: Context) {
        // Items not implementing ContextStyleable are skipped, so unstyled data sets are allowed.
        dataSets.forEach {
            (it as? ContextStyleable)?.applyStyle(context)
        }
    }
}
