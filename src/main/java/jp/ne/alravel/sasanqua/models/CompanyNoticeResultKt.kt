/*
 * Returns a new result holding an empty notice list rather than null.
 */
package jp.ne.alravel.sasanqua.models

fun CompanyNoticeResult.makeMockInstance(): CompanyNoticeResult = CompanyNoticeResult(
    contents = listOf()
)
