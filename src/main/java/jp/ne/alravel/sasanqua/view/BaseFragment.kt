/*
 * Base for the app's screens: LGFragment joined with mixins for API loading, ids, Rx lifecycle,
 * modal fragments, dialogs and tracking. All of these are attached in onInitialize. Subscriptions
 * go into two containers, one tied to the view and one cleared on each pause. A subclass builds
 * its view by implementing FragmentViewBinder; otherwise createView throws.
 */
package jp.ne.alravel.sasanqua.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext
import app.fragment.FragmentIdMixin
import app.fragment.IdHost
import app.fragment.RxFragmentLifecycle
import app.fragment.RxStateOwner
import app.fragment.attachIdMixin
import app.fragment.attachRxState
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.view.mixin.DialogMixin
import jp.ne.alravel.sasanqua.view.mixin.DialogMixinHost
import jp.ne.alravel.sasanqua.view.mixin.ModalFragmentHost
import jp.ne.alravel.sasanqua.view.mixin.ModalFragmentMixin
import jp.ne.alravel.sasanqua.view.mixin.ScreenNameHost
import jp.ne.alravel.sasanqua.view.mixin.attachDialogMixin
import jp.ne.alravel.sasanqua.view.mixin.attachModalFragmentMixin
import jp.ne.alravel.sasanqua.view.mixin.attachTracking
import simplex.laguna.application.mixin.APIMixin
import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.application.mixin.attachAPIMixin
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.router.findRouter
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein

abstract class BaseFragment :
    LGFragment(),
    RxStateOwner,
    KodeinAware,
    ApiLoadingHost,
    IdHost,
    ModalFragmentHost,
    ScreenNameHost,
    DialogMixinHost {

    /**
     * Resolved from the nearest enclosing Kodein container, such as the activity's or the
     * application's.
     */
    override val kodein by closestKodein()

    /**
     * The lateinit mixins are set during onInitialize; reading one before that throws.
     */
    override lateinit var apiMixin: APIMixin
    override lateinit var idMixin: FragmentIdMixin
    override lateinit var rxLifecycleMixin: RxFragmentLifecycle
    override lateinit var modalFragmentMixin: ModalFragmentMixin
    override lateinit var dialogMixin: DialogMixin

    /**
     * Null by default; screens that are tracked override it.
     */
    override val screenName: String? get() = null

    open val isBackEnabled: Boolean = true

    /** Subscriptions that end with the view. */
    val viewDisposables: CompositeDisposable get() = stopDisposables

    /** Subscriptions made on resume, which end with the next pause. */
    val onPauseDisposable: CompositeDisposable get() = pauseDisposables

    /**
     * super.onPause runs first, then the resume-time subscriptions are dropped.
     */
    override fun onPause() {
        super.onPause()
        // Cleared, not disposed, so the next resume can add to it again.
        onPauseDisposable.clear()
    }

    /** A screen that builds its view through a component hands the building on to it. */
    override fun createView(ui: AnkoContext<Fragment>): View =
        (this as? FragmentViewBinder<*>)?.bindView(ui)
            ?: throw IllegalStateException("${javaClass.simpleName} builds no view")

    /**
     * Stores the API mixin handed over during attachment so ApiLoadingHost users can reach it.
     */
    override fun attachMixin(mixin: APIMixin) {
        apiMixin = mixin
    }

    /**
     * rxLifecycleMixin is passed to the modal and dialog mixins, so attachRxState comes before
     * those calls. attachTracking is attached last.
     */
    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        attachRxState()
        attachAPIMixin()
        attachIdMixin()
        attachModalFragmentMixin(rxLifecycleMixin, findRouter())
        attachDialogMixin(rxLifecycleMixin)
        attachTracking()
    }
}
