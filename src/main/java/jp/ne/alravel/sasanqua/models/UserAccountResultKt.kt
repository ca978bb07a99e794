/*
 * Builds a UserAccountResult filled with fixed sample values.
 */
@file:JvmName("UserAccountResultKt")

package jp.ne.alravel.sasanqua.models

/**
 * The receiver is ignored; any instance, even an empty one, yields a fresh object whose profile is
 * an empty JSON object.
 */
fun UserAccountResult.makeMockInstance() : UserAccountResult {
    return UserAccountResult(
            accountId = "TESTUSER001",
            branchCode = "001",
            cdKey = "0TESTUSER0011ba9d52c85cc18249cbe",
            encryptedUserId = "4NKOP4OHRR",
            hashKey = "0TESTUSER0011ba9d52c85cc18249cbe",
            investorRank = "0",
            userId = "f1701a2f-a606-4a78-a8d6-ca290043e87d",
            userProfile = "{}"
    )
}
