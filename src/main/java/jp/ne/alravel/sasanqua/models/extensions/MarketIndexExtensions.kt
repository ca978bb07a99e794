/*
 * Maps market indexes and FX rates to the flag drawable and country-name string resources shown
 * for them, and converts an IndexResult into a MarketIndex. IndexResult.getSymbolType reduces the
 * IndexType to the SymbolType that both resource lookups branch on. Indexes are then keyed by
 * countryCode and FX pairs by their code. The two country tables list the same codes, so a new
 * country needs an entry in each.
 */
package jp.ne.alravel.sasanqua.models.extensions

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.IndexType
import jp.ne.alravel.sasanqua.enums.SymbolType
import jp.ne.alravel.sasanqua.models.IndexResult
import jp.ne.alravel.sasanqua.models.MarketIndex

/**
 * Returns a drawable resource ID for the flag, or null when no image applies, so callers must
 * handle null rather than expect a placeholder.
 */
fun MarketIndex.getCountryFlagDrawableRes(): Int? {
    return when (symbolType) {
        SymbolType.MARKET_INDEX -> {
            // Matching is an exact string comparison, so a lowercase or unlisted code such as
            // "jpn" falls to else and yields null.
            when (countryCode) {
                "JPN" -> R.drawable.ic_flag_country_jpn
                "USA" -> R.drawable.ic_flag_country_usa
                "GBR" -> R.drawable.ic_flag_country_gbr
                "CHN" -> R.drawable.ic_flag_country_chn
                "HKG" -> R.drawable.ic_flag_country_hkg
                "TWN" -> R.drawable.ic_flag_country_twn
                "DEU" -> R.drawable.ic_flag_country_deu
                "FRA" -> R.drawable.ic_flag_country_fra
                "SWE" -> R.drawable.ic_flag_country_swe
                "DNK" -> R.drawable.ic_flag_country_dnk
                "NOR" -> R.drawable.ic_flag_country_nor
                "RUS" -> R.drawable.ic_flag_country_rus
                "CHE" -> R.drawable.ic_flag_country_che
                "TUR" -> R.drawable.ic_flag_country_tur
                "AUS" -> R.drawable.ic_flag_country_aus
                "NZL" -> R.drawable.ic_flag_country_nzl
                "IND" -> R.drawable.ic_flag_country_ind
                "PAK" -> R.drawable.ic_flag_country_pak
                "KOR" -> R.drawable.ic_flag_country_kor
                "ZAF" -> R.drawable.ic_flag_country_zaf
                "CAN" -> R.drawable.ic_flag_country_can
                "MEX" -> R.drawable.ic_flag_country_mex
                "BRA" -> R.drawable.ic_flag_counrty_bra
                "SGP" -> R.drawable.ic_flag_country_sgp
                "THA" -> R.drawable.ic_flag_country_tha
                "EUR" -> R.drawable.ic_flag_country_eu
                "IDN" -> R.drawable.ic_flag_country_idn
                "SAU" -> R.drawable.ic_flag_country_sau
                "MYS" -> R.drawable.ic_flag_country_mys
                "UAE" -> R.drawable.ic_flag_country_uae
                "QAT" -> R.drawable.ic_flag_country_qat
                "PHL" -> R.drawable.ic_flag_country_phl
                "KWT" -> R.drawable.ic_flag_country_kwt
                else -> null
            }
        }
        SymbolType.FX -> {
            // FX keys on code, the full pair string, not on countryCode. Every listed pair is
            // quoted against JPY, so a pair such as "USDEUR" gets null.
            when(code) {
                "USDJPY" -> R.drawable.ic_flag_fx_usd_jpy
                "EURJPY" -> R.drawable.ic_flag_fx_eur_jpy
                "GBPJPY" -> R.drawable.ic_flag_fx_gbp_jpy
                "AUDJPY" -> R.drawable.ic_flag_fx_aud_jpy
                "NZDJPY" -> R.drawable.ic_flag_fx_nzd_jpy
                "CADJPY" -> R.drawable.ic_flag_fx_cad_jpy
                "CHFJPY" -> R.drawable.ic_flag_fx_chf_jpy
                "SEKJPY" -> R.drawable.ic_flag_fx_sek_jpy
                "HKDJPY" -> R.drawable.ic_flag_fx_hkd_jpy
                "SGDJPY" -> R.drawable.ic_flag_fx_sgd_jpy
                "ZARJPY" -> R.drawable.ic_flag_fx_zar_jpy
                "TRYJPY" -> R.drawable.ic_flag_fx_try_jpy
                "MXNJPY" -> R.drawable.ic_flag_fx_mxn_jpy
                "CNYJPY" -> R.drawable.ic_flag_fx_cny_jpy
                "NOKJPY" -> R.drawable.ic_flag_fx_nok_jpy
                "DKKJPY" -> R.drawable.ic_flag_fx_dkk_jpy
                "AEDJPY" -> R.drawable.ic_flag_fx_aed_jpy
                "SARJPY" -> R.drawable.ic_flag_fx_sar_jpy
                "THBJPY" -> R.drawable.ic_flag_fx_thb_jpy
                "BRLJPY" -> R.drawable.ic_flag_fx_brl_jpy
                "INRJPY" -> R.drawable.ic_flag_fx_inr_jpy
                "MYRJPY" -> R.drawable.ic_flag_fx_myr_jpy
                "IDRJPY" -> R.drawable.ic_flag_fx_idr_jpy
                "PHPJPY" -> R.drawable.ic_flag_fx_php_jpy
                "RUBJPY" -> R.drawable.ic_flag_fx_rub_jpy
                "QARJPY" -> R.drawable.ic_flag_fx_qar_jpy
                "KRWJPY" -> R.drawable.ic_flag_fx_krw_jpy
                "PKRJPY" -> R.drawable.ic_flag_fx_pkr_jpy
                "KWDJPY" -> R.drawable.ic_flag_fx_kwd_jpy
                else -> null
            }
        }
        else -> {
            // Symbol types other than MARKET_INDEX and FX, and a null symbolType, have no flag.
            null
        }
    }
}

