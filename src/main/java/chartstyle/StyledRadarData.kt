/*
 * Line chart data built only from StyledLineDataSet values, so every set given to the constructor
 * is styled by applyStyleToAll with the Context.
 */
package chartstyle

import android.content.Context
import com.github.mikephil.charting.data.LineData

class StyledRadarData : LineData {

    constructor(vararg dataSets: StyledLineDataSet) : super(*dataSets)

    /**
     * スタイル対応のデータセットに色を適用する
     */
    fun applyStyleToAll(context: Context) {
        dataSets.forEach {
            (it as? ContextStyleable)?.applyStyle(context)
        }
    }
}
