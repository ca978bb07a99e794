/*
 * Converts three-letter currency codes to and from stored strings, and each rawValue is spelled
 * the same as its constant name, so encode(X) equals X.name. The companion object acts as the
 * ValueConverter, and decode scans the whole list.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class CurrencyType(val rawValue: String) {
    /**
     * The listed order sets the ordinals; inserting a constant anywhere but the end shifts the
     * ordinals after it, though encode and decode use only rawValue.
     */
    JPY("JPY"),
    USD("USD"),
    CAD("CAD"),
    NLG("NLG"),
    GBP("GBP"),
    FRF("FRF"),
    DEM("DEM"),
    CHF("CHF"),
    AUD("AUD"),
    LUF("LUF"),
    BRL("BRL"),
    BEF("BEF"),
    SGD("SGD"),
    HKD("HKD"),
    PHP("PHP"),
    ITL("ITL"),
    NOK("NOK"),
    THB("THB"),
    NZD("NZD"),
    ESP("ESP"),
    MYR("MYR"),
    KRW("KRW"),
    ECU("ECU"),
    ATS("ATS"),
    SEK("SEK"),
    DKK("DKK"),
    FIM("FIM"),
    IDR("IDR"),
    IEP("IEP"),
    RUB("RUB"),
    BHD("BHD"),
    KWD("KWD"),
    PTE("PTE"),
    SAR("SAR"),
    MXN("MXN"),
    TWD("TWD"),
    TRY("TRY"),
    ARS("ARS"),
    CNY("CNY"),
    ZAR("ZAR"),
    PLN("PLN"),
    EUR("EUR"),
    KYD("KYD"),
    HUF("HUF"),
    ISK("ISK"),
    INR("INR"),
    EGP("EGP"),
    KZT("KZT"),
    QAR("QAR"),
    SKK("SKK"),
    CZK("CZK"),
    TND("TND"),
    PKR("PKR"),
    PGK("PGK"),
    VND("VND"),
    AED("AED"),
    MAD("MAD"),
    ILS("ILS"),
    RON("RON"),
    IQD("IQD"),
    IRR("IRR"),
    OMR("OMR"),
    KES("KES"),
    COP("COP"),
    LKR("LKR"),
    SCR("SCR"),
    CLP("CLP"),
    TTD("TTD"),
    FJD("FJD"),
    BND("BND"),
    PEN("PEN"),
    NGN("NGN"),
    VUV("VUV"),
    BDT("BDT"),
    VEB("VEB"),
    MMK("MMK"),
    RWF("RWF"),
    XPF("XPF"),
    MUR("MUR"),
    JOD("JOD"),
    CNH("CNH"),
    HRK("HRK"),
    ;

    companion object : ValueConverter<CurrencyType> {
        override fun decode(value: Any?): CurrencyType? {
            if (value == null) return null
            // Each call walks a fresh values() array from JPY onward, so "EUR" is found only after
            // the earlier entries, and an unlisted or lowercase code such as "usd" gives null.
            return CurrencyType.values().firstOrNull { it.rawValue == value }
        }

        override fun encode(value: CurrencyType): String {
            return value.rawValue
        }
    }
}
