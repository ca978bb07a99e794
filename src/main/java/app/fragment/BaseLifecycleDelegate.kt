/*
 * Holds state every lifecycle delegate shares; the fragment is kept only through a WeakReference,
 * so the delegate does not keep it alive.
 */
package app.fragment

import androidx.fragment.app.Fragment
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

/**
 * Basic implementation of FragmentLifecycle interface.
 */
abstract class BaseLifecycleDelegate(fragment: Fragment) : FragmentLifecycle {
    open val fragmentRef = WeakReference<Fragment>(fragment)
    override var isDestroyed: Boolean = false
    override var disposable: Disposable? = null
}
