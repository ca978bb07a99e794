/*
 * Holds a title, three non-null content strings and a Context, like TitledDoubleContent with a
 * third value and without TitledItem.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import android.content.Context

class TitledTripleContent(private val context: Context, val title: String, val firstContent: String, val secondContent: String, val thirdContent: String)
