package jp.ne.alravel.sasanqua.view

import android.view.View
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext

interface FragmentViewBinder<T : LifecycleDisposables> : AnkoComponent<Fragment> {

    val disposableHolder: T get() = component

    /** The same holder; a binder gives one of the two names. */
    val component: T get() = disposableHolder

    override fun createView(ui: AnkoContext<Fragment>): View {
        // Binding comes before createView, so subscriptions made while building the view follow
        // the view lifecycle rather than the fragment's.
        disposableHolder.bindLifecycle(ui.owner.viewLifecycleOwner.lifecycle)
        return disposableHolder.createView(ui)
    }
}
