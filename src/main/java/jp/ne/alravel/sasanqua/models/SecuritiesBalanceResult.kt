/*
 * Carries one report of securities balance figures, with every numeric value kept as an optional
 * string and two statuses as enums, so the whole report can be serialized. An extension function
 * builds a filled sample instance.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.DailyPremiumStatus
import jp.ne.alravel.sasanqua.enums.ReportStatus

data class SecuritiesBalanceResult(
    val dailyPremium: String? = null,
    val dailyPremiumStatus: DailyPremiumStatus? = null,
    val deductionOfBalance: String? = null,
    val deductionOfDayDifference: String? = null,
    val loanBalance: String? = null,
    val loanCloseOrder: String? = null,
    val loanDayDifference: String? = null,
    val loanNewOrder: String? = null,
    val loanRatio: String? = null,
    val reportStatus: ReportStatus? = null,
    val securitiesBalanceDate: String? = null,
    val stockLendingBalance: String? = null,
    val stockLendingCloseOrder: String? = null,
    val stockLendingDayDifference: String? = null,
    val stockLendingNewOrder: String? = null,
    val turnover: String? = null
) : Serializable {
    companion object {
        /**
         * Fixed stream version for Java serialization; changing it makes previously serialized
         * instances unreadable.
         */
        private const val serialVersionUID: Long = 1L
    }
}

/**
 * Ignores the receiver's fields and always returns a new instance with the same fixed values, so
 * any instance, even SecuritiesBalanceResult(), can produce it.
 */
fun SecuritiesBalanceResult.makeMockInstance(): SecuritiesBalanceResult {
    return SecuritiesBalanceResult(
        dailyPremium = "0.05",
        dailyPremiumStatus = DailyPremiumStatus.NOT_ZERO,
        deductionOfBalance = "-2.2",
        deductionOfDayDifference = "-3.2",
        loanBalance = "33.4",
        loanCloseOrder = "8.6",
        loanDayDifference = "2.5",
        loanNewOrder = "11.1",
        loanRatio = "0.93",
        reportStatus = ReportStatus.DEFINITE,
        securitiesBalanceDate = "2022-11-08",
        stockLendingBalance = "35.6",
        stockLendingCloseOrder = "3.1",
        stockLendingDayDifference = "5.7",
        stockLendingNewOrder = "8.8",
        turnover = "3.6"
    )
}
