/*
 * A plugin contract for named components that receive and handle Android intents.
 */
package plugin

import android.content.Intent

interface IntentHandler : NamedPlugin {
    fun handleIntent(intent: Intent)
}
