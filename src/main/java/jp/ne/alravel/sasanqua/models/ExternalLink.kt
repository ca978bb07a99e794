/*
 * Mutable external link whose title and optional URL can be copied onto another instance.
 */
package jp.ne.alravel.sasanqua.models

/**
 * WEBPの外部リンクモデル
 */
class ExternalLink(

        /**
         * タイトル
         */
        var title: String,

        /**
         * URL
         */
        var url: String? = null

) : Model, Copyable<ExternalLink> {

    /**
     * Overwrites both target fields, so a null url here clears the target's url.
     */
    override fun copyTo(model: ExternalLink) {
        with(model) {
            title = this@ExternalLink.title
            url = this@ExternalLink.url
        }
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
