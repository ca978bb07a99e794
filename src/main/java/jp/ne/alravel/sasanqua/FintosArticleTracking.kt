/*
 * Holds one article's ID and title plus twenty-three related-stock values, all fixed at
 * construction, and copies them into a TrackingParams when invoked as a (TrackingParams, Context)
 * -> Unit function. Unlike the detail variant there is no category key, and each constructor value
 * maps to exactly one putString call, so every call to invoke writes the same twenty-five keys
 * with identical values on repeat calls.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * All fields are non-null Strings, so a caller with fewer than twenty-three related stocks must
 * still pass something for each remaining slot; every value is written unchanged.
 */
internal class FintosArticleTracking(
    private val articleId: String,
    private val articleTitle: String,
    private val relatedStock1: String,
    private val relatedStock2: String,
    private val relatedStock3: String,
    private val relatedStock4: String,
    private val relatedStock5: String,
    private val relatedStock6: String,
    private val relatedStock7: String,
    private val relatedStock8: String,
    private val relatedStock9: String,
    private val relatedStock10: String,
    private val relatedStock11: String,
    private val relatedStock12: String,
    private val relatedStock13: String,
    private val relatedStock14: String,
    private val relatedStock15: String,
    private val relatedStock16: String,
    private val relatedStock17: String,
    private val relatedStock18: String,
    private val relatedStock19: String,
    private val relatedStock20: String,
    private val relatedStock21: String,
    private val relatedStock22: String,
    private val relatedStock23: String
) : (TrackingParams, Context) -> Unit {
    /**
     * Writes article_id and article_title first, then related_stock1 through related_stock23 in
     * index order, without checking or skipping any value.
     */
    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("article_id", articleId)
        params.putString("article_title", articleTitle)
        // Each key's number equals the field's position, for example relatedStock12 goes under
        // related_stock12, so a new slot needs a parameter, a field and a matching key line.
        params.putString("related_stock1", relatedStock1)
        params.putString("related_stock2", relatedStock2)
        params.putString("related_stock3", relatedStock3)
        params.putString("related_stock4", relatedStock4)
        params.putString("related_stock5", relatedStock5)
        params.putString("related_stock6", relatedStock6)
        params.putString("related_stock7", relatedStock7)
        params.putString("related_stock8", relatedStock8)
        params.putString("related_stock9", relatedStock9)
        params.putString("related_stock10", relatedStock10)
        params.putString("related_stock11", relatedStock11)
        params.putString("related_stock12", relatedStock12)
        params.putString("related_stock13", relatedStock13)
        params.putString("related_stock14", relatedStock14)
        params.putString("related_stock15", relatedStock15)
        params.putString("related_stock16", relatedStock16)
        params.putString("related_stock17", relatedStock17)
        params.putString("related_stock18", relatedStock18)
        params.putString("related_stock19", relatedStock19)
        params.putString("related_stock20", relatedStock20)
        params.putString("related_stock21", relatedStock21)
        params.putString("related_stock22", relatedStock22)
        params.putString("related_stock23", relatedStock23)
    }
}
