/*
 * Maps each nation that publishes economic indicators to its flag drawable. The when has no else
 * branch, so adding an EventNation value fails to compile until a mapping is added here.
 */
package app.mapping.enums

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.EventNation

/**
 * 指標発表を行う国旗のマッピング
 *
 * @return R.drawable
 */
fun EventNation.flagDrawableRes(): Int {
    return when (this) {
        EventNation.JPN -> R.drawable.ic_flag_country_jpn
        EventNation.USA -> R.drawable.ic_flag_country_usa
        EventNation.CHN -> R.drawable.ic_flag_country_chn
        EventNation.EU -> R.drawable.ic_flag_country_eu
        EventNation.GBR -> R.drawable.ic_flag_country_gbr
        EventNation.AUS -> R.drawable.ic_flag_country_aus
        // Some drawable suffixes differ from the enum names: GER uses deu, RSA uses zaf and SUI
        // uses che.
        EventNation.GER -> R.drawable.ic_flag_country_deu
        EventNation.CAN -> R.drawable.ic_flag_country_can
        EventNation.RSA -> R.drawable.ic_flag_country_zaf
        EventNation.NZL -> R.drawable.ic_flag_country_nzl
        EventNation.SGP -> R.drawable.ic_flag_country_sgp
        EventNation.HKG -> R.drawable.ic_flag_country_hkg
        EventNation.FRA -> R.drawable.ic_flag_country_fra
        EventNation.SUI -> R.drawable.ic_flag_country_che
    }
}
