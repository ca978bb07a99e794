package jp.ne.alravel.sasanqua.view.screen.menu.userpolicy

import jp.ne.alravel.sasanqua.view.screen.menu.ScreenViewModel
import simplex.laguna.core.rx.createBooleanSubject

/**
 * The presenter's onLoad sets this from the forAgree router parameter.
 */
class UserPolicyViewModel : ScreenViewModel() {
    val agreedSubject = createBooleanSubject()

    /** Whether the screen asks for agreement, under the name the UI reads it by. */
    val forAgree get() = agreedSubject
}
