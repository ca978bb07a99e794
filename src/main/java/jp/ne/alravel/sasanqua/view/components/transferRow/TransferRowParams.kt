/*
 * Bundles a transfer row's title resource, bottom-border flag, status text stream and the
 * CompositeDisposable owning its subscriptions.
 */
package jp.ne.alravel.sasanqua.view.components.transferRow

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Observable as ValueStream

class TransferRowParams(
        val titleResId: Int,
        val hasBorderBottom: Boolean,
        val autoTransferStatusString: ValueStream<String>,
        val disposable: CompositeDisposable)
