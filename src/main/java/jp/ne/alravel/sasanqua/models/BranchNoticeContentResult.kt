/*
 * Describes one branch notice: an announcement date as plain text, a PDF flag, a title and a link.
 * makeMockInstance returns a fixed sample that ignores its receiver.
 */
package jp.ne.alravel.sasanqua.models

data class BranchNoticeContentResult(
    val announceDate: String? = null,
    val isPdf: Boolean? = null,
    val title: String? = null,
    val url: String? = null
) : java.io.Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }
}


/**
 * announceDate stays a String in yyyy-MM-dd form and is never parsed here.
 */
fun BranchNoticeContentResult.makeMockInstance(): BranchNoticeContentResult {
    return BranchNoticeContentResult(
        announceDate = "2023-04-18",
        isPdf = true,
        title = "【株式】売買に関する規制措置（即日徴収等）の実施について",
        url = "https://www.securities.example/onlineservice/news/trading/af074900000lqi4d.html"
    )
}
