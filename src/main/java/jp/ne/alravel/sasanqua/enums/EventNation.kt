/*
 * Converts event nation codes to and from stored strings through a ValueConverter companion, and
 * each rawValue repeats its entry name.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class EventNation(val rawValue: String) {
    JPN("JPN"),
    USA("USA"),
    CHN("CHN"),
    EU("EU"),
    GBR("GBR"),
    AUS("AUS"),
    GER("GER"),
    CAN("CAN"),
    RSA("RSA"),
    NZL("NZL"),
    SGP("SGP"),
    HKG("HKG"),
    FRA("FRA"),
    SUI("SUI");

    companion object : ValueConverter<EventNation> {
        override fun encode(value: EventNation): String = value.rawValue

        override fun decode(value: Any?): EventNation? {
            if (value == null) {
                return null
            }
            // Returns null when no rawValue matches exactly, for example for "jpn".
            return values().find { it.rawValue == value }
        }

    }

}
