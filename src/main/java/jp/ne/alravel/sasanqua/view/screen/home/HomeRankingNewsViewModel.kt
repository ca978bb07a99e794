/*
 * Ranking entry for a news item, where the secondary constructor copies the title and id from
 * NewsResult and parses its dateTime with the pattern yyyy-MM-dd HH:mm:ss; a null NewsResult
 * yields a null title and id.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import tuple.DateFormatter

import java.util.Date

import jp.ne.alravel.sasanqua.models.NewsResult

class HomeRankingNewsViewModel(
    message: String?,
    dateTime: Date?,
    val newsId: String?
) : HomeRankingInfoViewModel(message, dateTime) {
    constructor(news: NewsResult?) : this(
        news?.title,
        DateFormatter.parse(news?.dateTime, "yyyy-MM-dd HH:mm:ss"),
        news?.id
    )
}
