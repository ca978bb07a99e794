/*
 * Tracks which home-screen data sections are already cached and when the cache was last refreshed.
 * Expiry is judged from lastUpdatedDate against timeToLive. resetCache clears every flag and
 * stamps a new time. saveState and restoreState carry the ten flags through an Android Bundle, so
 * cached sections survive a configuration change. lastUpdatedDate is not written to the Bundle, so
 * a freshly built holder reports expired until resetCache gives it a date.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.os.Bundle
import java.util.Date

/**
 * timeToLive is compared directly with a difference of Date.time values, so it is read as
 * milliseconds.
 */
internal class HomePresenterCacheHolder(private val timeToLive: Int) {

    companion object {

        /**
         * Each key must be the same in saveState and restoreState, or that flag silently restores
         * as false.
         */
        private const val IS_CURRENT_DATE_TIME_CACHED_KEY =
            "HomePresenterCacheHolder#isCurrentDateTimeCached"

        private const val IS_WEEKLY_LETTER_CACHED_KEY =
            "IS_WEEKLY_LETTER_CACHED_KEY"

        private const val IS_SETTLEMENT_SCHEDULE_CACHED_KEY =
            "HomePresenterCacheHolder#isSettlementScheduleCached"

        private const val IS_EVENT_CACHED_KEY =
            "HomePresenterCacheHolder#isEventCached"

        private const val IS_FINTOS_NEWS_CACHED_KEY =
            "HomePresenterCacheHolder#isFintosNewsCached"

        private const val IS_CURRENT_ASSET_CACHED_KEY =
            "HomePresenterCacheHolder#isCurrentAssetCached"

        private const val IS_WRAP_ASSET_CACHED_KEY =
            "HomePresenterCacheHolder#isWrapAssetCached"

        private const val IS_TRANSITION_DEPOSIT_CACHED_KEY =
            "HomePresenterCacheHolder#isTransitionDepositCached"

        private const val IS_BUYING_POWER_CACHED_KEY =
            "HomePresenterCacheHolder#isBuyingPowerCached"

        private const val IS_FOREIGN_STOCK_POWER_CACHED_KEY =
            "HomePresenterCacheHolder#isForeignStockPowerCached"

    }

    /**
     * Null means no refresh has happened yet, and isExpired treats that as expired.
     */
    var lastUpdatedDate: Date? = null

    var isCurrentDateTimeCached: Boolean = false

    var isWeeklyLetterCached: Boolean = false

    var isSettlementScheduleCached: Boolean = false

    var isEventCached: Boolean = false

    var isFintosNewsCached: Boolean = false

    var isCurrentAssetCached: Boolean = false

    var isWrapAssetCached: Boolean = false

    var isTransitionDepositCached: Boolean = false

    var isBuyingPowerCached: Boolean = false

    var isForeignStockPowerCached: Boolean = false

    /**
     * Passing null clears the timestamp as well as the flags, so the next isExpired call returns
     * true.
     */
    fun resetCache(date: Date?) {
        isCurrentDateTimeCached = false
        isWeeklyLetterCached = false
        isSettlementScheduleCached = false
        isEventCached = false
        isFintosNewsCached = false
        isCurrentAssetCached = false
        isWrapAssetCached = false
        isTransitionDepositCached = false
        isBuyingPowerCached = false
        isForeignStockPowerCached = false
        lastUpdatedDate = date
    }

    /**
     * Expired only when strictly more than timeToLive milliseconds have passed. With timeToLive
     * 60000 and a last update at 10000, a date of 70000 gives 60000 and is not expired, while
     * 70001 is. A date earlier than the last update gives a negative gap and is never expired.
     */
    fun isExpired(date: Date): Boolean {
        val lastUpdated = lastUpdatedDate ?: return true
        val subtractionDate = date.time - lastUpdated.time
        return subtractionDate > timeToLive
    }

    /**
     * A null Bundle, as on a first launch, resets every flag to false. A missing key also yields
     * false, because Bundle.getBoolean defaults to false.
     */
    fun restoreState(savedInstanceState: Bundle?) {
        isCurrentDateTimeCached = savedInstanceState?.getBoolean(
            IS_CURRENT_DATE_TIME_CACHED_KEY
        ) ?: false
        isWeeklyLetterCached = savedInstanceState?.getBoolean(
            IS_WEEKLY_LETTER_CACHED_KEY
        ) ?: false
        isSettlementScheduleCached = savedInstanceState?.getBoolean(
            IS_SETTLEMENT_SCHEDULE_CACHED_KEY
        ) ?: false
        isEventCached = savedInstanceState?.getBoolean(
            IS_EVENT_CACHED_KEY
        ) ?: false
        isFintosNewsCached = savedInstanceState?.getBoolean(
            IS_FINTOS_NEWS_CACHED_KEY
        ) ?: false
        isCurrentAssetCached = savedInstanceState?.getBoolean(
            IS_CURRENT_ASSET_CACHED_KEY
        ) ?: false
        isWrapAssetCached = savedInstanceState?.getBoolean(
            IS_WRAP_ASSET_CACHED_KEY
        ) ?: false
        isTransitionDepositCached = savedInstanceState?.getBoolean(
            IS_TRANSITION_DEPOSIT_CACHED_KEY
        ) ?: false
        isBuyingPowerCached = savedInstanceState?.getBoolean(
            IS_BUYING_POWER_CACHED_KEY
        ) ?: false
        isForeignStockPowerCached = savedInstanceState?.getBoolean(
            IS_FOREIGN_STOCK_POWER_CACHED_KEY
        ) ?: false
    }

    /**
     * Writes only the ten flags. The timestamp and timeToLive are left for the owner to rebuild.
     */
    fun saveState(outState: Bundle) {
        outState.putBoolean(
            IS_CURRENT_DATE_TIME_CACHED_KEY,
            isCurrentDateTimeCached
        )
        outState.putBoolean(
            IS_WEEKLY_LETTER_CACHED_KEY,
            isWeeklyLetterCached
        )
        outState.putBoolean(
            IS_SETTLEMENT_SCHEDULE_CACHED_KEY,
            isSettlementScheduleCached
        )
        outState.putBoolean(
            IS_EVENT_CACHED_KEY,
            isEventCached
        )
        outState.putBoolean(
            IS_FINTOS_NEWS_CACHED_KEY,
            isFintosNewsCached
        )
        outState.putBoolean(
            IS_CURRENT_ASSET_CACHED_KEY,
            isCurrentAssetCached
        )
        outState.putBoolean(
            IS_WRAP_ASSET_CACHED_KEY,
            isWrapAssetCached
        )
        outState.putBoolean(
            IS_TRANSITION_DEPOSIT_CACHED_KEY,
            isTransitionDepositCached
        )
        outState.putBoolean(
            IS_BUYING_POWER_CACHED_KEY,
            isBuyingPowerCached
        )
        outState.putBoolean(
            IS_FOREIGN_STOCK_POWER_CACHED_KEY,
            isForeignStockPowerCached
        )
    }

}
