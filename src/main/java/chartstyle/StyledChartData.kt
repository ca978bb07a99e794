/*
 * Bar chart data, built from a list or varargs of bar sets, whose applyStyleToAll styles each
 * ContextStyleable set with the given Context and ignores the rest.
 */
package chartstyle

import android.content.Context
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class StyledChartData : BarData {

    constructor(dataSets: List<IBarDataSet>) : super(dataSets)

    constructor(vararg dataSets: IBarDataSet) : super(*dataSets)

    /**
     * スタイル対応のデータセットに色を適用する
     */
    fun applyStyleToAll(context: Context) {
        dataSets.forEach {
            (it as? ContextStyleable)?.applyStyle(context)
        }
    }
}
