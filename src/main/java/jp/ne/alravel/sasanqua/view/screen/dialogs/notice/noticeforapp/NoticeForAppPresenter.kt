/*
 * Drives a notice dialog that holds two lists: app notifications with their per-category read
 * state, and announcements. Each list is loaded through the loading handler into a view-model
 * subject. Loads run from lifecycle effects registered with an empty dependency list, and again
 * when the selected tab changes. A failed load pushes an empty optional to its subject and then
 * rethrows. Taps on cells are split by cell type, marked read, tracked and routed to a detail
 * screen, while reloadAsync runs both loads at once.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforapp

import android.content.Context
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.NoticeCategory
import jp.ne.alravel.sasanqua.enums.NoticeForAppViewType
import simplex.laguna.ui.views.list.selectionEvents
import jp.ne.alravel.sasanqua.service.NoticeForAppCacheHolder
import jp.ne.alravel.sasanqua.usecase.getannouncementlist.GetAnnouncementListUseCase
import notice.NoticeUseCase as GetNoticeListUseCase
import notice.fetchShortTimeoutNotices
import app.notice.ReadNoticeListUseCase as GetReadNoticeUseCase
import app.readnotice.ReadNoticeUseCase as MarkAsReadUseCase
import app.announcement.read.MarkAnnouncementReadUseCase as MarkAsReadAnnouncementUseCase
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforapp.list.NoticeForAppAnnouncementCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforapp.list.NoticeForAppNotificationCellModel
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.noticeEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect

/**
 * Context and router may be null; when they are, notice tracking, the header title and navigation
 * are skipped, but marking as read still runs.
 */
