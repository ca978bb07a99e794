/*
 * Returns a new instance of fixed sample values; the receiver's fields are never read.
 */
package jp.ne.alravel.sasanqua.models

fun CircuitBreakerInfoResult.makeMockInstance(): CircuitBreakerInfoResult = CircuitBreakerInfoResult(
    bufferedCall = 10,
    failedCall = 1,
    notPermittedCall =1,
    service = "star",
    status = "CLOSE",
    successfulCall = 1,
)
