/*
 * Base class for all rows; isEqualsToObject always returns false, so row contents are never
 * treated as equal.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.list

import simplex.laguna.ui.views.list.DiffableModel

abstract class TransferableSecuritiesListItem: DiffableModel {

    override fun isEqualsToObject(diffableObject: Any): Boolean {
        return false
    }
}
