/*
 * Defines what each receiver exposes: its latest Message is held in a BehaviorSubject wrapped in
 * RxOptional, so an empty value can be emitted, and registering returns a Disposable that ends the
 * registration.
 */
package jp.ne.alravel.sasanqua.messaging.util

import androidx.fragment.app.FragmentActivity
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.messaging.Message
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.router.Navigator

interface MessageReceiver {

    val messageSubject: BehaviorSubject<RxOptional<Message>>

    fun setReceiver(activity: FragmentActivity? = null, priority: Int = 1000, isSkip: Boolean = false): Disposable

    fun setEnabled(enabled: Boolean)

    fun showMessage(router: Navigator, activity: FragmentActivity?, message: Message)
}
