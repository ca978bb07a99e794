/*
 * Marks which exchange regions are supported: USA and HKG give true, while DEU and AUS give false.
 */
package app.mapping.enums

import jp.ne.alravel.sasanqua.enums.ExchangeRegion

val ExchangeRegion.isSupportedRegion: Boolean
    get() = when (this) {
        ExchangeRegion.USA -> true
        ExchangeRegion.HKG -> true
        ExchangeRegion.DEU -> false
        ExchangeRegion.AUS -> false
    }
