/*
 * Ten sections of a stock detail screen, each paired with a rawValue string. The companion
 * converts between section and string, and fromRawValue offers a String-typed entry point to the
 * same decode.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/** 銘柄詳細のセクション種別 */
enum class StockDetailSectionType(val rawValue: kotlin.String) {
    /** 総資産 */
    ASSETS("ASSETS"),
    /** ニュース */
    NEWS("NEWS"),
    /** 適時開示 */
    TIMELY_DISCLOSURE("TIMELY_DISCLOSURE"),
    /** マーケット */
    MARKET("MARKET"),
    /** 四半期情報 */
    QUARTERLY_JOURNAL("QUARTERLY_JOURNAL"),
    /** 配当 */
    DIVIDEND("DIVIDEND"),
    /** 株主優待 */
    SHAREHOLDER_PERKS("SHAREHOLDER_PERKS"),
    /** 比較可能銘柄 */
    COMPARISON_COMPANY("COMPARISON_COMPANY"),
    /** 他社証券残高 */
    SECURITIES_BALANCE("SECURITIES_BALANCE"),
    /** 信用残高 */
    MARGIN_BALANCE("MARGIN_BALANCE")
    ;

    companion object : ValueConverter<StockDetailSectionType> {
        /** The name the stock detail setting table uses for decode. */
        fun fromRawValue(value: String?): StockDetailSectionType? = decode(value)

        /**
         * Shared by fromRawValue, so both return null for null and for any string that matches no
         * section, for example "news".
         */
        override fun decode(value: Any?): StockDetailSectionType? {
            if (value == null) {
                return null
            }

            return StockDetailSectionType.values().find { it.rawValue == value }
        }

        /**
         * Gives the string that fromRawValue accepts back.
         */
        override fun encode(value: StockDetailSectionType): String {
            return value.rawValue
        }
    }
}
