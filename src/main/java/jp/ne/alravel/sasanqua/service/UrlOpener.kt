package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.constant.ExternalUrl

interface UrlOpener{
    /**
     * The open calls return a Boolean result, while showUrlDialog returns nothing.
     */
    fun openUrl(url: String): Boolean
    fun openExternalUrl(url: ExternalUrl, vararg formatArgs: Any?): Boolean
    fun showUrlDialog(url: String, external: Boolean)

    // The same calls under the names some screens use.
    fun open(url: String): Boolean = openUrl(url)
    fun openUrl(url: ExternalUrl): Boolean = openExternalUrl(url)
}
