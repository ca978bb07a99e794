/*
 * Click handler that opens the fixed important-matters external URL on every click, using a URL
 * opener created from the owning Fragment; the clicked view is ignored.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.view.View
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.service.createUrlOpener

class ExternalUrlClickListener(private val uiContext: AnkoContext<out Fragment>) : (View) -> Unit {
  override fun invoke(view: View) {
    uiContext.owner.createUrlOpener().openExternalUrl(ExternalUrl.IMPORTANT_MATTERS)
  }
}
