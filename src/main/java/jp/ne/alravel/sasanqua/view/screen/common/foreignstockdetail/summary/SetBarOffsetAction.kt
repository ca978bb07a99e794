/*
 * Sends a non-null offset to the subject; a null value emits nothing.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.summary

internal object SetBarOffsetAction : (Float?) -> Unit {

    override fun invoke(value: Float?) {
        barOffsetSubject.onNext(value ?: return)
    }
}
