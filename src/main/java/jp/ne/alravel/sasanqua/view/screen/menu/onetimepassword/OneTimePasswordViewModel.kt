/*
 * Combines the token list and the current time into display cells, regenerating every code
 * whenever either one changes.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword

import io.reactivex.subjects.BehaviorSubject

import io.reactivex.Observable

class OneTimePasswordViewModel() {
    val infosSubject: BehaviorSubject<List<OneTimePasswordInfo>> = BehaviorSubject.createDefault(emptyList())

    /** The registered tokens, under the name the screen reads them by. */
    val oneTimePasswordInfoList: BehaviorSubject<List<OneTimePasswordInfo>> get() = infosSubject
    val timeSubject: BehaviorSubject<Long> = BehaviorSubject.createDefault(OneTimePassword.currentTimeSeconds())
    /**
     * Both subjects start with values, so a subscriber gets a list at once, which stays empty
     * until tokens are pushed.
     */
    val oneTimePasswordCellModels: Observable<List<OneTimePasswordCell>> = Observable.combineLatest(
            infosSubject,
            timeSubject,
            { infos: List<OneTimePasswordInfo>, time: Long ->
                infos.map {
                    // generateCode divides the time by 30, so cells at 59 s and 60 s hold
                    // different codes.
                    OneTimePasswordCell(
                            OneTimePassword.generateCode(it.key, time),
                            it.displayName,
                            time
                    )
                }
            })

    val cellModels: Observable<List<OneTimePasswordCell>> get() = oneTimePasswordCellModels
}
