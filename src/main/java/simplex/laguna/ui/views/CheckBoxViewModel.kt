/*
 * Keeps a check box's title and checked state in BehaviorSubjects. The title is seeded from the
 * constructor, and toggleChecked flips the checked state unless a lock holds it checked.
 */
package simplex.laguna.ui.views

import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createEmptyOptionalSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.rx.toggle

@RxStateful
open class CheckBoxViewModel (fixTitle: String? = null) {


    @RxState
    var fixTitleSubject : BehaviorSubject<RxOptional<String>> = createEmptyOptionalSubject()
        private set

    // The title under the name the check box UI reads
    val title: BehaviorSubject<RxOptional<String>>
        get() = fixTitleSubject

    @RxState
    var checkedSubject : BehaviorSubject<Boolean> = createBooleanSubject()
        private set

    init {
        // Runs after the subject initializers above, so the optional subject already exists when
        // the title, possibly null, is pushed.
        fixTitleSubject.onNextOptional(fixTitle)
    }
    private var checkLocked : Boolean = false
    fun toggleChecked(checked: Boolean = false) {
        // With the lock set and checked false, an unchecked box is forced to true and a checked
        // one stays as it is; any other call toggles, whatever the argument.
        if (checkLocked && !checked) {
            if (!checkedSubject.requireValue()) {
                checkedSubject.onNext(true)
            }
        }
        else {
            checkedSubject.toggle()
        }
    }
}
