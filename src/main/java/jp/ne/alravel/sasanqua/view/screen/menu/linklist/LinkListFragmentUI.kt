/*
 * Builds the link list screen in code: a full-size frame holds a flex column whose scroll view
 * wraps one bold section header and a run of tappable link rows. Each row hands a fixed
 * ExternalUrl constant to the presenter. createView fills each view before attaching it to its
 * parent, working from the list outward and ending by adding the root to the Anko context. Toolbar
 * setup puts in a close icon so the screen behaves as a closable modal.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.linklist

import android.graphics.Typeface
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaOverflow
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import org.jetbrains.anko.dip as dipInt
import kc.LgView as FlexLayout
import kc.StyledFrameLayout
import kc.yogaNode
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.view.components.iconListView
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.menu.SpacedLayout
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.ObservableScrollView

class LinkListFragmentUI(vm: LinkListViewModel, presenter: LinkListPresenter) :
  SpacedLayout(vm, presenter), NavigationToolbarListener {

  /**
   * Typed reference the row click handlers use to reach openUrl.
   */
  private val linkListPresenter: LinkListPresenter = presenter

  /**
   * Rows appear in the order they are added to manager, below the single header, and each tap
   * opens the URL named in its lambda.
   */
  private fun layoutHomePage(manager: ViewManager) {
    layoutSectionHeader(manager, R.string.link_section_header_homepage)
    manager.iconListView(
      R.string.link_label_privacy_policy,
      "SS_LINK",
      textRule = styleOf {
        setColorAttr(R.attr.lg_color_primary_text)
      },
      bordered = true
    ) {
      linkListPresenter.openUrl(ExternalUrl.PRIVACY_POLICY)
    }

    manager.iconListView(
      R.string.link_label_best_execution_policy,
      "SS_LINK",
      textRule = styleOf {
        setColorAttr(R.attr.lg_color_primary_text)
      },
      bordered = true
    ) {
      linkListPresenter.openUrl(ExternalUrl.BEST_EXECUTION_POLICY)
    }

    manager.iconListView(
      R.string.link_label_contractual_conditions,
      "SS_LINK",
      textRule = styleOf {
        setColorAttr(R.attr.lg_color_primary_text)
      },
      bordered = true
    ) {
      linkListPresenter.openUrl(ExternalUrl.CONTRACTUAL_CONDITIONS)
    }

    manager.iconListView(
      R.string.link_label_notes_on_investmentInfo,
      "SS_LINK",
      textRule = styleOf {
        setColorAttr(R.attr.lg_color_primary_text)
      },
      bordered = true
    ) {
      linkListPresenter.openUrl(ExternalUrl.NOTES_ON_INVESTMENTINFO)
    }

    // the last row uses the default separator setting
    manager.iconListView(
      R.string.link_label_hp,
      "SS_LINK",
      textRule = styleOf {
        setColorAttr(R.attr.lg_color_primary_text)
      }
    ) {
      linkListPresenter.openUrl(ExternalUrl.NOMURA_HP)
    }
  }

  /**
   * Builds the header as a horizontal flex row with 16dp side padding, 32dp above and 12dp below,
   * on the secondary background color.
   */
  private fun layoutSectionHeader(manager: ViewManager, titleRes: Int) {
    val header = FlexLayout(ViewBuilder.getContext(manager))
    header.yogaNode.setEnabled(true)
    header.applyStyle(null)
    header.mergeStyle {
      setFlexDirection(YogaFlexDirection.ROW)
      setPaddingHorizontal(it.dip(16f))
      setBackgroundColorAttr(R.attr.lg_color_background_secondary)
      setPaddingTop(it.dipInt(32))
      setPaddingBottom(it.dipInt(12))
    }
    // The label style is assembled from the shared label font, color, base and size rules, then
    // made bold and set to grow so the text fills the row.
    val sizeRule = combine(LabelStyle.labelSize, null)
    val labelRule = combine(LabelStyle.labelFont, LabelStyle.labelColor, LabelStyle.labelBase, sizeRule)
    val label = AppCompatTextView(ViewBuilder.getContext(header))
    label.yogaNode.setEnabled(true)
    label.applyStyle(labelRule)
    label.isHorizontalScrollBarEnabled = false
    label.isVerticalScrollBarEnabled = false
    label.setText(titleRes)
    label.mergeStyle {
      setFlexGrow(1f)
      setTypeface(Typeface.DEFAULT_BOLD)
    }
    // The label joins the header before the header is added to manager, so the header is complete
    // when it is attached.
    ViewBuilder.addView(header, label)
    ViewBuilder.addView(manager, header)
  }

  /**
   * Returns the frame root after also adding it to the Anko context ui.
   */
  override fun createView(ui: UiContext<Any>): View {
    val containerStyle = ViewStyle.fragmentContainer
    val root = StyledFrameLayout(ViewBuilder.getContext(ui))
    root.yogaNode.setEnabled(true)
    root.applyStyle(containerStyle)
    root.mergeStyle {
      setBackgroundColorAttr(R.attr.lg_color_clear)
    }
    val content = FlexLayout(ViewBuilder.getContext(root))
    content.yogaNode.setEnabled(true)
    content.applyStyle(null)
    content.setFlexGrow2()
    val scrollView = ObservableScrollView(ViewBuilder.getContext(content))
    scrollView.yogaNode.setEnabled(true)
    scrollView.applyStyle(null)
    scrollView.yogaNode.setEnabled(true)
    scrollView.setFlexGrow2()
    // A zero base height combined with flex grow lets the scroll view take only the space left in
    // content. SCROLL overflow then lets a long list run past that height instead of stretching
    // the layout.
    scrollView.yogaNode.setHeight(0f)
    scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
    scrollView.setFlexGrow2()
    scrollView.mergeStyle {
      setBackgroundColorAttr(R.attr.lg_color_background_secondary)
    }
    val list = FlexLayout(ViewBuilder.getContext(scrollView))
    list.yogaNode.setEnabled(true)
    list.applyStyle(null)
    layoutHomePage(list)
    // addColumn is called after the rows are laid out and receives 36dp converted to pixels for
    // the list's context.
    addColumn(list, list.context.dip(36f))
    // Views are attached from the inside out: list into the scroll view, the scroll view into
    // content, content into root, and root into ui.
    ViewBuilder.addView(scrollView, list)
    ViewBuilder.addView(content, scrollView)
    ViewBuilder.addView(root, content)
    ViewBuilder.addView(ui, root)
    return root
  }

  /**
   * Uses the shared closable-modal toolbar setup with the navigation bar close icon.
   */
  override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
    owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)
  }
}
