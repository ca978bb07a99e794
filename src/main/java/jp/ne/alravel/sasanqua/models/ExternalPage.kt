/*
 * Mutable page model with a nullable title, URL and SSO parameter, which copyTo pushes onto
 * another instance.
 */
package jp.ne.alravel.sasanqua.models

/**
 * WEBPのページモデル
 */
class ExternalPage(

        /**
         * タイトル
         */
        var title: String? = null,

        /**
         * URL
         */
        var url: String? = null,

        /**
         * オンラインPlusのSSO用パラメータ
         */
        var onlinePlusSsoParam: String? = null

) : Model, Copyable<ExternalPage> {

    /**
     * Nulls are copied too, so any target field that this page leaves unset gets cleared.
     */
    override fun copyTo(model: ExternalPage) {
        with(model) {
            title = this@ExternalPage.title
            url = this@ExternalPage.url
            onlinePlusSsoParam = this@ExternalPage.onlinePlusSsoParam
        }
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
