/*
 * Market filters for stock rankings, covering the Tokyo segments and their foreign variants plus
 * the Nagoya, Fukuoka and Sapporo exchanges. The companion converts each filter to its rawValue
 * string and back.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/** ランキング銘柄の市場指定 */
enum class StockRankingSortType(val rawValue: kotlin.String) {
    /** 全市場（国内のみ） */
    ALL("ALL"),
    /** 東証 */
    TSE("TSE"),
    /** 東証プライム */
    TSE_PRIME("TSE_PRIME"),
    /** 東証プライム-外国 */
    TSE_PRIME_F("TSE_PRIME_F"),
    /** 東証スタンダード */
    TSE_STANDARD("TSE_STANDARD"),
    /** 東証スタンダード-外国 */
    TSE_STANDARD_F("TSE_STANDARD_F"),
    /** 東証グロース */
    TSE_GROWTH("TSE_GROWTH"),
    /** 東証グロース-外国 */
    TSE_GROWTH_F("TSE_GROWTH_F"),
    /** 東証 TOKYO PRO Market */
    TSE_TPM("TSE_TPM"),
    /** 名証 */
    NSE("NSE"),
    /** 名証プレミア */
    NSE_PREMIER("NSE_PREMIER"),
    /** 名証メイン */
    NSE_MAIN("NSE_MAIN"),
    /** 名証ネクスト */
    NSE_NEXT("NSE_NEXT"),
    /** 福証 */
    FSE("FSE"),
    /** 福証 Qボード */
    FSE_Q_BOARD("FSE_Q_BOARD"),
    /** 札証 */
    SSE("SSE"),
    /** 札証アンビシャス */
    SSE_AMBITIOUS("SSE_AMBITIOUS")
    ;

    companion object : ValueConverter<StockRankingSortType> {
        override fun decode(value: Any?): StockRankingSortType? {
            if (value == null) {
                return null
            }

            // Exchange and segment values are separate constants: "TSE" decodes to TSE only, never
            // to TSE_PRIME, because the match is on the whole string.
            return StockRankingSortType.values().find { it.rawValue == value }
        }

        /**
         * Returns rawValue, which equals the constant name.
         */
        override fun encode(value: StockRankingSortType): String {
            return value.rawValue
        }
    }
}
