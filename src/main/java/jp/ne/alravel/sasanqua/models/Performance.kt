package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * パフォーマンス
 *
 * @property dividendPerUnit 分配金
 * @property netIncome 当期純利益
 * @property netSales 売上
 * @property operatingIncome 営業利益
 * @property operatingMargin 利回り
 * @property ordinaryIncome 経常利益
 * @property settlementMonth 決算月
 */
data class Performance(
        val dividendPerUnit: String? = null,
        val netIncome: Long? = null,
        val netSales: Long? = null,
        val operatingIncome: Long? = null,
        val operatingMargin: String? = null,
        val ordinaryIncome: Long? = null,
        val settlementMonth: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * Sample values only. dividendPerUnit repeats the ordinaryIncome figure as text, and
 * settlementMonth holds marker characters rather than a plain month.
 */
fun Performance.makeMockInstance(): Performance = Performance(
        netSales = 30225681,
        operatingIncome = 2467545,
        ordinaryIncome = 2285465,
        netIncome = 1882873,
        dividendPerUnit = "2285465",
        operatingMargin = "8.1",
        settlementMonth = "◎19.3*"
)
