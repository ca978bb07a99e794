/*
 * Gives order screens a Context and a CompositeDisposable.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.content.Context
import io.reactivex.disposables.CompositeDisposable

interface OrderScreenHost {
    val context: Context
    val disposables: CompositeDisposable
}
