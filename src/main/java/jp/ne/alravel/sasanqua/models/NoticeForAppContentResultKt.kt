/*
 * Builds a fixed sample NoticeForAppContentResult, marked important with URGENT priority,
 * newline-separated body text and no external pages.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.NoticePriority

/**
 * The receiver is never read, so any instance works as the call target and each call returns a new
 * object.
 */
fun NoticeForAppContentResult.makeMockInstance(): NoticeForAppContentResult = NoticeForAppContentResult(
    announceDateTime = "2022-10-27 17:00:00",
    body = "平素よりSAMPLEアプリをご利用いただき、誠にありがとうございます。\nSAMPLEアプリのサービス拡充の準備のため、4月13日（木）17時よりバージョンアップを実施いたします。\n「App Store」または「Google Play」からバージョンアップを行っていただきますよう、お願いいたします。\nなお、4月15日（土）6時以降に「SAMPLEアプリ」をご利用になる場合は、必ずバージョンアップが必要となります。",
    externalPages = emptyList(),
    id = "B00007",
    isImportant = true,
    priority = NoticePriority.URGENT,
    title = "SAMPLEアプリのメンテナンスのお知らせ"
)
