/*
 * Holds the edit screen's state as Rx subjects: the entry being edited, the name being typed, and
 * a derived stream that tells whether saving is allowed.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.editdetail

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.OneTimePasswordInfo
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.createStringSubject

@RxStateful
class OneTimePasswordEditDetailViewModel {
    val selectedInfo = createOptionalSubject<OneTimePasswordInfo>()
    @RxState
    val editingDisplayName: BehaviorSubject<String> = createStringSubject()
    // Saving is allowed only for a non-blank name that differs from the selected entry's name
    val canSave: Observable<Boolean> = editingDisplayName.withLatestFrom(selectedInfo,
        BiFunction<String, RxOptional<OneTimePasswordInfo>, Boolean> { display, info ->
            val optionalInfo = info.value
            // With a selected name "Bank", typing "  " or "Bank" gives false and "Bank 2" gives
            // true; with an empty selection the name is compared with null, so any non-blank text
            // gives true.
            when {
                display.isBlank() -> false
                display == optionalInfo?.displayName -> false
                else -> true
            }
        })
}
