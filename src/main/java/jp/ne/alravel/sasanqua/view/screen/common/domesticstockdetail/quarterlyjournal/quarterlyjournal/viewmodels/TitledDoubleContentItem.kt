package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import android.content.Context

/**
 * タイトルと２つのコンテンツ文字列
 */
class TitledDoubleContentItem(private val context: Context, override val title: String, val firstContent: String, val secondContent: String) : TitledItem
