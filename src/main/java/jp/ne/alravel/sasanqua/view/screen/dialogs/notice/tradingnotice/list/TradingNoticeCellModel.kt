/*
 * Marks every cell model in the trading notice list with one shared abstract base type.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.list

import simplex.laguna.ui.views.list.BindingListItemModel

abstract class TradingNoticeCellModel : BindingListItemModel
