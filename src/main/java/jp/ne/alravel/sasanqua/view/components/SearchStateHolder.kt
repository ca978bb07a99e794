package jp.ne.alravel.sasanqua.view.components

import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createStringSubject

/**
 * Holds search state as subjects so observers receive active and query changes. A menu badge uses
 * the same pair: whether it is shown, and its text.
 */
class SearchStateHolder {
    val active = createBooleanSubject()
    val query = createStringSubject()

    val isEnabled get() = active
    val badgeVisibility get() = active
    val value get() = query
    val text get() = query
    val badgeLabel get() = query
}
