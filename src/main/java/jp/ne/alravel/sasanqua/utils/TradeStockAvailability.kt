package jp.ne.alravel.sasanqua.utils

/**
 * Stock-option and restricted-stock accounts hold granted shares only and can't buy on the
 * exchange, so no buying information (trade stock) is loaded for them.
 */
fun ApplicationPropertyProvider.cannotBuyStock(): Boolean = !isNotSoOrRs()
