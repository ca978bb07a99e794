/*
 * Contract for wiring a toolbar to a fragment; subscriptions made while binding go into the given
 * CompositeDisposable.
 */
package jp.ne.alravel.sasanqua.view.components.toolbar

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable

interface ToolbarBinder {
    fun bind(toolbar: Toolbar, fragment: Fragment, disposables: CompositeDisposable)
}
