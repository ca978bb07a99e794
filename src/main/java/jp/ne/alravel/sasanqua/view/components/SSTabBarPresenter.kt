/*
 * Keeps the tab bar's notices current and handles its screen-view action. When a view lifecycle is
 * passed in, it registers an effect that runs, inside the loading support's withLoading, a
 * short-timeout notice fetch and stores the result in the cache holder. Its collaborators are
 * resolved lazily from the Kodein container. The constructor's loading support and URL opener are
 * exposed through the mixin and urlOpener overrides, which SsoLinkOpener declares.
 */
package jp.ne.alravel.sasanqua.view.components

import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.repository.AuthenticationRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.service.NoticeForAppCacheHolder
import notice.NoticeUseCase as GetNoticeListUseCase
import notice.fetchShortTimeoutNotices
import jp.ne.alravel.sasanqua.utils.SsoLinkOpener
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.rx.useEffect

class SSTabBarPresenter(
  override val kodein: Kodein,
  private val apiHandler: ApiLoadingSupport,
  private val urlOpenable: ExternalUrlOpener
) : KodeinAware, SsoLinkOpener {

    /**
     * Resolved from kodein on first access through the instance() delegate, so the container must
     * be able to supply it by then.
     */
    override val ssoRepository: AuthenticationRepository by instance()
    private val trackingUtil: TrackingUtil by instance()
    private val getNoticeListUseCase: GetNoticeListUseCase by instance()
    private val cacheHolder: NoticeForAppCacheHolder by instance()

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        lifecycle.useEffect({
            mixin.withLoading {
                try {
                    // Only a successful fetch reaches the cache, so after any Exception the holder
                    // keeps whatever list it had before.
                    val list = getNoticeListUseCase.fetchShortTimeoutNotices(true)
                    cacheHolder.update(list)
                } catch (e: Exception) {
                    // エラーは無視する
                }
            }

            // The returned CompositeDisposable is empty, so the fetch started above is not
            // registered in it.
            return@useEffect CompositeDisposable()
        }, emptyList())
    }

    fun trackScreenView() {
        // The tracking event is recorded first, then the inherited openUrlWithSsoDefault opens the
        // link.
        trackingUtil.trackEventWhenReady(TrackingEvent.openOlsDomesticInvestmentBuySearch())
        openUrlWithSsoDefault()
    }

    override val mixin: ApiLoadingSupport get() = apiHandler
    override val urlOpener: ExternalUrlOpener get() = urlOpenable
}
