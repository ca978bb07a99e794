/*
 * Runs as a startup step that resets the streaming connection: it asks the client to reconnect,
 * drops the stored WebSocket session, then closes the client. Only the close step is guarded, so
 * errors from reconnect or disconnect leave the step. A failed close is shown to the user through
 * the global error handler, but only while the context provider holds a MainActivity.
 */
package jp.ne.alravel.sasanqua.initialize

import java.util.concurrent.CancellationException
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.errors.GlobalExceptionHandler
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.repository.QuickWebSocketSessionRepository
import jp.ne.alravel.sasanqua.websocket.QuickStreamerClient
import jp.ne.alravel.sasanqua.websocket.QuickStreamerContextProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.supervisorScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.util.initializer.InitializeContext
import simplex.laguna.util.initializer.Initializer

class QuickStreamerInitializer(override val kodein: Kodein): Initializer, KodeinAware {
    private val quickStreamerClient by instance<QuickStreamerClient>()

    private val quickStreamerContextProvider by instance<QuickStreamerContextProvider>()

    private val quickWebSocketSessionRepository by instance<QuickWebSocketSessionRepository>()

    private val globalExceptionHandler by instance<GlobalExceptionHandler>()

    override suspend fun CoroutineScope.run(context: InitializeContext) {
        supervisorScope {
            quickStreamerClient.reconnect()
            quickWebSocketSessionRepository.disconnect()
            try {
                quickStreamerClient.close()
            }catch (cancellation: CancellationException) {
                return@supervisorScope
            } catch (contextEx: SasanquaException.QuickStreamerContextProviderHasNoActivityException) {
                return@supervisorScope
            } catch (ex: Exception) {
                val activity = (quickStreamerContextProvider.activity as? MainActivity) ?: return@supervisorScope
                globalExceptionHandler.showError(activity, SasanquaException.QuickStreamClientException())
            }
        }
    }
}
