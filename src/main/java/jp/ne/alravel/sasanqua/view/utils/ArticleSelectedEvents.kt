package jp.ne.alravel.sasanqua.view.utils

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.ArticleType

/** articleCategoryViewEvent under the names the article lists send it by, on opening an article. */
fun TrackingEvent.Companion.articleSelectedEvent(
    articleId: String,
    articleTitle: String,
    articleType: ArticleType,
    stockCodes: Map<String, String>
) = articleCategoryViewEvent(articleId, articleTitle, articleType, stockCodes)

fun TrackingEvent.Companion.articleDetailSelectedEvent(
    articleId: String,
    articleTitle: String,
    articleType: ArticleType,
    stockCodes: Map<String, String>
) = articleCategoryViewEvent(articleId, articleTitle, articleType, stockCodes)