class NoticeForAppPresenter(
  override val kodein: Kodein,
  private val context: Context?,
  private val vm: NoticeForAppViewModel,
  private val apiHandler: ApiLoadingSupport,
  private val router: Navigator?) : KodeinAware {
  /**
   * Each dependency is resolved lazily from kodein on first access through the instance()
   * delegate.
   */
  private val cacheHolder: NoticeForAppCacheHolder by instance()
  private val trackingUtil: TrackingUtil by instance()
  private val getReadNoticeUseCase: GetReadNoticeUseCase by instance()
  private val getNoticeListUseCase: GetNoticeListUseCase by instance()
  private val getAnnouncementListUseCase: GetAnnouncementListUseCase by instance()
  private val markAsReadUseCase: MarkAsReadUseCase by instance()
  private val markAsReadAnnouncementUseCase: MarkAsReadAnnouncementUseCase by instance()

  private suspend fun load() {
    try {
      // The read pairs are set before the list is emitted, and the cache is stored only after a
      // successful emit; any exception leaves the cache untouched.
      val noticeList = getNoticeListUseCase.fetchShortTimeoutNotices()
      // The cast is unchecked, so a list with other element types fails only later, where its
      // pairs are read.
      @Suppress("UNCHECKED_CAST")
      val categoryList = getReadNoticeUseCase.invokeObject(Unit) as List<Pair<String, NoticeCategory>>
      vm.setCategoryPairs(categoryList)
      vm.notificationsSubject.onNextOptional(noticeList)
      cacheHolder.store(noticeList)
    } catch (e: Exception) {
      // Clears the notification list for the view, then rethrows so the loading wrapper sees the
      // failure.
      vm.notificationsSubject.onNextOptional(null)
      throw e
    }
  }

  /**
   * Mirrors load for announcements, without a cache or read-state refresh.
   */
  private suspend fun loadAnnouncement() {
    try {
      val actual = getAnnouncementListUseCase.execute()
      vm.announcementsSubject.onNextOptional(actual)
    } catch (e: Exception) {
      vm.announcementsSubject.onNextOptional(null)
      throw e
    }
  }

  private fun onAnnouncementSelected(noticeForAppCellModel: NoticeForAppAnnouncementCellModel) {
    val noticeId = noticeForAppCellModel.announcement.id
    // The whole announcement is passed to consume, and the same object is handed to the detail
    // screen under the key "announcement".
    markAsReadAnnouncementUseCase.consume(noticeForAppCellModel.announcement)
    val event = TrackingEvent.onTapAnnouncement(noticeId)
    trackingUtil.trackEvent(event)
    val params = mapOf("announcement" to noticeForAppCellModel.announcement)
    router?.navigate("nav/announcement_detail", params)
  }

  private fun onNoticeSelected(noticeForAppCellModel: NoticeForAppNotificationCellModel) {
    // A notice lacking originalId or category is ignored entirely: it is not marked read, tracked
    // or opened.
    val noticeId: String = noticeForAppCellModel.notice.originalId ?: return
    val category = noticeForAppCellModel.notice.category ?: return
    // Marking as read is best effort and never blocks navigation.
    try {
      // Saves the (originalId, category) pair, then reloads every read pair so the list can show
      // the new read state.
      markAsReadUseCase.saveReadNotice(noticeId to category)
      @Suppress("UNCHECKED_CAST")
      vm.setCategoryPairs(getReadNoticeUseCase.invokeObject(Unit) as List<Pair<String, NoticeCategory>>)
    } catch (e: Exception) {
      null
    }
    // The detail screen gets raw notice fields; headerTitle is null when context is null.
    val params = mapOf(
      "announceDateTime" to noticeForAppCellModel.notice.announceDateTime,
      "title" to noticeForAppCellModel.notice.title,
      "body" to noticeForAppCellModel.notice.body,
      "isImportant" to noticeForAppCellModel.notice.isImportant,
      "headerTitle" to context?.getString(R.string.notice_title_noticeForApp),
      "externalPages" to noticeForAppCellModel.notice.externalPages,
      "category" to noticeForAppCellModel.notice.category
    )
    context?.also {
      val event = TrackingEvent.noticeEvent(it, noticeId, category)
      trackingUtil.trackEvent(event)
    }
    router?.navigate("nav/notice_detail", params)
  }

  fun observeViewLifecycle(lifecycle: Lifecycle) {
    // The effect has to return a disposable, but the load holds none, so an empty
    // CompositeDisposable is returned.
    lifecycle.useEffect({
      apiHandler.withLoading(
        key = "NoticeForAppPresenter:loadingImportantInfo"
      ) {
        load()
      }
      CompositeDisposable()
    }, listOf())

    lifecycle.useEffect({
      apiHandler.withLoading(
        key = "NoticeForAppPresenter:loadingAnnouncement"
      ) {
        loadAnnouncement()
      }
      CompositeDisposable()
    }, listOf())

    lifecycle.useEffect({
      vm.bindList2()
    }, listOf())

    lifecycle.useEffect({
      // Both selection effects subscribe to the same stream; each keeps only its own cell type
      // through a safe cast and drops the rest with unwrapOptional.
      vm.listItems.selectionEvents()
        .asRxOptionalMapped { (it.target as? NoticeForAppNotificationCellModel) }
        .unwrapOptional()
        .subscribe { cellModel ->
          apiHandler.withPost {
            onNoticeSelected(cellModel)
          }
        }
    }, listOf())

    lifecycle.useEffect({
      vm.listItems.selectionEvents()
        .asRxOptionalMapped { (it.target as? NoticeForAppAnnouncementCellModel) }
        .unwrapOptional()
        .subscribe { cellModel ->
          apiHandler.withPost {
            onAnnouncementSelected(cellModel)
          }
        }
    }, listOf())

    lifecycle.useEffect({
      vm.viewTypeSelect.selectedItem
        .distinctUntilChanged()
        .skip(1)
        .subscribe { optionalViewType ->
          when (optionalViewType.value) {
            NoticeForAppViewType.NOTIFICATION -> {
              // Uses the same loading keys as the initial loads, so both share one loading
              // indicator per list.
              apiHandler.withLoading(
                key = "NoticeForAppPresenter:loadingImportantInfo"
              ) {
                load()
              }
            }
            NoticeForAppViewType.ANNOUNCEMENT -> {
              apiHandler.withLoading(
                key = "NoticeForAppPresenter:loadingAnnouncement"
              ) {
                loadAnnouncement()
              }
            }
            else -> {
            }
          }
        }
    }, listOf())
  }

  /**
   * Example: if the notice load fails and the announcement load succeeds, both are still awaited,
   * the list holds one exception, and that exception is thrown; if both fail, the notice failure
   * is thrown because it comes first.
   */
  suspend fun reloadAsync(coroutineScope: CoroutineScope) = coroutineScope.async {
    supervisorScope {
      // Wait for both loads, then rethrow the first failure, if any.
      val results = listOf(
        apiHandler.withLoadingDeferred(
          scope = coroutineScope, key = "NoticeForAppPresenter:loadingImportantInfo"
        ) {
          load()
        },
        apiHandler.withLoadingDeferred(
          scope = coroutineScope, key = "NoticeForAppPresenter:loadingAnnouncement"
        ) {
          loadAnnouncement()
        }
      ).mapNotNull {
        try {
          it.await()
          null
        } catch (e: Exception) {
          e
        }
      }
      if (results.isNotEmpty()) {
        throw results.first()
      }
    }
  }

  /**
   * Selecting the notification tab triggers load() through the viewTypeSelect effect, but only
   * when the selection actually changes.
   */
  fun selectNotificationTab() {
    vm.viewTypeSelect.selectItem(NoticeForAppViewType.NOTIFICATION)
  }

  companion object
}
