/*
 * Ignores its receiver and returns an ErrorResponse whose errors list is empty.
 */
package jp.ne.alravel.sasanqua.models

fun ErrorResponse.makeMockInstance(): ErrorResponse
        = ErrorResponse(
            errors = emptyList()
        )
