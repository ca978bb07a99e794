package app.tracking.crash

import io.karte.android.tracking.Event

/**
 * Karteのイベントを定義します。
 * @param values イベントのパラメータ
 */
internal class CrashEvent(values: Map<String, Any?>) : Event(CrashEventName(), values)
