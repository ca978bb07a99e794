/*
 * Immutable serializable result carrying a nullable SSO parameter, title and URL, with a mock
 * factory that returns the same sample values on every call.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * WEBPのPageのモデル
 *
 * @property onlinePlusSsoParam オンラインPlusのSSO用パラメータ
 * @property title タイトル
 * @property url 遷移先WEBPアドレス
 */
data class ExternalPageResult(
        val onlinePlusSsoParam: String? = null,
        val title: String? = null,
        val url: String? = null

): Serializable {

    companion object {
        /**
         * Pinning the version keeps Java serialization from deriving one from the class shape.
         */
        private const val serialVersionUID: Long = 1
    }
}

/**
 * モックインスタンスを作成
 */
fun ExternalPageResult.makeMockInstance(): ExternalPageResult {
    return ExternalPageResult(
            onlinePlusSsoParam = "/fvy/spa/",
            title = "パスワード設定",
            url = "https://www.samplecorp.example"
    )
}
