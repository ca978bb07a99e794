/*
 * Reports opt-out status: once optOut sets the shared companion flag, every instance returns true;
 * otherwise the "opt_out" key is read from the repository along with config.isOptOut.
 */
package app.optout

import app.repository.KeyValueRepository
import io.karte.android.core.config.Config

class OptOutManager(
    private val config: Config,
    private val repository: KeyValueRepository
) {
    companion object {
        private var optedOut: Boolean = false

        fun optOut() {
            optedOut = true
        }
    }

    fun isOptedOut(): Boolean {
        if (optedOut) return true
        return repository.get("opt_out", config.isOptOut)
    }
}
