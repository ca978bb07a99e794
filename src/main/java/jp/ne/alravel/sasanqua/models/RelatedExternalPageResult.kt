/*
 * Holds a related external page as a nullable title and URL pair, Serializable with a pinned
 * version, plus a receiver-ignoring extension that returns a fixed sample.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * 関連-外部ページ取得結果
 */
data class RelatedExternalPageResult(
    val title: String? = null,
    val url: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }

}

/**
 * テスト用のモックインスタンスを生成する
 */
fun RelatedExternalPageResult.makeMockInstance(): RelatedExternalPageResult {
    return RelatedExternalPageResult(
        "\u30e1\u30fc\u30eb\u30a2\u30c9\u30ec\u30b9\u767b\u9332\u7167\u4f1a",
        "https://hometrade.example/web/rmfActCusEmlRefAction.do"
    )
}
