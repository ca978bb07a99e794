/*
 * Drives a slide-in and slide-out animation for a modal view and sends its dismissal through a
 * navigator. A behavior subject carries animation requests. It starts in INITIATE, waitForLayout
 * moves it to START once the fragment view is first laid out, and dismiss pushes STATE_END. The
 * subscriber installed by onLoad turns START and STATE_END into 300 ms x/y animations. Because the
 * subject replays its latest request, that subscriber still sees a request emitted before it
 * subscribed. With no opening direction or no views, dismissal skips the animation and goes
 * straight to the router.
 */
package jp.ne.alravel.sasanqua.view.screen.menu

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.disposeOnDestroy
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect

/**
 * Screen presenter that acts as a lifecycle owner by forwarding to the owner it is given;
 * openDirection picks which side the modal enters from and leaves to.
 */
@Suppress("LeakingThis", "UnnecessaryVariable", "TooGenericExceptionCaught")
open class AnimationModalPresenter(
    private val vm: ScreenViewModel,
    private val owner: LifecycleOwner,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
    private val openDirection: Direction? = null,
    override val kodein: Kodein,
) : KodeinAware, LifecycleOwner {

    /**
     * Holds the latest animation request; each one carries offsets, a state and an optional
     * completion, and a new subscriber gets the last one replayed.
     */
    private val stateSubject =
        BehaviorSubject.createDefault(AnimationRequest(null, AnimationStateType.INITIATE))

    /**
     * onLoad adds its subscription here; observeViewLifecycle swaps in a new container, so a
     * subscription made before that swap stays in the old one.
     */
    var disposables: CompositeDisposable = CompositeDisposable()
        private set

    // Start x of the closing slide, measured against the opening direction
    private fun computeDismissX(obj: AnimationOffsets, view: View): Float? {
        // Gives the off-screen x that the closing slide ends at: with view.x 0 and a 300 px
        // dialog, LEFT yields -300 and RIGHT yields 300.
        return when (openDirection) {
            Direction.LEFT -> {
                obj.toX - view.width
            }
            Direction.RIGHT -> {
                obj.toX + view.width
            }
            null -> {
                null
            }
        }
    }

    // Start x of the opening slide, measured against the opening direction
    private fun computeOpenX(obj: AnimationOffsets, view: View): Float? {
        // Gives the off-screen x the opening slide begins at: LEFT reuses toX, which
        // prepareStartState set one dialog width left of the resting x, and RIGHT uses the view's
        // own width.
        return when (openDirection) {
            Direction.LEFT -> {
                obj.toX
            }
            Direction.RIGHT -> {
                view.width.toFloat()
            }
            null -> {
                null
            }
        }
    }

    /**
     * Records the resting position as fromX/fromY and a target one dialog width to the left, then
     * requests START; it acts only while the state is still INITIATE, so a later call cannot
     * restart the opening.
     */
    private fun prepareStartState() {
        val view = vm.view?.get()
        val dialogView = vm.fragment?.get()?.view
        if (view != null && dialogView != null) {
            val lastState = stateSubject.value?.type
            if (lastState == AnimationStateType.INITIATE) {
                val offset = AnimationOffsets().apply {
                    fromX = view.x
                    fromY = view.y
                    toX = fromX - dialogView.width
                    toY = fromY
                }
                stateSubject.onNext(AnimationRequest(offset, AnimationStateType.START))
            }
        }
    }

    /**
     * Plays the closing slide when both views exist and a direction is set, otherwise the router
     * dismisses at once; either way the completion runs from the router's dismiss callback.
     */
    fun dismiss(completion: (() -> Unit)? = null) {
        val view = vm.view?.get()
        val dialogView = vm.fragment?.get()?.view
        if (view == null || dialogView == null) {
            router?.dismiss(callback = { completion?.invoke() })
            return
        }
        // Here toX/toY hold the current position and fromX the off-screen target, the reverse of
        // the opening request.
        AnimationOffsets().apply {
            toX = view.x
            toY = view.y
            // Because apply is inline, this return leaves dismiss itself. With no openDirection
            // nothing is emitted, and the router dismisses at once.
            fromX = computeDismissX(this, dialogView) ?: run {
                router?.dismiss(callback = { completion?.invoke() })
                return
            }
            fromY = toY
        }.also { offset ->
            stateSubject.onNext(
                AnimationRequest(offset, AnimationStateType.STATE_END, completion)
            )
        }
    }

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // Ties the container to the given lifecycle; call it before onLoad so that onLoad's
        // subscription lands in this container.
        disposables = lifecycle.disposeOnDestroy()
        lifecycle.useEffect({ disposables }, emptyList())
    }

    open fun onLoad() {
        // WORKING is emitted re-entrantly right after the opening animation starts, and WAIT when
        // it ends; both fall through to the else branch.
        stateSubject.subscribe { request ->
            val state = request.type
            val offset = request.params
            val completion = request.completion
            when (state) {
                AnimationStateType.START -> {
                    val view = vm.view?.get()
                    if (view != null && offset != null) {
                        // Without an opening direction the handler returns here, so neither an
                        // animation nor WORKING follows.
                        val openX = computeOpenX(offset, view) ?: return@subscribe
                        // Places the view off-screen first, then animates it back to fromX/fromY,
                        // its resting position.
                        view.x = openX
                        view.y = offset.toY
                        view.alpha = 1f
                        val x = ObjectAnimator.ofPropertyValuesHolder(
                            view,
                            PropertyValuesHolder.ofFloat("x", offset.fromX),
                            PropertyValuesHolder.ofFloat("y", offset.fromY)
                        ).apply {
                            addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    completion?.invoke()
                                    stateSubject.onNext(
                                        AnimationRequest(
                                            null,
                                            AnimationStateType.WAIT
                                        )
                                    )
                                }
                            })
                        }
                        AnimatorSet().apply {
                            // The set's 300 ms duration is applied to the animator it plays.
                            duration = 300
                            play(x)
                            start()
                        }
                    }
                    // Also emitted when the view or offsets are missing, which moves the state
                    // away from START.
                    stateSubject.onNext(AnimationRequest(null, AnimationStateType.WORKING))
                }
                AnimationStateType.STATE_END -> {
                    val view = vm.view?.get()
                    if (view != null && offset != null) {
                        // Starts from the current position and slides to the off-screen fromX; the
                        // router dismisses, running the caller's completion, only when the slide
                        // ends.
                        view.x = offset.toX
                        view.y = offset.toY
                        view.alpha = 1f
                        val x = ObjectAnimator.ofPropertyValuesHolder(
                            view,
                            PropertyValuesHolder.ofFloat("x", offset.fromX),
                            PropertyValuesHolder.ofFloat("y", offset.fromY)
                        ).apply {
                            addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    router?.dismiss(callback = { completion?.invoke() })
                                }
                            })
                        }
                        AnimatorSet().apply {
                            duration = 300
                            play(x)
                            start()
                        }
                    }
                }
                else -> Unit
            }
        }.addTo(disposables)
    }

    fun waitForLayout() {
        // Waits for the first global layout so that widths are measured; the listener removes
        // itself, so prepareStartState runs once per call, and nothing happens if the fragment has
        // no view yet.
        vm.fragment?.get()?.view?.also { fragmentView ->
            val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    fragmentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    prepareStartState()
                }
            }
            fragmentView.viewTreeObserver.addOnGlobalLayoutListener(listener)
        }
    }

    fun showDesignatedModal(path: String, param: Any? = null) {
        // The new modal opens only after the closing slide and the router dismiss have finished.
        dismiss { router?.showModal(path = path, param = param) }
    }

    override val lifecycle: Lifecycle
        get() = owner.lifecycle

    /**
     * Dismisses with the slide, passing no completion.
     */
    fun dismissWithoutCallback() {
        dismiss()
    }
}
