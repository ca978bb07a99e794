/*
 * Copies the "chart_settings" assets through the copyAssets extension on the application Context
 * taken from Kodein, as an initializer step that marks itself skippable.
 */
package jp.ne.alravel.sasanqua.initialize

import android.content.Context
import app.crypto.copyAssets
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.util.initializer.InitializeContext
import simplex.laguna.util.initializer.Initializer

class ChartSettingsInitializer(override val kodein: Kodein) : Initializer, KodeinAware {
    private val appContext: Context by instance()

    /**
     * The getter returns true on every read, so the initializer framework always sees this step as
     * skippable.
     */
    override val isSkippable: Boolean get() = true

    override suspend fun CoroutineScope.run(context: InitializeContext) {
        appContext.copyAssets("chart_settings")
    }
}
