package jp.ne.alravel.sasanqua.state

/**
 * The login state and session, under the name the initializers and screens ask for.
 */
typealias LoginSessionHolder = app.login.state.LoginSessionManager
