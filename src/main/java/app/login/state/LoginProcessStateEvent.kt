/*
 * Carries one login state type, optionally with a session kept private to the event.
 */
package app.login.state

import jp.ne.alravel.sasanqua.models.Session
import jp.ne.alravel.sasanqua.state.LoginProcessStateType

class LoginProcessStateEvent(private val session: Session? = null, val type: LoginProcessStateType) {

}
