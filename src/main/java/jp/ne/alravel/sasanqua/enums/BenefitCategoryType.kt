/*
 * Lists benefit categories, from invitation tickets to flowers plus a catch-all OTHERS. Each
 * category is converted both ways through ValueConverter, using strings equal to the constant
 * names.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class BenefitCategoryType(val rawValue: String) {
    INVITATION_TICKET("INVITATION_TICKET"),
    MEAL_TICKET("MEAL_TICKET"),
    DISCOUNT_TICKET("DISCOUNT_TICKET"),
    GIFT_CARD("GIFT_CARD"),
    CLOTHING("CLOTHING"),
    COSMETIC("COSMETIC"),
    JEWELRY("JEWELRY"),
    FOOD("FOOD"),
    COMMODITY("COMMODITY"),
    STATIONERY("STATIONERY"),
    CALENDAR("CALENDAR"),
    RESIDENCE("RESIDENCE"),
    HOUSEHOLD_APPLIANCES("HOUSEHOLD_APPLIANCES"),
    FINANCE("FINANCE"),
    MEDICAL_CARE("MEDICAL_CARE"),
    VEHICLE("VEHICLE"),
    LEISURE("LEISURE"),
    HOTEL("HOTEL"),
    MOVIE("MOVIE"),
    MUSIC("MUSIC"),
    ART("ART"),
    THEATER_GOING("THEATER_GOING"),
    PICTURE("PICTURE"),
    BOOK("BOOK"),
    TOY("TOY"),
    FLOWER("FLOWER"),
    /**
     * An unknown string decodes to null, not to OTHERS.
     */
    OTHERS("OTHERS");

    companion object : ValueConverter<BenefitCategoryType> {
        /**
         * Compares the input with each of the 27 raw values in declaration order and returns the
         * match. It returns null when the input is null or matches none.
         */
        override fun decode(value: Any?): BenefitCategoryType? {
            if (value == null) {
                return null
            }
            var benefitCategoryType: BenefitCategoryType? = null
            // return@forEach ends only the current lambda call, so the scan still visits every
            // constant. Because the raw values are distinct, at most one assignment happens.
            values().forEach {
                if (it.rawValue == value) {
                    benefitCategoryType = it
                    return@forEach
                }
            }
            return benefitCategoryType
        }

        override fun encode(value: BenefitCategoryType): String = value.rawValue
    }
}
