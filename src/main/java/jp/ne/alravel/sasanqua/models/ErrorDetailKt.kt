/*
 * Ignores its receiver and returns a fixed ErrorDetail with every field set.
 */
package jp.ne.alravel.sasanqua.models

fun ErrorDetail.makeMockInstance(): ErrorDetail
    = ErrorDetail(
    code = "E-FWK-0001-001",
    doubleRequestToken = "aaaaaa",
    field = "fieldA",
    message = "システムエラーが発生しました。"
)
