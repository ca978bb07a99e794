/*
 * Combined chart data whose applyStyleToAll styles every contained set that implements
 * ContextStyleable, skipping the rest.
 */
package chartstyle

import android.content.Context
import com.github.mikephil.charting.data.CombinedData

class StyledPieData : CombinedData() {
    /**
     * スタイル対応のデータセットに色を適用する
     */
    fun applyStyleToAll(context: Context) {
        dataSets.forEach {
            (it as? ContextStyleable)?.applyStyle(context)
        }
    }
}
