/*
 * Immutable, serializable value identifying a followed security by exchange, security code and
 * short name. Equality compares all three.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.ExchangeType

/**
 * フォロー属性のクラス
 */
data class FollowAttribute(
    // 取引所コード
    val exchange: ExchangeType? = null,
    // 証券コード
    val securityCode: String? = null,
    // 証券名
    val securityShortName: String? = null
): Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
