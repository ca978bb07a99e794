/*
 * A title and content pair that can be handled by its title through TitledItem.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import android.content.Context

class ContextTitledContent(private val context: Context, override val title: String, val content: String) : TitledItem
