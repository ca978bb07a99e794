/*
 * Carries an error's name and message, either of which may be null.
 */
package jp.ne.alravel.sasanqua.models.quick

data class QuickError(val name: String?, val message: String?)
