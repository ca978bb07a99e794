package jp.ne.alravel.sasanqua.service

/**
 * Both checks suspend, so callers must run them inside a coroutine.
 */
interface CodeValidator {
    suspend fun checkSellContractableStock(code: String): Boolean
    suspend fun checkBuyContractableStock(code: String): Boolean

    /** Whether a margin buy (open long) order can be placed for the stock. */
    suspend fun isValidAccountCode(code: String): Boolean = checkBuyContractableStock(code)

    /** Whether a margin sell (open short) order can be placed for the stock. */
    suspend fun isValidBranchCode(code: String): Boolean = checkSellContractableStock(code)
}
