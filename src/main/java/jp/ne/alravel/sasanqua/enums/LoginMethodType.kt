/*
 * Names the login methods (normal, biometric and automatic), each backed by a raw string equal to
 * its name, which the companion ValueConverter encodes and decodes.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/**
 * ログイン方法
 */
enum class LoginMethodType(val rawValue: String) {
    /** 通常 */
    NORMAL("NORMAL"),
    /** 生体ログイン */
    BIOMETRIC("BIOMETRIC"),
    /** 自動ログイン */
    AUTO("AUTO");

    companion object  : ValueConverter<LoginMethodType> {
        /**
         * Only an exact String match decodes; anything else gives null.
         */
        override fun decode(value: Any?): LoginMethodType? {
            if (value == null) return null
            val values = values()
            for (type in values) {
                if (type.rawValue == value) {
                    return type
                }
            }
            return null
        }

        override fun encode(value: LoginMethodType): String {
            return value.rawValue
        }
    }
}
