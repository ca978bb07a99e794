package jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.code

import io.reactivex.subjects.BehaviorSubject

/**
 * Holds the entered code and display text read by the presenter.
 */
class OneTimePasswordCodeViewModel {
    val codeSubject: BehaviorSubject<String> = BehaviorSubject.create()
    val displaySubject: BehaviorSubject<String> = BehaviorSubject.create()

    /** The entered code and display name, under the names the screen binds its fields to. */
    val codeText: BehaviorSubject<String> get() = codeSubject
    val displayText: BehaviorSubject<String> get() = displaySubject
}
