/*
 * Returns an AccountStatusResult with all nine fields set to fixed literals. The receiver is never
 * read, so every call gives an equal result.
 */
package jp.ne.alravel.sasanqua.models

fun AccountStatusResult.makeMockInstance(): AccountStatusResult {
    return AccountStatusResult(
        accountId = "234621",
        branchCode = "E70",
        brokerageAccountType = "0",
        investorRank = "0",
        isForeignOpen = true,
        isMarginOpen = true,
        isWrapOpen = true,
        lastLoginDate = "2021-12-02 15:00:00",
        username = "山田花子"
    )
}
