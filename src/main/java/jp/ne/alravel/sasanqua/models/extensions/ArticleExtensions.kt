/*
 * Builds an Article from an ArticleResult by copying each field across and converting the publish
 * date-time with a Context-aware parser.
 */
package jp.ne.alravel.sasanqua.models.extensions

import android.content.Context
import jp.ne.alravel.sasanqua.extensions.parseDateTime
import jp.ne.alravel.sasanqua.models.Article
import jp.ne.alravel.sasanqua.models.ArticleResult

fun Article.Companion.from(result: ArticleResult, context: Context): Article {
    return Article(
        articleId = result.articleId,
        author = result.author,
        publishDateTime = result.publishDateTime?.let { it.parseDateTime(context) },
        thumbnailUrl = result.thumbnailUrl,
        title = result.title,
        isImportant = result.isImportant
    )
}
