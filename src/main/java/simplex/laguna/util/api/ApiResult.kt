/*
 * Sealed set of API call states: loading, failure holding an exception, empty, and success.
 */
package simplex.laguna.util.api

sealed class ApiResult {
    object Loading : ApiResult()
    class Failure(private val exception: Exception) : ApiResult()
    object Empty : ApiResult()
    object Success : ApiResult()
}
