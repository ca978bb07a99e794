// Stand-in for KARTE's configuration (io.karte.android.core.config; not served here): only the
// opt-out default that the app's code reads.
package io.karte.android.core.config

open class Config(val isOptOut: Boolean = false)
