/*
 * Decides whether the user must replace an initial password and publishes the result through a
 * BehaviorSubject that starts at NOT_INITIALIZED. The suspending ready() fetches the user's auth
 * option through the use case and emits READY when a change is required, or CHANGED otherwise.
 * showChangeInitPasswordModal opens the change-password modal only when findModal finds none under
 * its tag.
 */
package jp.ne.alravel.sasanqua.service

import androidx.fragment.app.FragmentActivity
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.usecase.getuserauthoption.GetUserAuthOptionUseCase
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.ui.extensions.findModal

class ChangeInitPasswordService(override val kodein: Kodein): KodeinAware {

    enum class State {
        NOT_INITIALIZED,
        READY,
        CHANGED,
        UNCHANGED
    }

    val stateSubject: BehaviorSubject<State> = BehaviorSubject.createDefault(State.NOT_INITIALIZED)

    /** The same subject, under the name the change-password screen uses. */
    val state: BehaviorSubject<State> get() = stateSubject

    private val getUserAuthOptionUseCase: GetUserAuthOptionUseCase by instance()

    /**
     * UNCHANGED is not emitted here; if the use case throws, the exception propagates and the
     * state stays as it was.
     */
    suspend fun ready() {
        val userAuthOption = getUserAuthOptionUseCase.execute()
        if (userAuthOption.requiredChangeInitPassword) {
            stateSubject.onNext(State.READY)
        }
        else {
            stateSubject.onNext(State.CHANGED)
        }
    }

    fun showChangeInitPasswordModal(activity: MainActivity): Unit {
        (activity as? FragmentActivity)?.findModal("changeInitPasswordModal") ?: activity.router.showModal("modal/changeInitPassword", tag = "changeInitPasswordModal")
    }
}
