/*
 * Passes a non-null offset on through onNext; a null input returns early without emitting.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.summary

internal object SetCandleOffsetAction : (Float?) -> Unit {

    override fun invoke(value: Float?) {
        candleOffsetSubject.onNext(value ?: return)
    }
}
