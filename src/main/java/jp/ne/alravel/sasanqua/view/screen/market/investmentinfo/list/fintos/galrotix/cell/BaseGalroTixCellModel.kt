/*
 * Base class for cell models that can be diffed and serialized; content equality returns false
 * unless a subclass overrides it.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell

import java.io.Serializable

import simplex.laguna.ui.views.list.DiffableModel

abstract class BaseGalroTixCellModel : DiffableModel, Serializable {
    abstract override val diffIdentifier: Any?

    override fun isEqualsToObject(o1: Any): Boolean = false
}
