/*
 * Names which chart a detail screen shows, either a stock or one of the listed indices and rates,
 * and converts that choice to and from its stored string.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/** チャート詳細画面タイプ */
enum class ChartDetailViewType(val rawValue: String) {
    STOCK("STOCK"),
    TOPIX("TOPIX"),
    NIKKE_HEIKIN("NIKKE_HEIKIN"),
    NY_DOU("NY_DOU"),
    NASDAQ("NASDAQ"),
    USD_YEN("USD_YEN"),
    SP_500("SP_500")
    ;

    companion object : ValueConverter<ChartDetailViewType> {
        override fun decode(value: Any?): ChartDetailViewType? {
            if (value == null) return null
            // Linear scan over values(): the first constant whose rawValue equals the input wins,
            // otherwise the result is null.
            return ChartDetailViewType.values().firstOrNull { it.rawValue == value }
        }

        override fun encode(value: ChartDetailViewType): String {
            return value.rawValue
        }
    }
}
