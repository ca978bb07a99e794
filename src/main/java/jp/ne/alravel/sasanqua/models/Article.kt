/*
 * Models an article in which every field is nullable and defaults to null, so calling Article()
 * with no arguments is valid.
 */
package jp.ne.alravel.sasanqua.models

import java.util.Date

class Article(
    author: String? = null,
    publishDateTime: Date? = null,
    articleId: String? = null,
    title: String? = null,
    thumbnailUrl: String? = null,
    isImportant: Boolean? = null
) : Model, Copyable<Article> {

    var author: String? = author
    var publishDateTime: Date? = publishDateTime
    var articleId: String? = articleId
    var title: String? = title
    var thumbnailUrl: String? = thumbnailUrl
    var isImportant: Boolean? = isImportant

    /**
     * Copies all six fields as they stand, so null values here clear the target's existing values.
     * publishDateTime becomes the same Date object, not a clone.
     */
    override fun copyTo(model: Article) {
        model.author = author
        model.publishDateTime = publishDateTime
        model.articleId = articleId
        model.title = title
        model.thumbnailUrl = thumbnailUrl
        model.isImportant = isImportant
    }

    companion object {
        private const val serialVersionUID: Long = 1
    }


}
