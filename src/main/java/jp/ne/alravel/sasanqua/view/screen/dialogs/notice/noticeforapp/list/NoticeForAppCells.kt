/*
 * Row views for the three kinds of app notice model. The notification cell and the announcement
 * cell turn their model's date, title, important flag and read state into streams, using the
 * shared helpers above, and pass them to layoutNoticeRow. That layout reports a tap through
 * notifySelected. The empty cell builds its own centred message view and takes no taps.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforapp.list

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import kc.LgView
import kc.ViewStyler
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import simplex.laguna.ui.extensions.fillParent
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.style.addStyleClass
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifySelected
import tuple.DateFormatter
import java.util.Date

/** The date of a notice row, or the placeholder when it has none. */
internal fun noticeRowTime(context: Context, date: Date?): String =
    DateFormatter.format(date, context.getString(R.string.date_pattern_yyyymdhmm))
        ?: context.getString(R.string.date_format_yyyymmddhhmm_default)

/** The title of a notice row; a blank title shows the empty placeholder. */
internal fun noticeRowTitle(context: Context, title: String?): String =
    if (title.isNullOrBlank()) context.getString(R.string.empty_default) else title

/**
 * isImportant is compared with true, so a null value shows no important mark. The unread dot uses
 * isRead, which the view model computes from the device's read marks.
 */
class NoticeForAppNotificationCell(context: Context) :
    BindingListCell<NoticeForAppNotificationCellModel>(context), DelegateOwner {
    override var delegate: CellEventDelegate? = null

    override fun createContentView(uiCtx: UiContext<View>): View = layoutNoticeRow(
        uiCtx, disposable,
        time = vm.map { noticeRowTime(context, it.notice.announceDateTime) },
        title = vm.map { noticeRowTitle(context, it.notice.title) },
        important = vm.map { it.notice.isImportant == true },
        unread = vm.map { !it.isRead },
        onClick = { notifySelected() }
    )
}

/**
 * Unlike notices, the announcement's important flag is used as it is, and the read state comes
 * from the announcement itself.
 */
class NoticeForAppAnnouncementCell(context: Context) :
    BindingListCell<NoticeForAppAnnouncementCellModel>(context), DelegateOwner {
    override var delegate: CellEventDelegate? = null

    override fun createContentView(uiCtx: UiContext<View>): View = layoutNoticeRow(
        uiCtx, disposable,
        time = vm.map { noticeRowTime(context, it.announcement.announceDateTime) },
        title = vm.map { noticeRowTitle(context, it.announcement.title) },
        important = vm.map { it.announcement.isImportant },
        unread = vm.map { !it.announcement.isRead },
        onClick = { notifySelected() }
    )
}

/**
 * This cell does not implement DelegateOwner and sets no click handler, so tapping the empty
 * message does nothing.
 */
class NoticeForAppEmptyCell(context: Context) : BindingListCell<NoticeForAppEmptyCellModel>(context) {
    override fun createContentView(uiCtx: UiContext<View>): View {
        // The container fills its parent, has 16dp of left padding and uses the secondary
        // background colour.
        val container = LgView(ViewBuilder.getContext(uiCtx)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(null)
            fillParent()
            mergeStyle {
                paddingLeft = it.dip(16)
                backgroundColorAttr = R.attr.lg_color_background_secondary
            }
        }
        // The label gets the base layout, font and colour rules plus size5. The text is centred
        // and starts 12dp below the top of the row.
        val labelRule = mergeRules(LabelStyle.baseLayout, LabelStyle.baseFont, LabelStyle.baseColor, mergeRules(LabelStyle.size5, null))
        val label = AppCompatTextView(ViewBuilder.getContext(container)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(labelRule)
            addStyleClass("text-align-center")
            setMarginTop(context.dip(12))
        }
        // The text comes from StringResources.formatMessage using the model's messageRes. For
        // example, the view model passes M1100 for an empty notification list and M1101 for an
        // empty announcement list.
        vm.map { StringResources.formatMessage(context, it.messageRes) }.subscribe(RxTextView.text(label)).addTo(disposable)
        ViewBuilder.addView(container, label)
        ViewBuilder.addView(uiCtx, container)
        return container
    }
}
