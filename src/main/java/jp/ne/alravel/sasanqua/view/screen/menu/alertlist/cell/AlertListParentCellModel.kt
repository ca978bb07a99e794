/*
 * Base for alert list cell models: equality is by identity, and each subclass supplies its own
 * diff identifier.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell

import java.io.Serializable

import simplex.laguna.ui.views.list.DiffableModel

abstract class AlertListParentCellModel : DiffableModel, Serializable {
    override fun isEqualsToObject(o1: Any): Boolean = this === o1
    override abstract val diffIdentifier: Any
}