/** getCountryName as a property, as the index price view reads it. */
@get:JvmName("countryNameOf") val MarketIndex.countryName: Int? get() = getCountryName()

/**
 * 指標詳細画面に表示する国名の文字列リソースID
 * 米ドル円など国ではないときは空文字
 */
fun MarketIndex.getCountryName(): Int? {
    // Unlike the flag lookup, FX always yields a resource here, while an unlisted country or any
    // other symbol type yields null. Null therefore means there is no name at all, and the FX
    // result means a blank one.
    return when (symbolType) {
        SymbolType.MARKET_INDEX -> {
            when (countryCode) {
                "JPN" -> R.string.index_detail_country_name_jpn
                "USA" -> R.string.index_detail_country_name_usa
                "GBR" -> R.string.index_detail_country_name_gbr
                "CHN" -> R.string.index_detail_country_name_chn
                "HKG" -> R.string.index_detail_country_name_hkg
                "TWN" -> R.string.index_detail_country_name_twn
                "DEU" -> R.string.index_detail_country_name_deu
                "FRA" -> R.string.index_detail_country_name_fra
                "SWE" -> R.string.index_detail_country_name_swe
                "DNK" -> R.string.index_detail_country_name_dnk
                "NOR" -> R.string.index_detail_country_name_nor
                "RUS" -> R.string.index_detail_country_name_rus
                "CHE" -> R.string.index_detail_country_name_che
                "TUR" -> R.string.index_detail_country_name_tur
                "AUS" -> R.string.index_detail_country_name_aus
                "NZL" -> R.string.index_detail_country_name_nzl
                "IND" -> R.string.index_detail_country_name_ind
                "PAK" -> R.string.index_detail_country_name_pak
                "KOR" -> R.string.index_detail_country_name_kor
                "ZAF" -> R.string.index_detail_country_name_zaf
                "CAN" -> R.string.index_detail_country_name_can
                "MEX" -> R.string.index_detail_country_name_mex
                "BRA" -> R.string.index_detail_country_name_bra
                "SGP" -> R.string.index_detail_country_name_sgp
                "THA" -> R.string.index_detail_country_name_tha
                "EUR" -> R.string.index_detail_country_name_eur
                "IDN" -> R.string.index_detail_country_name_idn
                "SAU" -> R.string.index_detail_country_name_sau
                "MYS" -> R.string.index_detail_country_name_mys
                "UAE" -> R.string.index_detail_country_name_uae
                "QAT" -> R.string.index_detail_country_name_qat
                "PHL" -> R.string.index_detail_country_name_phl
                "KWT" -> R.string.index_detail_country_name_kwt
                else -> null
            }
        }
        SymbolType.FX -> {
            // Returned for every FX code, listed or not, so FX never reaches the null result.
            R.string.common_empty
        }
        else -> null
    }
}

fun IndexResult.getSymbolType(): SymbolType {
    // The when lists every IndexType plus null with no else, so adding an enum entry stops
    // compilation here until it is mapped.
    return when (type) {
        IndexType.DOMESTIC_INDEX -> SymbolType.MARKET_INDEX
        IndexType.FX -> SymbolType.FX
        IndexType.FOREIGN_INDEX -> SymbolType.MARKET_INDEX
        // A missing type is treated as a market index, so it takes the country lookups rather than
        // the FX ones.
        null -> SymbolType.MARKET_INDEX
    }
}

/**
 * IndexResult -> MarketIndex
 */
fun IndexResult.toMarketIndex(): MarketIndex {
    // The constructor takes a non-null code; the id serves as it, and a missing id becomes an
    // empty string. A missing code likewise becomes an empty quickCode.
    return MarketIndex(code = id ?: "", id = id ?: "").apply {
        // code and quickCode swap sources: the MarketIndex code comes from the result's id, and
        // its quickCode comes from the result's code. For example, id "A" with code "B" gives code
        // "A" and quickCode "B".
        quickCode = this@toMarketIndex.code ?: ""
        symbolType = getSymbolType()
        countryCode = this@toMarketIndex.countryCode
        displayDigit = digit
        name = this@toMarketIndex.name
        shortName = this@toMarketIndex.shortName
        // This runs after construction, so it overwrites the id passed to the constructor with the
        // result's id as it stands. For a missing id, the constructor's fallback is replaced by
        // the raw value.
        id = this@toMarketIndex.id
        type = this@toMarketIndex.type
        valueType = this@toMarketIndex.valueType
        indexProductType = this@toMarketIndex.indexProductType
    }
}
