/*
 * Serializable base for home ranking entries, holding an optional message and date.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context

import java.io.Serializable
import java.util.Date

open class HomeRankingInfoViewModel(val message: String?, val dateTime: Date?)
    : Serializable {

    /**
     * The base version ignores the context and returns the stored message, which may be null;
     * subclasses override it to build text from resources.
     */
    open fun getMessage(context: Context): String? {
        return this.message
    }
}
