/*
 * Builds a horizontally scrolling strip of tab buttons, one for each notice type in the select
 * view model, on a secondary-background container that is added to the receiver. Each button calls
 * select with its type on click. Each button also subscribes to selectedItem so it shows the
 * selected state and a bold font when its type is the chosen one. These subscriptions go into the
 * disposable that the item builder receives.
 */
package jp.ne.alravel.sasanqua.view.components

import android.graphics.Typeface
import android.view.ViewManager
import android.widget.Button
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.NoticeForAppViewType
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import kc.ViewStyler
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.orDefault
import simplex.laguna.ui.style.addStyleClass
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.initStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleRules
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.utils.onExclusiveClick
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.FlexRowView

/**
 * お知らせ種別の選択ボタンを並べた横スクロールビューを構成する。
 */
fun ViewManager.layoutNoticeForAppTypeCommon(
    selectVm: EnumSelectViewModel<NoticeForAppViewType>,
    onDestroyViewDisposable: CompositeDisposable
) {
    val container = FlexRowView(ViewBuilder.getContext(this))
    ViewStyler.of(container).setEnabled(true)
    container.initStyle(null)
    container.addStyleClass("bg-secondary")
    // The trailing lambda builds the content from the list and disposable that this call supplies,
    // so the tabs come from selectVm.itemList rather than a fixed set.
    container.horizontalCardScrollView(
        selectVm.itemList,
        {
            mergeStyle {
                padding = this@horizontalCardScrollView.context.dip(16)
            }
            id = R.id.lg_scrollable_notice_for_app_view
        },
        onDestroyViewDisposable
    ) { list, disposable ->
        for (noticeForAppViewType in list) {
            // Null entries are skipped, so they produce no tab.
            noticeForAppViewType ?: continue
            val row = FlexRowView(ViewBuilder.getContext(this))
            ViewStyler.of(row).setEnabled(true)
            row.initStyle(null)
            val text = selectVm.convertItem(row.context, noticeForAppViewType)
            val selectTabStyle = ProjectButtonStyle.selectTabStyle
            val button = Button(ViewBuilder.getContext(row))
            ViewStyler.of(button).setEnabled(true)
            button.initStyle(null)
            // The default padding is cleared here, and the horizontal padding is then set only by
            // mergeStyle below.
            button.setPadding(0, 0, 0, 0)
            button.applyStyleRule(mergeStyleRules(ButtonStyle.compat, ButtonStyle.borderless, selectTabStyle))
            // Removing the transformation shows the converted label exactly as returned, without
            // Button's usual all-caps rendering.
            button.transformationMethod = null
            button.text = text
            button.mergeStyle {
                cornerRadius = it.dip(8).toFloat()
                fontSize = it.dimen(R.dimen.lg_font_size_8)
                horizontalPadding = it.dip(12)
                minWidth = it.dip(72)
                height = it.dip(30)
                borderWidth = 0
            }
            button.onExclusiveClick {
                selectVm.select(noticeForAppViewType)
            }
            // If no item is selected, orDefault(false) leaves every tab unselected. For example,
            // when item B is chosen, only B's button gets true and the others get false.
            selectVm.selectedItem
                .mapOptional { it == noticeForAppViewType }
                .orDefault(false)
                .subscribe { selected ->
                    button.isSelected = selected
                    // The typeface follows the same flag, so only the selected tab is bold.
                    button.mergeStyle {
                        typeface = if (selected) {
                            Typeface.DEFAULT_BOLD
                        } else {
                            Typeface.DEFAULT
                        }
                    }
                }.addTo(disposable)
            // Each button sits in its own row, and that row is added to the scroll content.
            ViewBuilder.addView(row, button)
            ViewBuilder.addView(this, row)
        }
    }.id = R.id.notice_for_app_horizontal_view
    ViewBuilder.addView(this, container)
}
