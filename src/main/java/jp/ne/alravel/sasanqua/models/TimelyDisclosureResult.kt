/*
 * Represents one timely disclosure as a PDF link, a time and a title, each held as a nullable
 * string.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class TimelyDisclosureResult(
    val pdfLink: String? = null,
    val time: String? = null,
    val title: String? = null
) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }
}


fun TimelyDisclosureResult.makeMockInstance(): TimelyDisclosureResult {
    // The time stays an unparsed string, and the sample title ends with a newline character.
    return TimelyDisclosureResult(
        "https://docs.example/app/pdfdoc/qpdf/86a14e79e3c473d652c1f81e86dcc37fa36ff294fbe713fa927fe5861477fd17/2022/08/02/2022080222905400.PDF",
        "2021-12-02 15:00:00",
        "自己の株式の取得状況に関するお知らせ\n"
    )
}
