/*
 * Presenter for the link list modal: it passes lifecycle, loading and routing parts to
 * AnimationModalPresenter and adds one action that hands an ExternalUrl to the injected UrlOpener.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.linklist

import androidx.lifecycle.LifecycleOwner
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.view.screen.menu.AnimationModalPresenter
import org.kodein.di.Kodein
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.router.Navigator

class LinkListPresenter(
  vm: LinkListViewModel,
  owner: LifecycleOwner,
  apiHandler: ApiLoadingSupport,
  router: Navigator?,
  private val urlOpener: UrlOpener,
  override val kodein: Kodein
) : AnimationModalPresenter(vm, owner, apiHandler, router, kodein = kodein) {

  /**
   * Called from the row taps in the UI.
   */
  fun openUrl(url: ExternalUrl) {
    urlOpener.openExternalUrl(url)
  }
}
