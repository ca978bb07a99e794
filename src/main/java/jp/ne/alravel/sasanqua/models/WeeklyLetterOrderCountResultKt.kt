/*
 * Builds a fixed sample WeeklyLetterOrderCountResult whose totals equal margin plus stock counts
 * (2+3 contracts, 1+4 orders), ignoring the receiver.
 */
@file:JvmName("WeeklyLetterOrderCountResultKt")

package jp.ne.alravel.sasanqua.models

fun WeeklyLetterOrderCountResult.makeMockInstance(): WeeklyLetterOrderCountResult {
    val obj = WeeklyLetterOrderCountResult(
        contractCount = 5,
        marginContractCount = 2,
        marginOrderCount = 1,
        orderCount = 5,
        stockContractCount = 3,
        stockOrderCount = 4
    )
    return obj
}
