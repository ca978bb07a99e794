package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforcustomer

/**
 * Loads the customer notices into the shared state: the list, the unread count of the tab badge,
 * and the completed flag (which enables the empty message). Without [forceUpdate] a list already
 * loaded is kept.
 */
suspend fun NoticeForCustomerSource.load(forceUpdate: Boolean) {
    val state = sharedState ?: return
    if (!forceUpdate && state.completed.value == true) return
    state.loading.onNext(true)
    try {
        val contents = userRepository.fetchNoticeForCustomer().contents.orEmpty()
        state.contents.onNext(contents)
        state.badgeCount.onNext(contents.count { it.isRead != true })
        state.completed.onNext(true)
    } finally {
        state.loading.onNext(false)
    }
}

/** Marks one notice read in the shared state, so its dot and the tab badge update at once. */
fun NoticeForCustomerSource.markRead(id: String) {
    val state = sharedState ?: return
    val contents = state.contents.value.orEmpty().map { if (it.id == id) it.copy(isRead = true) else it }
    state.contents.onNext(contents)
    state.badgeCount.onNext(contents.count { it.isRead != true })
}
