/*
 * Presenter for a customer notice detail screen: showNoticeDetail seeds the view model's subjects,
 * and a lifecycle effect runs load, which wraps request in apiHandler's loading support. request
 * reads the id back from titleSubject, fetches the detail on the IO dispatcher and publishes the
 * result and the related-section flag. openRelatedExternalPage sends a tracking event and opens a
 * link in a dialog. showNoticeDetail must run before the effect fires, or request finds no id and
 * fetches nothing.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.noticeforcustomerdetail

import androidx.lifecycle.Lifecycle
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.models.RelatedExternalPageResult
import jp.ne.alravel.sasanqua.repository.UserRepository
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.rx.useEffect

class NoticeForCustomerDetailPresenter(
    override val kodein: Kodein
    ,private val vm: NoticeForCustomerDetailViewModel,  private val apiHandler: ApiLoadingSupport,
    private val urlOpenable: UrlOpener) : KodeinAware {

    companion object {}

    /* Repository */
    private val userRepository: UserRepository by instance()

    private val trackingUtil: TrackingUtil by instance()

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        lifecycle.useEffect({
            load()
            null
        }, listOf())
    }

    /*
     * ViewHandler
     */
    fun openRelatedExternalPage(relatedExternalPage: RelatedExternalPageResult) {
        // Pages without a URL are ignored, so no tracking event is sent and nothing is opened.
        val url = relatedExternalPage.url ?: return

        trackingUtil.trackEventWhenReady(TrackingEvent.openPersonalNoticeDetailLink())
        urlOpenable.showUrlDialog(url, false)
    }

    fun showNoticeDetail(id: String?, announceDateTime: String?, isImportant: Boolean?) {
        vm.titleSubject.onNextOptional(id)
        vm.urlSubject.onNextOptional(announceDateTime)
        // A null isImportant counts as false.
        vm.loadingSubject.onNext(isImportant == true)
    }

    /*
     * Private
     */
    private fun load() {
        // The fixed key names this screen's request within apiHandler's loading state.
        apiHandler.withLoading(
            loadingKey = "NoticeForCustomerDetailPresenter:loadingNoticeForCustomerKey") { request() }
    }


    private suspend fun request() {
        // With no value in titleSubject the request stops here and leaves the result and the flag
        // untouched.
        val id = vm.titleSubject.currentOptionalValue() ?: return

        // On failure the result is cleared before the error is passed on
        try {
            val result = withContext(Dispatchers.IO) { userRepository.fetchCustomerNoticeDetail(id) }
            vm.resultSubject.onNextOptional(result)
            vm.showRelatedSubject.onNext(true)
        }
        catch (e: Exception) {
            vm.resultSubject.onNextOptional(null)
            vm.showRelatedSubject.onNext(false)
            throw e
        }
    }
}
