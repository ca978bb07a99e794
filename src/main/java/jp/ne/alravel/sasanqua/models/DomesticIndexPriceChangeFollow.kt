/*
 * Extends Follow with a current price and a price difference, and forwards id, follow type and
 * creation time to Follow's constructor.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.FollowType

class DomesticIndexPriceChangeFollow(
    id: String?,
    followType: FollowType?,
    createdTime:String?,
    /**
     * 現在値.
     */
    var currentPrice: String?,
    var priceDifference: String?
) : Follow(id, followType, createdTime) {
    companion object {
        private const val serialVersionUID = 1L
    }
}
