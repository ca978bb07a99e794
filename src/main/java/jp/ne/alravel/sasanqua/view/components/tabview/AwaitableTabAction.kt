/*
 * Declares a tab action that callers can suspend on until it completes.
 */
package jp.ne.alravel.sasanqua.view.components.tabview

interface AwaitableTabAction {
    suspend fun await()
}
