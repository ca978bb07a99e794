/*
 * Holds one notice as a serializable value whose fields are all nullable and default to null, plus
 * an extension that builds a fixed sample notice.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.NoticeCategory

data class NoticeResult(
    val announceDateTime: String? = null,
    val body: String? = null,
    val category: NoticeCategory? = null,
    val externalPages: List<ExternalPageResult>? = null,
    val id: String? = null,
    val isImportant: Boolean? = null,
    val originalId: String? = null,
    val title: String? = null
): Serializable{
    companion object {
        private const val serialVersionUID: Long = 1
    }
}

/**
 * The receiver is ignored. The two positional arguments fill announceDateTime and body, category
 * stays null, and externalPages is empty rather than null.
 */
fun NoticeResult.makeMockInstance(): NoticeResult{
    return NoticeResult(
        "2021-12-02 15:00:00",
        "平素よりSAMPLEアプリをご利用いただき、誠にありがとうございます。\nSAMPLEアプリのサービス拡充の準備のため、4月13日（木）17時よりバージョンアップを実施いたします。\n「App Store」または「Google Play」からバージョンアップを行っていただきますよう、お願いいたします。\nなお、4月15日（土）6時以降に「SAMPLEアプリ」をご利用になる場合は、必ずバージョンアップが必要となります。",
        id = "URGENT-B00007",
        isImportant = true,
        originalId = "B00007",
        title = "SAMPLEアプリのメンテナンスのお知らせ",
        externalPages = emptyList()
    )
}
