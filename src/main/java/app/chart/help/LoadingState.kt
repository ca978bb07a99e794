/*
 * Holds the loading overlay's visibility flag, which starts as false.
 */
package app.chart.help

import simplex.laguna.core.rx.createBooleanSubject

class LoadingState {

    val loadingVisible = createBooleanSubject(false)

}
