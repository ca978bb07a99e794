/*
 * Immutable serializable title and URL, both nullable, with a mock factory that returns fixed
 * sample values.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * WEBPの外部リンクのモデル
 *
 * @property title タイトル
 * @property url URL
 */
data class ExternalLinkResult(
        val title: String? = null,
        val url: String? = null

): Serializable {

    companion object {
        private const val serialVersionUID: Long = 1
    }
}

/**
 * モックインスタンスを作成
 */
fun ExternalLinkResult.makeMockInstance(): ExternalLinkResult {
    // The receiver's own values are ignored, and each call returns a new instance.
    return ExternalLinkResult(
            title = "サンプル社HP",
            url = "https://www.samplecorp.example"
    )
}
