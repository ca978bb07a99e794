/*
 * Chooses the empty-cell text: message returns M0248 when built with isUnableView true, and M2102
 * otherwise, including the default.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell

import android.content.Context
import jp.ne.alravel.sasanqua.R

class GalroTixEmptyCellModel(private val isUnableView: Boolean = false) : BaseGalroTixCellModel() {

    override val diffIdentifier: Any
        get() = "GalroTixEmptyCellModel"

    override fun isEqualsToObject(o1: Any): Boolean {
        return false
    }

    fun message(context: Context) =
        if (isUnableView)
            context.getString(R.string.M0248)
        else
            context.getString(R.string.M2102)
}
