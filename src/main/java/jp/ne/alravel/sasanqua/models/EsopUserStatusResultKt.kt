/*
 * Ignores its receiver and returns a result with isLinked set to true.
 */
package jp.ne.alravel.sasanqua.models

fun EsopUserStatusResult.makeMockInstance(): EsopUserStatusResult
        = EsopUserStatusResult(
            isLinked = true,
        )
