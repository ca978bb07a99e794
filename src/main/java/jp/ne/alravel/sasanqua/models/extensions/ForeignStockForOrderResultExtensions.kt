/*
 * Builds the web address for a foreign stock's regulatory information page. It fills the
 * FOREIGN_REGULATORY_INFORMATION template through UrlResource.url, using the stock's code, nation
 * code, market code and the trade type's raw value.
 */
package jp.ne.alravel.sasanqua.models.extensions

import android.content.Context

import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.enums.ForeignRegulatoryInformationTradeType
import jp.ne.alravel.sasanqua.models.ForeignStockForOrderResult
import jp.ne.alravel.sasanqua.models.UrlResource

/*
 * 外国株式の規制情報の閲覧可能なURLを取得します。
 * @params context [Context]
 * @return 規制情報のURL
 */
fun ForeignStockForOrderResult.toRegulatoryInformationUrl(context: Context, tradeType: ForeignRegulatoryInformationTradeType): String? {
    // If any of code, nationCode or marketCode is null, the function returns null and builds no
    // URL.
    val c = this.code ?: return null
    val n = this.nationCode ?: return null
    val m = this.marketCode ?: return null

    // The values are passed by position in the order c, n, m, trade type, so reordering them
    // changes the URL that is built.
    return UrlResource.url(context, ExternalUrl.FOREIGN_REGULATORY_INFORMATION,
        c,
        n,
        m,
        tradeType.rawValue)
}
