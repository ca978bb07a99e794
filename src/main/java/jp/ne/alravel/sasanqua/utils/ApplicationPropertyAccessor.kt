package jp.ne.alravel.sasanqua.utils

/**
 * The application's property store (ApplicationPropertyAccessorImpl), as the settings repository
 * asks for it.
 */
typealias ApplicationPropertyAccessor = PrefStore
