/*
 * Thirteen single sign-on destination screens, from the top page to transfer, auto-transfer and
 * foreign stock order screens. The companion object acts as this enum's ValueConverter: encode
 * returns rawValue and decode finds the constant with that rawValue, giving null for null or
 * unknown input.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/** SSO（シングルサインオン）遷移先の画面種別 */
enum class SsoDestinationPageType(val rawValue: kotlin.String) {
    /** OLSトップ */
    OLS_TOP("OLS_TOP"),
    /** 住所変更画面 */
    OLS_UPDATE_CUSTOMER_CARD("OLS_UPDATE_CUSTOMER_CARD"),
    /** 出金振替指示（会社間）画面 */
    OLS_DEPOSIT_TRANSFER("OLS_DEPOSIT_TRANSFER"),
    /** 出金振替指示（銀行間）画面 */
    OLS_DEPOSIT_WEB_TRANSFER("OLS_DEPOSIT_WEB_TRANSFER"),
    /** 入金振替指示（会社間）画面 */
    OLS_WITHDRAWAL_TRANSFER("OLS_WITHDRAWAL_TRANSFER"),
    /** 入金振替指示（銀行間）画面 */
    OLS_WITHDRAWAL_NTB_TRANSFER("OLS_WITHDRAWAL_NTB_TRANSFER"),
    /** 出金振替指示（オンライン）画面 */
    OLS_TRANSFER_DEPOSIT("OLS_TRANSFER_DEPOSIT"),
    /** 信用入出金（オンライン）画面 */
    OLS_TRANSFER_MARGIN_DEPOSIT("OLS_TRANSFER_MARGIN_DEPOSIT"),
    /** 利益・損益分自動振替申込、受渡代金自動振替申込画面 */
    OLS_AUTO_TRANSFER_SETTLEMENT_INCOME_APPLY("OLS_AUTO_TRANSFER_SETTLEMENT_INCOME_APPLY"),
    /** スイープサービス申込（規定目標額）画面 */
    OLS_AUTO_TRANSFER_SUBSTITUTE_APPLY("OLS_AUTO_TRANSFER_SUBSTITUTE_APPLY"),
    /** 外国株式の発注（買付）画面 */
    OLS_PLACE_FOREIGN_BUY_ORDER("OLS_PLACE_FOREIGN_BUY_ORDER"),
    /** 外国株式の発注（売付）画面 */
    OLS_PLACE_FOREIGN_SELL_ORDER("OLS_PLACE_FOREIGN_SELL_ORDER"),
    /** 外国株式の注文取消画面 */
    OLS_CANCEL_FOREIGN_STOCK_ORDER("OLS_CANCEL_FOREIGN_STOCK_ORDER")
    ;

    companion object : ValueConverter<SsoDestinationPageType> {
        override fun decode(value: Any?): SsoDestinationPageType? {
            if (value == null) {
                return null
            }

            // Each rawValue equals its constant name, so "OLS_TOP" decodes to OLS_TOP, while a
            // misspelt or lower-case name yields null.
            return SsoDestinationPageType.values().find { it.rawValue == value }
        }

        /**
         * A new constant with a distinct rawValue is handled in both directions without changes
         * here.
         */
        override fun encode(value: SsoDestinationPageType): String {
            return value.rawValue
        }
    }
}
