/*
 * Adds non-suspending wrappers to QuickStreamerClient. Each one starts the matching suspend call
 * through launchOnMain and returns its Job, so plain callers can fire the call and still join or
 * cancel it.
 */
@file:JvmName("QuickStreamerClientKt")

package jp.ne.alravel.sasanqua.websocket

import kotlinx.coroutines.Job
import simplex.laguna.core.coroutine.launchOnMain

@Suppress("unused")
fun QuickStreamerClient.unsubscribeIndexDetached(subscription: QuickStreamerSubscription): Job {
    return launchOnMain { unsubscribeIndex(subscription) }
}

@Suppress("unused")
fun QuickStreamerClient.unsubscribeListDetached(subscription: QuickStreamerSubscription): Job {
    return launchOnMain { unsubscribeList(subscription) }
}

@Suppress("unused")
fun QuickStreamerClient.unsubscribeDetailDetached(subscription: QuickStreamerSubscription): Job {
    return launchOnMain { unsubscribeDetail(subscription) }
}

/**
 * Goes through refreshContext, which in turn calls refreshContextIfNeed.
 */
@Suppress("unused")
fun QuickStreamerClient.refreshContextIfNeedDetached(): Job {
    return launchOnMain { refreshContext() }
}
