/*
 * Two price alert update outcomes, each mapped to and from its string by the companion converter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class PriceAlertUpdateProcessStatus(val rawValue: kotlin.String) {
    /** 成功 */
    SUCCESS("SUCCESS"),
    /** 未登録 */
    NOT_REGISTERED("NOT_REGISTERED")
    ;

    companion object : ValueConverter<PriceAlertUpdateProcessStatus> {
        override fun decode(value: Any?): PriceAlertUpdateProcessStatus? {
            if (value == null) {
                return null
            }

            // The match is exact and case-sensitive, so "success" or any unknown string gives null
            // rather than an exception.
            return PriceAlertUpdateProcessStatus.values().find { it.rawValue == value }
        }

        override fun encode(value: PriceAlertUpdateProcessStatus): String {
            return value.rawValue
        }
    }
}
