/*
 * Names the investment product kinds, such as domestic and foreign ETFs, REITs and infrastructure
 * funds, each backed by a raw string equal to its name; the companion ValueConverter maps a
 * constant to that string and back.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/**
 * 投資商品の種類 */
enum class InvestmentType(val rawValue: String) {
    /** 国内ETF */
    DOMESTIC_ETF("DOMESTIC_ETF"),
    /** REIT */
    REIT("REIT"),
    /** ベンチャーキャピタル */
    VENTURE_CAPITAL("VENTURE_CAPITAL"),
    /** カントリーファンド */
    COUNTRY_FOND("COUNTRY_FOND"),
    /** 外国ETF */
    FOREIGN_ETF("FOREIGN_ETF"),
    /** コモディティーETF */
    COMMODITY_ETF("COMMODITY_ETF"),
    /** ETN */
    ETN("ETN"),
    /** その他ファンド */
    OTHER_FOND("OTHER_FOND"),
    /** 国内インフラファンド */
    DOMESTIC_INFRA_FOND("DOMESTIC_INFRA_FOND"),
    /** 外国インフラファンド */
    FOREIGN_INFRA_FOND("FOREIGN_INFRA_FOND"),
    /** 外国インフラファンド証券 */
    FOREIGN_INFRA_CERTIFICATES("FOREIGN_INFRA_CERTIFICATES"),
    /** 国内アクティブ型ETF */
    DOMESTIC_ACTIVELY_MANAGED_ETF("DOMESTIC_ACTIVELY_MANAGED_ETF");

    companion object  : ValueConverter<InvestmentType> {
        /**
         * Each call walks the twelve constants in declaration order and returns the first whose
         * rawValue equals the input, so "ETN" gives ETN while "etn" gives null.
         */
        override fun decode(value: Any?): InvestmentType? {
            if (value == null) return null
            val values = values()
            for (type in values) {
                if (type.rawValue == value) {
                    return type
                }
            }
            return null
        }

        override fun encode(value: InvestmentType): String {
            return value.rawValue
        }
    }
}
