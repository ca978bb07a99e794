/*
 * Wraps a single currentBaseDate string, which defaults to empty, and copyTo transfers it onto
 * another instance.
 */
package jp.ne.alravel.sasanqua.models

class AppService(currentBaseDate: String = "") : Model, Copyable<AppService> {

    var currentBaseDate: String = currentBaseDate

    override fun copyTo(model: AppService) {
        model.currentBaseDate = currentBaseDate
    }

    companion object {
        private const val serialVersionUID: Long = 1
    }

}
