/*
 * Emits a non-null offset via onNext; a null argument returns before anything is emitted.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.summary

internal object SetLineOffsetAction : (Float?) -> Unit {

    override fun invoke(value: Float?) {
        candleOffsetSubject.onNext(value ?: return)
    }
}
