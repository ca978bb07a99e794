/*
 * Connects a NoticeForCustomerSharedState to the values the list UI uses. Assigning sharedState
 * subscribes to its contents, completed and loading subjects. Each contents list is wrapped item
 * by item in NoticeForCustomerCellItem and passed to setItems. The two flags are forwarded into
 * the local subjects.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforcustomer

import android.content.Context
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforcustomer.list.NoticeForCustomerCellItem
import simplex.laguna.core.rx.resetComposite
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class NoticeForCustomerViewModel(private val context: Context? = null) {
    /**
     * Holds the current group of subscriptions, so a new shared state can replace the old group.
     */
    private val disposables: SerialDisposable = SerialDisposable()
    val bindingListViewModel = SectionedBindingListViewModel<NoticeForCustomerCellItem>()
    val enableEmptyView = BehaviorSubject.createDefault(false)
    val loading = BehaviorSubject.createDefault(false)

    var sharedState: NoticeForCustomerSharedState? = null
        set(value) {
            // Drops the subscriptions to the previous shared state
            val disposable = disposables.resetComposite()
            field = value
            // Assigning null only drops the old subscriptions, so the list keeps its last items.
            val se = value?:return
            se.contents
                .map { items -> items.map { NoticeForCustomerCellItem(it) } }
                .subscribe{
                    bindingListViewModel.setItems(it)
                }.addTo(disposable)

            // A completed value is copied into enableEmptyView as it arrives.
            se.completed
                .subscribe(enableEmptyView::onNext)
                .addTo(disposable)
            se.loading
                .subscribe(loading::onNext)
                .addTo(disposable)
        }
}
