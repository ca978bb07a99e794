/*
 * Returns a new fixed list entry, marked important and already read; the receiver's own values are
 * ignored.
 */
package jp.ne.alravel.sasanqua.models

fun NoticeForCustomerContentResult.makeMockInstance(): NoticeForCustomerContentResult = NoticeForCustomerContentResult(
    announceDateTime = "2021-12-02 15:00:00",
    id = "230809000018",
    isImportant = true,
    isRead = true,
    title = "メールアドレス変更のお願い"
)
