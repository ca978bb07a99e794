package chartstyle

import android.content.Context

class StyledChartData : r0.a_2 {

    constructor(dataSets: List<v0.a_2>) : super(dataSets)

    constructor(vararg dataSets: v0.a_2) : super(*dataSets)

    /**
     * スタイル対応のデータセットに色を適用する
     */
    fun applyStyleToAll(context: Context) {
        // Items not implementing ContextStyleable are skipped silently, so mixed data sets are
        // allowed.
        h().forEach {
            (it as? ContextStyleable)?.applyStyle(context)
        }
    }
}
