package chartstyle

import android.content.Context
import r0.m_2

class StyledPieData : m_2() {
    /**
     * スタイル対応のデータセットに色を適用する
     */
    fun applyStyleToAll(context: Context) {
        // Items not implementing ContextStyleable are skipped, so unstyled data sets are allowed.
        h().forEach {
            (it as? ContextStyleable)?.applyStyle(context)
        }
    }
}
