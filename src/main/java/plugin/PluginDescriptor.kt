/*
 * Describes a plugin by name and version, and can be configured with a Tracker.
 */
package plugin

import tracker.Tracker

interface PluginDescriptor {
    val name: String
    val version: String

    fun configure(tracker: Tracker)
    fun isEnabled(): Boolean
}
