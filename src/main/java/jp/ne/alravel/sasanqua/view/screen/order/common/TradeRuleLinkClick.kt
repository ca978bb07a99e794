/*
 * Click handler for a trade rule link: each tap builds a URL opener from the fragment that owns
 * the UI context, then opens the configured external URL.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.view.View
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext as UiContext
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.service.createUrlOpener

// 取引ルールリンクタップ
internal class TradeRuleLinkClick(
  private val uiContext: UiContext<out Fragment>,
  private val externalUrl: ExternalUrl
) : (View) -> Unit {
  /**
   * The tapped view is ignored, so every view using this listener opens the same URL.
   */
  override fun invoke(view: View) {
    createUrlOpener(uiContext.owner).openExternalUrl(externalUrl)
  }
}
