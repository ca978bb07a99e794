/*
 * Names the kinds of information inserted during login: a change of the login password, of the
 * trade password, or of both. Each is backed by a raw string equal to its name and converted by
 * the companion ValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/** ログイン中に挿し込む情報種別 */
enum class LoginInsertionInfoType(val rawValue: String) {
    /** ログインパスワード変更 */
    CHANGE_LOGIN_PASSWORD("CHANGE_LOGIN_PASSWORD"),
    /** 取引パスワード変更 */
    CHANGE_TRADE_PASSWORD("CHANGE_TRADE_PASSWORD"),
    /** ログインパスワード と 取引パスワード変更 */
    CHANGE_LOGIN_PASSWORD_AND_TRADE_PASSWORD("CHANGE_LOGIN_PASSWORD_AND_TRADE_PASSWORD");

    companion object  : ValueConverter<LoginInsertionInfoType> {
        /**
         * Unknown or null input gives null.
         */
        override fun decode(value: Any?): LoginInsertionInfoType? {
            if (value == null) return null
            val values = values()
            for (type in values) {
                if (type.rawValue == value) {
                    return type
                }
            }
            return null
        }

        override fun encode(value: LoginInsertionInfoType): String {
            return value.rawValue
        }
    }
}
