/*
 * A dividend follow entry that passes id, follow type and created time to Follow and adds mutable,
 * nullable security name, payment date, amount, security code and isinCode.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.FollowType

class DomesticInvestmentTrustDividendFollow
(
        id: String?,
        followType: FollowType?,
        createdTime: String?,
        var securityName : String?,
        var paymentDate : String?,
        var dividendAmount : String?,
        var securityCode : String?,
        var isinCode : String?
) : Follow(id,followType,createdTime) {
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
