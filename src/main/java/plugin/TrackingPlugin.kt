package plugin

/**
 * Marks a settings class as a tracking plugin; it declares no members.
 */
interface TrackingPlugin
