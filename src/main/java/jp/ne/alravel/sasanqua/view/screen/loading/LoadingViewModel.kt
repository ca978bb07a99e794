package jp.ne.alravel.sasanqua.view.screen.loading

/**
 * The loading screen's state: the login method its automatic login uses.
 */
typealias LoadingViewModel = LoginMethodHolder
