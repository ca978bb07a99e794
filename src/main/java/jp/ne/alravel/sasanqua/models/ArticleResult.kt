/*
 * Serializable summary of one article with nullable fields and the publish time as a String.
 * ArticleDetailResult lists these as related articles.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class ArticleResult(
    val articleId: String? = null,
    val author: String? = null,
    val isImportant: Boolean? = null,
    val publishDateTime: String? = null,
    val thumbnailUrl: String? = null,
    val title: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
