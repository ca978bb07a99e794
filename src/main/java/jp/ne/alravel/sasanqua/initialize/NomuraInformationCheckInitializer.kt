/*
 * Shows pending notices as non-cancelable alerts, one after another, and suspends the initializer
 * until they have all been shown. run reads a reference date and the notice lists, filters them
 * into two queues and subscribes to dialog events, then calls showNextResultDialog. Each OK on a
 * dialog calls showNextResultDialog again, which pops the next notice, taking regular ones before
 * one-time ones. The queues and the disposable are shared between run and the subscription
 * callback, and the deferred completes once both queues are empty or no router is available.
 */
package jp.ne.alravel.sasanqua.initialize

import tuple.DateFormatter
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.models.NomuraInformationResult
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.NomuraInformationRepository
import jp.ne.alravel.sasanqua.repository.ReadNoticeRepository
import jp.ne.alravel.sasanqua.repository.SystemRepository
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.supervisorScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.DialogResponder
import simplex.laguna.ui.manager.DialogManager
import simplex.laguna.util.initializer.InitializeContext
import simplex.laguna.util.initializer.Initializer
import java.util.Date

class NomuraInformationCheckInitializer(override val kodein: Kodein) : Initializer, KodeinAware {

    private val nomuraInfoContext: MainActivityStateHolder by instance()
    private val informationRepository: NomuraInformationRepository by instance()
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    @Suppress("unused")
    private val readNoticeRepository: ReadNoticeRepository by instance()
    private val systemRepository: SystemRepository by instance()
    /**
     * Refilled by run and drained from the front by showNextResultDialog.
     */
    private var regularResults: ArrayDeque<NomuraInformationResult> = ArrayDeque(emptyList())
    private var oneTimeResults: ArrayDeque<NomuraInformationResult> = ArrayDeque(emptyList())
    /**
     * Holds the dialog-event subscription and is replaced on each run.
     */
    private var disposable: CompositeDisposable = CompositeDisposable()

    companion object {}

    /**
     * The prefix lets the OK handler tell one-time notices apart and recover their ids, so "abc"
     * becomes "onetime-abc".
     */
    private fun toOneTimeMessageId(messageId: String): String {
        return "onetime-$messageId"
    }

    private fun showNextResultDialog(deferred: CompletableDeferred<Boolean>) {
        // Without a router no alert can be shown, so the method ends at once and run does not wait
        // forever.
        if (nomuraInfoContext.activity?.router == null) {
            disposable.dispose()
            deferred.complete(true)
            return
        }
        if (regularResults.size > 0) {
            val information: NomuraInformationResult = regularResults.removeFirst()
            nomuraInfoContext.activity?.router?.showAlert(
                dialogId = information.id,
                title = information.title,
                message = information.contents,
                cancelable = false
            )
        } else if (oneTimeResults.size > 0) {
            val information: NomuraInformationResult = oneTimeResults.removeFirst()
            nomuraInfoContext.activity?.router?.showAlert(
                dialogId = toOneTimeMessageId(information.id),
                title = information.title,
                message = information.contents,
                cancelable = false
            )
        } else {
            // Both queues are empty, so it stops listening for dialogs and lets run return.
            disposable.dispose()
            deferred.complete(true)
        }
    }

    override suspend fun CoroutineScope.run(context: InitializeContext) {
        supervisorScope {

            nomuraInfoContext.activity?.router?.dismissCurrent()
            val deferred: CompletableDeferred<Boolean> = CompletableDeferred()
            // If the version code cannot be fetched or parsed, the current time becomes the
            // reference date for the period filters.
            val versionCode: String = try {
                systemRepository.fetchVersionCode()
            } catch (e: Exception) {
                ""
            }
            val applicationDate: Date = DateFormatter.parse(versionCode, "yyyy-MM-dd HH:mm:ss") ?: Date()
            // A failed fetch leaves both queues as they were, so no notices are shown.
            val resultList = try {
                informationRepository.fetchInformationList()
            } catch (e: Exception) {
                null
            }

            if (resultList != null) {
                regularResults = ArrayDeque(resultList.filter {
                    it.isWithinPeriod(applicationDate)
                })
                val oneTimeList = informationRepository.fetchOneTimeInformationList()
                // skip one-time notices that were already marked as read
                oneTimeResults = ArrayDeque(oneTimeList.filter {
                    // A one-time notice is dropped only when its id is in the read map and the
                    // stored value reads as true.
                    !(applicationPropertyRepository.nomuraInfoRead.containsKey(it.id)
                            && applicationPropertyRepository.nomuraInfoRead[it.id].toBoolean())
                }.filter {
                    it.isWithinPeriod(applicationDate)
                })
            }

            // Disposing the previous subscription first keeps repeated runs from stacking
            // handlers.
            disposable.dispose()
            disposable = CompositeDisposable()
            // Every dialog event passes through here, but only DialogResponder dialogs that expose
            // a deferred action are handled.
            DialogManager.dialogSubject.subscribe { (messageId, dialog) ->
                if (dialog is DialogResponder) {
                    dialog.deferredActionType?.let { action ->
                        launchOnMain {
                            when (action.await()) {
                                DialogActionType.OK -> {
                                    // One-time alerts are recorded as read under their id without
                                    // the prefix, and the map is assigned back so the repository
                                    // receives the change.
                                    if (messageId.startsWith("onetime-")) {
                                        val messageIdBase: String = messageId.removePrefix("onetime-")
                                        val readMap: MutableMap<String, String> = applicationPropertyRepository.nomuraInfoRead
                                        readMap[messageIdBase] = "true"
                                        applicationPropertyRepository.nomuraInfoRead = readMap
                                    }
                                    showNextResultDialog(deferred)
                                }
                                DialogActionType.CANCEL, DialogActionType.FORCE_CLOSE, DialogActionType.CLOSE -> throw SasanquaException.UnknownException()
                                else -> Unit
                            }
                        }
                    }
                }

            }.addTo(disposable)
            // The subscription is made before the first alert, so the OK on that alert is also
            // handled.
            showNextResultDialog(deferred)

            // Suspends until showNextResultDialog completes the deferred.
            deferred.await()
        }
    }
}
