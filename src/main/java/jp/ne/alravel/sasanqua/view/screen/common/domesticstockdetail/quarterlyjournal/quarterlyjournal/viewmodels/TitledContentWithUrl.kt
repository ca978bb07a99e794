/*
 * Holds a title with optional content, sub content and URL, and works out once at construction
 * whether the title counts as real.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import android.content.Context
import jp.ne.alravel.sasanqua.R

/**
 * タイトルとコンテンツのペアデータ
 * コンテンツはURLを含むこともあり、サブのコンテンツも持つ（無い場合もある）
 */
class TitledContentWithUrl(private val context: Context, val title: String, val content: String?, val subContent: String? = null, val url: String? = null) :
        TitleValidity {

    /**
     * A title equal to the empty_default text, which withEmptyDefault gives for null or empty
     * input, reports no title; any other text counts.
     */
    private val titleValid: Boolean = title != context.getString(R.string.empty_default)

    override fun hasTitle() = titleValid
}
