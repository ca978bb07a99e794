/*
 * Tracks whether the user has accepted the application agreement and publishes it through a
 * BehaviorSubject that starts at NOT_INITIALIZED. refreshState reads the stored agreement flag and
 * emits AGREE, or READY when the user has not agreed or the account id or branch code is missing.
 * agreeForApplication runs in a coroutine: it acknowledges notices, stores the agreement, emits
 * AGREE and then calls the completion. showAgreementModal opens the agreement modal only when
 * findModal finds none under its tag.
 */
package jp.ne.alravel.sasanqua.service

import androidx.fragment.app.FragmentActivity
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.UserRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.ui.extensions.findModal

class AgreementService(override val kodein: Kodein) : KodeinAware {
    enum class State {
        NOT_INITIALIZED,
        READY,
        AGREE,
        DISAGREE
    }

    /**
     * New subscribers get the latest state at once; refreshState publishes DISAGREE as READY.
     */
    val stateSubject = BehaviorSubject.createDefault<State>(State.NOT_INITIALIZED)

    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    private val userRepository: UserRepository by instance()

    fun agreeForApplication(coroutineScope: CoroutineScope, completion: (() -> Unit)?) {
        // The Deferred is not awaited; when the account id or branch code is missing the throw
        // ends the block before any write, so no state is emitted and completion is not called.
        coroutineScope.async {
            if (applicationPropertyRepository.accountId.value == null || applicationPropertyRepository.branchCode.value == null) {
                throw SasanquaException.UnknownException()
            }
            // Notices are acknowledged before the agreement flags are stored, so a failure here
            // leaves both flags unset.
            userRepository.acknowledgeNotices()
            applicationPropertyRepository.setAgreementForApplication(true)
            applicationPropertyRepository.setHasAgreedOnce(true)

            stateSubject.onNext(State.AGREE)

            completion?.invoke()
        }
    }

    fun refreshState() {
        // Any exception, including a missing account id or branch code, is treated as not agreed.
        val state = try {
            if (applicationPropertyRepository.accountId.value == null || applicationPropertyRepository.branchCode.value == null) {
                throw SasanquaException.UnknownException()
            }

            if (applicationPropertyRepository.isAgreedForApplication()) {
                State.AGREE
            } else {
                State.DISAGREE
            }
        } catch (e: Exception) {
            State.DISAGREE
        }

        // A user who has not agreed is published as READY, e.g. a stored flag of false gives
        // READY.
        if (state == State.DISAGREE) {
            stateSubject.onNext(State.READY)
        } else {
            stateSubject.onNext(state)
        }
    }

    fun showAgreementModal(activity: MainActivity): Unit {
        (activity as? FragmentActivity)?.findModal("agreementModal") ?: activity.router.showModal("modal/firstInstruction", tag = "agreementModal")
    }
}
