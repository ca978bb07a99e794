package jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.code

import io.reactivex.subjects.BehaviorSubject as a_2

/**
 * Holds the entered code and display text read by the presenter.
 */
class OneTimePasswordCodeViewModel {
    val codeSubject: a_2<String> = a_2.create()
    val displaySubject: a_2<String> = a_2.create()

    /** The entered code and display name, under the names the screen binds its fields to. */
    val codeText: a_2<String> get() = codeSubject
    val displayText: a_2<String> get() = displaySubject
}
