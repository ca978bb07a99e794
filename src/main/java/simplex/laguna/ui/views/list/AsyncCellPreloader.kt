/*
 * Contract for preparing a cell asynchronously in a given scope, returning a Deferred or null,
 * with release and reset hooks.
 */
package simplex.laguna.ui.views.list

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

interface AsyncCellPreloader {
    suspend fun prepareCell(scope: CoroutineScope, control: BindListViewRefreshControl, cell: SectionModelPair?, index: Int): Deferred<*>?
    fun releaseCell()
    fun resetCell()
}
