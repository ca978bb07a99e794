package jp.ne.alravel.sasanqua.view.components.transferRow

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Observable as ValueStream

/**
 * Holds the inputs for one transfer row. The caller owns the disposable that the row's
 * subscriptions are meant to be added to.
 */
class TransferRowParams(
        private val titleResId: Int,
        private val hasBorderBottom: Boolean,
        private val autoTransferStatusString: ValueStream<String>,
        private val disposable: CompositeDisposable) {

    fun getTitleResId(): Int {
        return titleResId
    }

    fun getHasBorderBottom(): Boolean {
        return hasBorderBottom
    }

    fun getAutoTransferStatusString(): ValueStream<String> {
        return autoTransferStatusString
    }

    fun getDisposable(): CompositeDisposable {
        return disposable
    }
}
