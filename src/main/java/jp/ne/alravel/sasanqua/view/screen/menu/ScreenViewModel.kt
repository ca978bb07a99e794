/*
 * Base ViewModel that holds weak references to a view and a fragment.
 */
package jp.ne.alravel.sasanqua.view.screen.menu

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference
import kc.LgView

open class ScreenViewModel : ViewModel() {
    var view: WeakReference<LgView>? = null
    var fragment: WeakReference<Fragment>? = null
}
