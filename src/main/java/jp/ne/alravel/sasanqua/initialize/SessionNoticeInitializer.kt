/*
 * Runs as a startup step that clears the stored login session and resets the home screen's initial
 * notice state. Both holders are injected from Kodein.
 */
package jp.ne.alravel.sasanqua.initialize

import jp.ne.alravel.sasanqua.state.LoginSessionHolder
import jp.ne.alravel.sasanqua.view.screen.home.HomeInitializeNoticeStateHolder
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.util.initializer.InitializeContext
import simplex.laguna.util.initializer.Initializer

class SessionNoticeInitializer(override val kodein: Kodein) : Initializer, KodeinAware {

    private val loginSessionHolder by instance<LoginSessionHolder>()
    private val homeInitializeNoticeStateHolder by instance<HomeInitializeNoticeStateHolder>()

    /**
     * Ignores the context and runs the two resets in order. This step sits before LoginInitializer
     * in createInitializers.
     */
    override suspend fun CoroutineScope.run(context: InitializeContext) {
        loginSessionHolder.clearSession()
        homeInitializeNoticeStateHolder.reset()
    }
}
