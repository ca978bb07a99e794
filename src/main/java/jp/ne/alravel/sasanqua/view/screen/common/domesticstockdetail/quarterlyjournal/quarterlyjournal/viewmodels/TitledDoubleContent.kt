/*
 * Holds a title, two non-null content strings and a Context; unlike TitledDoubleContentItem it
 * does not implement TitledItem.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import android.content.Context

class TitledDoubleContent(private val context: Context, val title: String, val firstContent: String, val secondContent: String)
