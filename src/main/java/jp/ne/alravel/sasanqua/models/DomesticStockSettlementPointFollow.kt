/*
 * Settlement time follow that extends Follow directly instead of DomesticStockFollow. It therefore
 * has no exchange and fails an is DomesticStockFollow check, and it stores the security code and
 * short name itself.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.FollowType

/**
 * 国内株式 決済時間フォロー
 */
class DomesticStockSettlementPointFollow(
    id: String?,
    followType: FollowType?,
    createdTime: String?,
    securityCode: String?,
    securityShortName: String?,
) : Follow(id, followType, createdTime) {

    companion object {
        private const val serialVersionUID = 1L
    }

    /** 銘柄コード */
    var securityCode: String? = securityCode

    /** 銘柄略名 */
    var securityShortName: String? = securityShortName

}
