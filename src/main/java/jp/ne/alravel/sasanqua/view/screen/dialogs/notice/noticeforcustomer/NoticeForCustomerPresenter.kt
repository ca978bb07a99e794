package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforcustomer

import android.content.Context
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.repository.UserRepository
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforcustomer.list.NoticeForCustomerCellItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect
import simplex.laguna.ui.views.list.selectionEvents

/**
 * The customer notice tab. The list itself is loaded by the notice pager into the shared state;
 * this presenter reloads it on pull-to-refresh and opens a notice's detail when it is tapped.
 */
class NoticeForCustomerPresenter(
    override val kodein: Kodein,
    private val context: Context,
    private val vm: NoticeForCustomerViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?
) : KodeinAware, NoticeForCustomerSource {

    override val sharedState: NoticeForCustomerSharedState?
        get() = vm.sharedState

    override val userRepository: UserRepository by instance()

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        lifecycle.useEffect({
            // A tab opened before the pager's load finished (or after it failed) loads here.
            apiHandler.withLoading(key = LOADING_KEY) {
                load(forceUpdate = false)
            }
            CompositeDisposable()
        }, listOf())
        lifecycle.useEffect({
            vm.bindingListViewModel.selectionEvents()
                .asRxOptionalMapped { it.target as? NoticeForCustomerCellItem }
                .unwrapOptional()
                .subscribe { onNoticeSelected(it) }
        }, listOf())
    }

    private fun onNoticeSelected(item: NoticeForCustomerCellItem) {
        val id = item.data.id ?: return
        markRead(id)
        router?.navigate(
            "nav/notice_for_customer_detail",
            mapOf(
                "id" to id,
                "announceDateTime" to item.data.announceDateTime,
                "isImportant" to (item.data.isImportant ?: false)
            )
        )
    }

    /** Pull-to-refresh: loads the list again whatever is shown. */
    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> =
        apiHandler.withLoadingDeferred(scope, blockView = false, key = LOADING_KEY) {
            load(forceUpdate = true)
        }

    companion object {
        private const val LOADING_KEY = "NoticeForCustomerPresenter:loading"
    }
}
