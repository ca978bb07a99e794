/*
 * Ignores its receiver and returns a fixed BranoVanResult with all eight fields set; currentValue
 * 35600000 less acquisitionPrice 35000000 equals profitLoss 600000.
 */
package jp.ne.alravel.sasanqua.models

fun BranoVanResult.makeMockInstance(): BranoVanResult
        = BranoVanResult(
            acquisitionPrice = "35000000",
            code = "4452",
            currentPriceDate = "2021-12-24",
            currentValue = "35600000",
            name = "花王",
            positionAmount = "10000",
            profitLoss = "600000",
            shortName = "花　王"
        )
