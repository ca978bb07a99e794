/*
 * Domestic stock follow for a settlement announcement. Shared values are forwarded to
 * DomesticStockFollow, and this class adds the settlement period type and the announcement time.
 * The time is kept as a nullable string with no format check.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.FollowType
import jp.ne.alravel.sasanqua.enums.SettlementPeriodType

/**
 * 決済告知通知フォロー
 */
class DomesticStockSettlementAnnounceFollow(
    id: String?,
    followType: FollowType?,
    createdTime: String?,
    securityCode: String?,
    securityShortName: String?,
    exchange: ExchangeType?,
    /** 決済期別種別 */
    var settlementPeriodType: SettlementPeriodType?,
    /** 決済告知時間 */
    var settlementAnnouncementTime: String?
) : DomesticStockFollow(id, followType, createdTime, securityCode, securityShortName, exchange) {
    companion object {
        private const val serialVersionUID = 1L
    }

}
