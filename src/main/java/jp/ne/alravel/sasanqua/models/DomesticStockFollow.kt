/*
 * Open base for domestic stock follows. The id, follow type and creation time go to Follow, while
 * security code, short name and exchange are stored here as mutable nullable properties that
 * subclasses inherit.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.FollowType

/**
 * 国内株式のフォロー
 */
open class DomesticStockFollow(
    id: String?,
    followType: FollowType?,
    createdTime: String?,
    /** 銘柄コード */
    var securityCode: String?,
    /** 銘柄略称 */
    var securityShortName: String?,
    /** 取引所 */
    var exchange: ExchangeType?
) : Follow(id, followType, createdTime) {

    companion object {
        private const val serialVersionUID = 1L
    }

}
