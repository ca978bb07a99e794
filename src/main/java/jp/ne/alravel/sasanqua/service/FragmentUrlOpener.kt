/*
 * Implements UrlOpener on a Fragment by sending each request to the openUrlDialog extension of the
 * fragment's hosting activity. openExternalUrl builds the URL string from the fragment's context
 * and then goes through openUrl.
 */
package jp.ne.alravel.sasanqua.service

import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import simplex.laguna.ui.extensions.openUrlDialog
import tuple.Logger

internal class FragmentUrlOpener(
    private val fragment: Fragment
) : UrlOpener {

    override fun openUrl(url: String): Boolean {
        // This returns true even when the activity is null and nothing opens, because only a
        // thrown error gives false.
        return try {
            fragment.activity?.openUrlDialog(url)
            true
        } catch (t: Throwable) {
            Logger.e("OpenUrlConfirmDialog", "Error in co-routine scope:", t)
            false
        }
    }

    override fun openExternalUrl(url: ExternalUrl, vararg formatArgs: Any?): Boolean {
        // If the fragment has no context, false is returned and openUrl is never reached.
        return fragment.context?.let { context ->
            openUrl(url.url(context, *formatArgs))
        } ?: false
    }

    override fun showUrlDialog(url: String, external: Boolean) {
        fragment.activity?.openUrlDialog(url = url, isExternal = external)
    }
}
