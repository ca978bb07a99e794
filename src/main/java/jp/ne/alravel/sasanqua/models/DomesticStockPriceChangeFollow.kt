/*
 * Domestic stock follow for price movement. The six shared values go up to DomesticStockFollow,
 * and the current price, price difference and change ratio are kept here as mutable nullable
 * strings with no parsing or validation.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.FollowType

/**
 * 国内株式 価格変動フォロー
 */
class DomesticStockPriceChangeFollow(
    id: String?,
    followType: FollowType?,
    createdTime: String?,
    securityCode: String?,
    securityShortName: String?,
    exchange: ExchangeType?,
    /** 現在値 */
    var currentPrice: String?,
    /** 値幅 */
    var priceDifference: String?,
    /** 変化率 */
    var priceChangeRatio: String?,
) : DomesticStockFollow(id, followType, createdTime, securityCode, securityShortName, exchange) {

    companion object {
        private const val serialVersionUID = 1L
    }

}
