/*
 * Subclassing TypeReference captures the LoginSessionManager type at runtime so Kodein bindings
 * can be looked up by it.
 */
package jp.ne.alravel.sasanqua.app

import org.kodein.di.TypeReference
import app.login.state.LoginSessionManager

class AuthTypeToken : TypeReference<LoginSessionManager>()
