/*
 * Holds stock search state as three subjects: query text, an optional result string and a loading
 * flag.
 */
package jp.ne.alravel.sasanqua.view.components

import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createRxOptionalSubject
import simplex.laguna.core.rx.createStringSubject

class StockSearchViewModel {
    val query = createStringSubject()
    val queryResult = createRxOptionalSubject<String>()
    val loading = createBooleanSubject()
}
