/*
 * Hosts views in a ViewGroup kept through WeakReferenceDelegate and signals on visibilitySubject
 * whether one is showing. Clearing emits false before emptying the group, while adding sizes the
 * view to fill the parent and emits true afterwards. With no group set, only the signal goes out.
 */
package app.customview

import android.view.View
import android.view.ViewGroup
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.utils.WeakReferenceDelegate
import simplex.laguna.core.rx.createBooleanSubject

open class CustomViewContainer<VG : ViewGroup> : CustomViewContainerApi {
    val visibilitySubject: BehaviorSubject<Boolean> = createBooleanSubject()
    var viewGroup: VG? by WeakReferenceDelegate()

    override fun clearViews() {
        visibilitySubject.onNext(false)
        viewGroup?.removeAllViews()
    }

    override fun addView(view: View?) {
        view?.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        viewGroup?.addView(view)
        visibilitySubject.onNext(true)
    }
}
