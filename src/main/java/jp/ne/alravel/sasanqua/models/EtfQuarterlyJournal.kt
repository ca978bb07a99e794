/*
 * Holds one ETF's quarterly figures as nullable strings, with each value field paired with a
 * matching Title field that carries its display label, and can be stored through
 * java.io.Serializable. makeMockInstance fills every field with sample text passed by position, so
 * its arguments must keep the constructor's value-then-title order.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class EtfQuarterlyJournal(
    val dividendMoney: String? = null,
    val dividendMoneyTitle: String? = null,
    val latestPayDate: String? = null,
    val latestPayDateTitle: String? = null,
    val managementCompany: String? = null,
    val managementCompanyTitle: String? = null,
    val name: String? = null,
    val nameTitle: String? = null,
    val netAssets: String? = null,
    val netAssetsTitle: String? = null,
    val payDate: String? = null,
    val payDateTitle: String? = null,
    val tradePrice: String? = null,
    val tradePriceTitle: String? = null,
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
fun EtfQuarterlyJournal.makeMockInstance():EtfQuarterlyJournal {
    return EtfQuarterlyJournal("295","分配金実績(円)","2022-08-09","直近支払基準日","日興アセットマネジメント",
        "管理会社", "ｉシェアーズ・コア　日経２２５　ＥＴＦ", "名称", "910385",
        "純資産残高(百万円)","2/9,8/9","支払基準日","28725","取引値(円)")
}
