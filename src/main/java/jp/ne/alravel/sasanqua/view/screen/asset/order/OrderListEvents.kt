package jp.ne.alravel.sasanqua.view.screen.asset.order

import io.reactivex.Observable
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.AssetOrderInquiryItem
import simplex.laguna.ui.views.list.ActionCellEvent
import simplex.laguna.ui.views.list.BindingListItemModel
import simplex.laguna.ui.views.list.SectionedBindingListViewModel
import simplex.laguna.ui.views.list.modelAnyEvents

// The order inquiry screen reads the events of its order list under these names.

/** Every event the order list's cells send. */
internal val SectionedBindingListViewModel<AssetOrderInquiryItem>.domesticInvestmentConditions: Observable<ActionCellEvent>
    get() = modelAnyEvents()

/** The same events, under the name the modal order inquiry reads them by. */
internal fun SectionedBindingListViewModel<AssetOrderInquiryItem>.observable(): Observable<ActionCellEvent> = modelAnyEvents()

/** The name of the event. */
internal val ActionCellEvent.eventId: String get() = identifier

/** The model of the cell that sent the event. */
internal val ActionCellEvent.model: BindingListItemModel get() = target
