/*
 * News entry whose secondary constructor takes the title, the id and a date parsed with seconds
 * from a nullable news result. Through isHidden, an entry without an id is hidden.
 */
package jp.ne.alravel.sasanqua.models.extensions

import jp.ne.alravel.sasanqua.models.NewsResult
import tuple.DateFormatter
import java.util.Date

class WeeklyLetterRankingNewsViewModel(
    message: String?,
    dateTime: Date?,
    val newsId: String?
) : WeeklyLetterRankingInfoViewModel(message = message, dateTime = dateTime) {
    constructor(news: NewsResult?) : this(
        message = news?.title,
        dateTime = DateFormatter.parse(news?.dateTime, "yyyy-MM-dd HH:mm:ss"),
        newsId = news?.id
    )
}
