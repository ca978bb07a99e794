/*
 * Base class for every important-event row. isEqualsToObject here always returns false.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.importantevent.list

import simplex.laguna.ui.views.list.DiffableModel

abstract class ImportantEventListItem : DiffableModel {
    override fun isEqualsToObject(o1: Any): Boolean = false
}
