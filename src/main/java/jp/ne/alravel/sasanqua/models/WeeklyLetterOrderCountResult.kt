package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * Every count is nullable and defaults to null, so a missing count stays distinct from zero.
 */
data class WeeklyLetterOrderCountResult(
    // 約定件数合計
    val contractCount: Long? = null,
    // 信用取引　約定件数
    val marginContractCount: Long? = null,
    // 信用取引　注文件数
    val marginOrderCount: Long? = null,
    // 注文数合計
    val orderCount: Long? = null,
    // 現物取引　約定件数
    val stockContractCount: Long? = null,
    // 現物取引　注文件数
    val stockOrderCount: Long? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
