/*
 * Represents a domestic stock follow that also records a cross type. The constructor passes the
 * six shared values up to DomesticStockFollow and keeps only crossType here, which is mutable and
 * nullable.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.CrossType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.FollowType

/**
 * 国内株式 クロスフォロー
 */
class DomesticStockCrossFollow(
    id: String?,
    followType: FollowType?,
    createdTime: String?,
    securityCode: String?,
    securityShortName: String?,
    exchange: ExchangeType?,
    /**
     * クロス種別
     */
    var crossType: CrossType?
) : DomesticStockFollow(id, followType, createdTime, securityCode, securityShortName, exchange) {
    companion object {
        /**
         * A const in the companion object becomes a static field of the outer class, which is
         * where Java serialization reads a version stamp.
         */
        private const val serialVersionUID = 1L
    }

}
