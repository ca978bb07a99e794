/*
 * Holds one mutable isViewable flag, which copyTo writes onto another GalroTixStatus instance.
 */
package jp.ne.alravel.sasanqua.models

class GalroTixStatus(isViewable: Boolean) : Model, Copyable<GalroTixStatus> {

    var isViewable: Boolean = isViewable

    override fun copyTo(model: GalroTixStatus) {
        model.isViewable = isViewable
    }

    companion object {
        private const val serialVersionUID: Long = 1
    }

}
