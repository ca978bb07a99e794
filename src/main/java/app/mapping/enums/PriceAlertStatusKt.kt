/*
 * Maps each PriceAlertStatus to a fixed integer: NOTIFIED 0, WATCHING 1, DELISTING 2.
 */
package app.mapping.enums

import jp.ne.alravel.sasanqua.enums.PriceAlertStatus

val PriceAlertStatus.getStatusCode: Int
    get() = when (this) {
        PriceAlertStatus.NOTIFIED -> 0
        PriceAlertStatus.WATCHING -> 1
        PriceAlertStatus.DELISTING -> 2
    }
