/*
 * Holds a title, one non-null content string and a Context, without implementing TitledItem.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import android.content.Context

class TitledContent(private val context: Context, val title: String, val content: String)
