/*
 * Subclassing TypeReference captures the LoginSessionManager type at runtime for Kodein binding
 * lookups.
 */
package jp.ne.alravel.sasanqua.app

import org.kodein.di.TypeReference
import app.login.state.LoginSessionManager

class CallbackTypeToken : TypeReference<LoginSessionManager>()
