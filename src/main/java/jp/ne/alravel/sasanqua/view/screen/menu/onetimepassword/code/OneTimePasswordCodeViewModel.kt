package jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.code

import io.reactivex.subjects.BehaviorSubject as a_2

/**
 * Holds the entered code and display text read by the presenter.
 */
class OneTimePasswordCodeViewModel {
    val codeSubject: a_2<String> = a_2.create()
    val displaySubject: a_2<String> = a_2.create()
}
