/*
 * Builds one fully populated sample entry with fixed values, whatever the receiver holds.
 */
@file:JvmName("SettlementResultKt")

package jp.ne.alravel.sasanqua.models

import java.time.LocalTime

import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.SettlementPeriodType

/**
 * Only the time goes through LocalTime.parse; the date fields are kept as raw strings exactly as
 * written.
 */
fun SettlementResult.makeMockInstance(): SettlementResult =
    SettlementResult(
        code = "8604",
        exchangeType = ExchangeType.TSE,
        name = "見本ホールディングス",
        settlementAnnouncementDate = "2022-09-28",
        settlementAnnouncementTime = LocalTime.parse("15:00:00"),
        settlementDisclosureDate = "2022-04-28",
        settlementPeriod = SettlementPeriodType.FINAL_SETTLEMENT,
        shortName = "見本HD"
    )
