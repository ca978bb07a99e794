/*
 * Runs as a startup step that delegates entirely to the injected TradePasswordService's
 * initialize, ignoring the context.
 */
package jp.ne.alravel.sasanqua.initialize

import jp.ne.alravel.sasanqua.service.TradePasswordService
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.util.initializer.InitializeContext
import simplex.laguna.util.initializer.Initializer

class TradePasswordInitializer(override val kodein: Kodein) : Initializer, KodeinAware {
    /**
     * Resolved lazily from Kodein, so the service is looked up on the first run.
     */
    private val tradePasswordService by instance<TradePasswordService>()

    override suspend fun CoroutineScope.run(context: InitializeContext) {
        tradePasswordService.initialize()
    }
}
