package jp.ne.alravel.sasanqua.view.screen.dialogs.settlementinfo.list

import simplex.laguna.ui.views.list.ListItemModel

/**
 * Base for every row kind. Subclasses supply diffIdentifier to tell rows apart.
 */
abstract class SettlementInfoItem : ListItemModel {
    // Items are never treated as having equal contents
    override fun isEqualsToObject(o1: Any): Boolean {
        return false
    }
}
