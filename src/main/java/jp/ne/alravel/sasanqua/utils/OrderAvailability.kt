package jp.ne.alravel.sasanqua.utils

/*
 * The trade menu's per-product checks, by investor rank, over the rank checks of
 * ApplicationPropertyProvider. Employee-plan accounts (SO, RS) hold only the granted stock:
 * SO may sell it, RS may not trade; foreign stocks are for normal retail accounts.
 */

/** Margin orders: not for corporate or brokerage-intermediary accounts. */
fun ApplicationPropertyProvider.isMarginTradeEnabled(): Boolean = isNotCorporateOrBrokerage()

/** Buying domestic stock is closed to employee-plan accounts. */
fun ApplicationPropertyProvider.isDomesticStockBuyRestricted(): Boolean = !isNotSoOrRs()

/** Trading domestic stock at all is closed to restricted-stock accounts. */
fun ApplicationPropertyProvider.isDomesticStockTradeRestricted(): Boolean = !isNotRs()

fun ApplicationPropertyProvider.isDomesticStockInquiryEnabled(): Boolean = isNotRs()

fun ApplicationPropertyProvider.isForeignStockTradeEnabled(): Boolean = canTradeNormalBrokerage()

fun ApplicationPropertyProvider.isForeignStockInquiryEnabled(): Boolean = canTradeNormalBrokerage()

fun ApplicationPropertyProvider.isInvestmentBuyEnabled(): Boolean = isNotSoOrRs()

fun ApplicationPropertyProvider.isInvestmentSellEnabled(): Boolean = isNotSoOrRs()

fun ApplicationPropertyProvider.isInvestmentInquiryEnabled(): Boolean = isNotSoOrRs()

/** Switching one fund for another is a sell and a buy, so it follows the same rule. */
fun ApplicationPropertyProvider.isInvestmentSwitchingEnabled(): Boolean = isNotSoOrRs()
