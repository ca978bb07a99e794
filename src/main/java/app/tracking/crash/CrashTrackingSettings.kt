/*
 * Crash tracking plugin settings. isEnabled starts false and can only be set inside this class.
 */
package app.tracking.crash

import plugin.TrackingPlugin

/**
 * クラッシュトラッキングの設定を定義します。
 */
class CrashTrackingSettings : TrackingPlugin {
    var isEnabled = false
        private set

    companion object
}
