/*
 * Returns a result whose contents list is empty but not null, ignoring the receiver.
 */
package jp.ne.alravel.sasanqua.models

fun NoticeForCustomerResult.makeMockInstance(): NoticeForCustomerResult = NoticeForCustomerResult(
    contents = emptyList()
)
