/*
 * Supplies the Help screen's actions on top of AnimationModalPresenter. It forwards URL opening to
 * the injected UrlOpener and exposes a tracking helper that the UI calls directly.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.help

import androidx.lifecycle.LifecycleOwner

import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.view.screen.menu.AnimationModalPresenter
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.router.Navigator

class HelpPresenter(
    vm: HelpViewModel,
    owner: LifecycleOwner,
    apiHandler: ApiLoadingSupport,
    router: Navigator?,
    private val urlOpener: UrlOpener,
    override val kodein: Kodein
) : AnimationModalPresenter(vm, owner, apiHandler, router, kodein = kodein) {

    /**
     * Resolved from kodein by delegation; the UI reads it for the FAQ event and the support-dial
     * event.
     */
    val trackingUtil: TrackingUtil by instance()

    fun openUrl(url: ExternalUrl) {
        urlOpener.openExternalUrl(url)
    }
}
