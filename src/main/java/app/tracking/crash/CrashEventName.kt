package app.tracking.crash

import io.karte.android.tracking.EventName

/**
 * Karteのイベント名を定義します。
 * @property value イベント名
 */
internal class CrashEventName(override val value: String = "native_app_crashed") : EventName
