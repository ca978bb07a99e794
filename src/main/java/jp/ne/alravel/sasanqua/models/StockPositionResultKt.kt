/*
 * Supplies a fixed sample StockPositionResult built from literal values. The JvmName makes Java
 * callers see it as a static method of StockPositionResultKt that takes the receiver as its first
 * argument.
 */
@file:JvmName("StockPositionResultKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.DepositType

/**
 * The receiver is ignored and every value is a literal, so any two calls return objects that are
 * equal under data-class equality.
 */
fun StockPositionResult.makeMockInstance(): StockPositionResult =
    StockPositionResult(
        acquisitionCost = "1230",
        acquisitionPrice = 7000,
        averageAcquisitionCostType = "1",
        canTrade = false,
        code = "4452",
        currentPrice = "6745",
        currentValue = "21679",
        depositType = DepositType.GENERAL,
        hasMarginRegulation = false,
        hasRegulation = false,
        isAccumulatedInvestment = false,
        name = "花王",
        orderAmount = "1000",
        positionAmount = "6000",
        priceDayDifference = "140",
        profitLoss = "1230",
        profitLossRatio = "33",
        realCurrentPrice = "6745",
        sellablePositionAmount = 140,
        shortName = "花　王",
        totalAmount = "1",
        totalAmountFractionalWithoutPublicOffer = "1",
        totalAmountWithoutPublicOffer = "1",
        valueDayDifference = "21679")
