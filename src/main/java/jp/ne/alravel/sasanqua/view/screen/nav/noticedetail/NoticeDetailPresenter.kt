/*
 * Shows one notice and opens its external links. bindNotice passes the notice fields into the view
 * model's subjects, turning a null important flag into false and null pages into an empty list. It
 * also stores the category in a plain field. openPage reads that category to send a tracking
 * event, so it only tracks after bindNotice has run. It then opens the page either through the SSO
 * link route or directly through the URL opener.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.noticedetail

import android.content.Context
import java.util.Date
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.NoticeCategory
import jp.ne.alravel.sasanqua.models.ExternalPage
import jp.ne.alravel.sasanqua.repository.AuthenticationRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.utils.SsoLinkOpener
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.noticeCategoryEvent
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.onNextOptional

class NoticeDetailPresenter(
    private val urlOpenable: ExternalUrlOpener,
    override val kodein: Kodein,
    private val context: Context?,
    private val vm: NoticeDetailViewModel,
    private val apiHandler: ApiLoadingSupport
) : KodeinAware, SsoLinkOpener {

  private val trackingUtil: TrackingUtil by instance()
  /**
   * The repository comes from Kodein, and the two getters below hand back constructor arguments;
   * these three members satisfy SsoLinkOpener, which openUrlWithSsoOnlinePlus relies on.
   */
  override val ssoRepository: AuthenticationRepository by instance()
  override val mixin: ApiLoadingSupport
    get() = this.apiHandler
  override val urlOpener: ExternalUrlOpener
    get() = this.urlOpenable

  /**
   * 外部リンクを開く
   */
  fun openPage(page: ExternalPage) {
    // A page with no URL does nothing at all, not even tracking.
    val url = page.url ?: return
    // A category event is sent only when there is a context and bindNotice has set a non-null
    // category.
    if (context != null) {
      vm.category?.let {
        trackingUtil.trackEventWhenReady(TrackingEvent.noticeCategoryEvent(context, it))
      }
    }
    val param = page.onlinePlusSsoParam
    // The SSO route is taken whenever the page carries an SSO parameter; otherwise the plain URL
    // opener is used.
    when {
      param != null -> openUrlWithSsoOnlinePlus(param, url)
      else -> urlOpener.openUrl(url)
    }
  }

  /**
   * お知らせ情報をViewModelの各Subjectにバインドする
   *
   * @param announceDateTime お知らせ公開日時
   * @param body お知らせ説明文
   * @param title お知らせタイトル
   */
  fun bindNotice(
      announceDateTime: Date?,
      body: String?,
      title: String?,
      isImportant: Boolean?,
      externalPages: List<ExternalPage>?,
      category: NoticeCategory?
  ) {
    // Null date, body or title values still reach the subjects, and the mapping extensions replace
    // them with default strings.
    vm.noticeTimeSubject.onNextOptional(announceDateTime)
    vm.noticeBodySubject.onNextOptional(body)
    vm.noticeTitleSubject.onNextOptional(title)
    vm.isImportant.onNext(isImportant ?: false)
    vm.externalPages.onNext(externalPages ?: emptyList())
    // The category goes in a plain field rather than a subject, because only openPage reads it.
    vm.category = category
  }
}
