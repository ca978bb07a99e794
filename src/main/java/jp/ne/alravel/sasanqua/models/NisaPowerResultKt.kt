/*
 * Supplies fixed sample data for NisaPowerResult, seen from Java as class NisaPowerResultKt.
 */
@file:JvmName("NisaPowerResultKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.NisaAccount

/**
 * The receiver is ignored and a new object returned; growth figures double the accumulated ones,
 * and each mean is half its limit (600000 of 1200000).
 */
fun NisaPowerResult.makeMockInstance() = NisaPowerResult(
    accumulatedInvestmentLimit = 1200000,
    accumulatedInvestmentPossibleAmount = 1200000,
    accumulatedMeanInvestmentLimit = 600000,
    growthInvestmentLimit = 2400000,
    growthInvestmentPossibleAmount = 2400000,
    growthMeanInvestmentLimit = 1200000,
    maxTaxExempt = 1200000,
    meanTaxExempt = 600000,
    nisaAccount = NisaAccount.NORMAL,
    powerYear = "2023",
    taxExemptAmount = 1000000
)
