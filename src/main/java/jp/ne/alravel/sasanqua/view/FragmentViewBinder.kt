package jp.ne.alravel.sasanqua.view

import android.view.View
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext

/**
 * A fragment whose view is built by a [LifecycleDisposables] component; [BaseFragment] builds the
 * view through [bindView].
 */
interface FragmentViewBinder<T : LifecycleDisposables> {

    val disposableHolder: T get() = component

    /** The same holder; a binder gives one of the two names. */
    val component: T get() = disposableHolder

    fun bindView(ui: AnkoContext<Fragment>): View {
        // Binding comes before createView, so subscriptions made while building the view follow
        // the view lifecycle rather than the fragment's.
        disposableHolder.bindLifecycle(ui.owner.viewLifecycleOwner.lifecycle)
        return disposableHolder.createView(ui)
    }
}
