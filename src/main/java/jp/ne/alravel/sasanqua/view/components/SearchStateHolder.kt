package jp.ne.alravel.sasanqua.view.components

import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createStringSubject

/**
 * Holds search state as subjects so observers receive active and query changes.
 */
class SearchStateHolder {
    val active = createBooleanSubject()
    val query = createStringSubject()
}
