/*
 * Stores the current MainActivity through WeakReferenceDelegate behind a nullable property, so
 * every reader must handle null.
 */
package jp.ne.alravel.sasanqua.initialize

import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.utils.WeakReferenceDelegate
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware

/**
 * Main Activity Holder
 */
class MainActivityHolder(override val kodein: Kodein) : KodeinAware {
    private val activityHolder = WeakReferenceDelegate<MainActivity>()
    var activity: MainActivity? by activityHolder
}
