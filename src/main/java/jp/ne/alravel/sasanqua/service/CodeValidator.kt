package jp.ne.alravel.sasanqua.service

/**
 * Both checks suspend, so callers must run them inside a coroutine.
 */
interface CodeValidator {
    suspend fun isValidBranchCode(code: String): Boolean
    suspend fun isValidAccountCode(code: String): Boolean
}
