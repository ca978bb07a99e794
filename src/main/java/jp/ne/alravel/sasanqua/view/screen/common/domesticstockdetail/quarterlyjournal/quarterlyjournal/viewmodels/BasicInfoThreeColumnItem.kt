package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import android.content.Context
import jp.ne.alravel.sasanqua.R

/**
 * Three titled values shown side by side in one basic info row (settlement, establishment and
 * listing date). The row counts as titled when any of its three titles is real, that is, differs
 * from the empty_default placeholder.
 */
class BasicInfoThreeColumnItem(
    context: Context,
    val firstTitle: String,
    val secondTitle: String,
    val thirdTitle: String,
    val firstContent: String,
    val secondContent: String,
    val thirdContent: String
) : TitleValidity {

    private val titleValid: Boolean = context.getString(R.string.empty_default).let { empty ->
        firstTitle != empty || secondTitle != empty || thirdTitle != empty
    }

    override fun hasTitle() = titleValid
}
