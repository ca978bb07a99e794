/*
 * Mutable news item with id, category, title, content, an HTML flag, a thumbnail, related stocks
 * and time. Its copyTo overwrites another instance's fields with this one's.
 */
package jp.ne.alravel.sasanqua.models

import java.util.Date
import jp.ne.alravel.sasanqua.enums.NewsCategory

class NewsReport(
    var id: String? = null,
    var category: NewsCategory? = null,
    var title: String? = null,
    var content: String? = null,
    var isContentHtml: Boolean? = null,
    var thumbnailUrl: String? = null,
    var relatedStocks: List<Stock>? = null,
    var dateTime: Date? = null
) : Model, Copyable<NewsReport> {

    /**
     * Assigns every property to the target, so the relatedStocks list and the dateTime Date end up
     * shared by reference between both models.
     */
    override fun copyTo(model: NewsReport) {
        model.id = this.id
        model.category = this.category
        model.title = this.title
        model.content = this.content
        model.isContentHtml = this.isContentHtml
        model.thumbnailUrl = this.thumbnailUrl
        model.relatedStocks = this.relatedStocks
        model.dateTime = this.dateTime
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
