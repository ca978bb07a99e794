package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import kotlinx.coroutines.CoroutineScope

// Coroutine body that runs the presenter's follow list observation.
fun FollowPresenter.observeFollowListBlock(): suspend CoroutineScope.() -> Unit = {
    loadingData()
}
