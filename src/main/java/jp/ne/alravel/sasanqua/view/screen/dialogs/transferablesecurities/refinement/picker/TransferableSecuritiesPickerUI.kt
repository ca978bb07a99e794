/*
 * Builds the sort picker dialog: a clickable container holding flexible spacers above and below a
 * list with one row per TransferableSecuritiesSortType value. Each row shows the type's name and a
 * circle icon that is filled only for the type equal to the preselected one passed in. Tapping a
 * row passes that type to the presenter, and tapping elsewhere in the container closes the picker.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.refinement.picker

import android.view.ViewGroup
import android.view.ViewManager
import org.jetbrains.anko.AnkoContext as UiContext
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.TransferableSecuritiesSortType
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import app.util.getName
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.select.PickerFragmentStyle
import simplex.laguna.ui.views.lg
import simplex.laguna.ui.views.column
import simplex.laguna.ui.views.lgMainStyleTextView
import simplex.laguna.ui.views.lgMainStyleFrameLayout
import simplex.laguna.ui.views.maskedRippleFrameLayout

class TransferableSecuritiesPickerUI(
  private val presenter: TransferableSecuritiesPickerPresenter,
  private val selectSortType: TransferableSecuritiesSortType?
) : LifecycleDisposables() {

  private val style = PickerFragmentStyle

  /**
   * Adds one row to the receiver. selectedFlag chooses the icon, and a click calls the presenter,
   * which sends the type as a modal event and then dismisses.
   */
  private fun ViewManager.createItemView(sortType: TransferableSecuritiesSortType, selectedFlag: Boolean): ViewGroup {
    return lg {
      applyRule(style.cellRule)

      column(style = null) {
        val headerTitle = sortType.getName(context)
        // The trailing null merges no extra rule, whereas the icon rule below adds
        // style.checkIconRule.
        val labelRule = mergeRules(LabelStyle.baseRule, LabelStyle.bodyRule, LabelStyle.defaultRule, null)
        lgMainStyleTextView(style = labelRule) {
          text = headerTitle
          applyAutoResize(true)
        }
      }

      // For example, when selectSortType is null no row matches, so every row gets the outline
      // icon.
      val iconSymbol = when (selectedFlag) {
        true -> "ion-ios-circle-filled"
        false -> "ion-ios-circle-outline"
      }
      val fullOptionRule = mergeRules(LabelStyle.baseRule, LabelStyle.bodyRule, LabelStyle.defaultRule, style.checkIconRule)

      lg {
        // the icon text is set once the view has been added to its parent
        lgMainStyleTextView(style = fullOptionRule) {}.setIconicsText("{$iconSymbol}")
      }

      setExclusiveOnClick {
        presenter.selectSortType(sortType)
      }
    }
  }

  override fun createView(ui: UiContext<Any>) = with(ui) {
    lgMainStyleFrameLayout(style = ViewStyle.fragmentContainer) {

      //dialog背景
      mergeStyle {
        backgroundColorAttr = R.attr.lg_color_dialog_background
      }

      maskedRippleFrameLayout {
        applyClasses("flex-grow")
        // Taps on the container that no row handles close the picker, which sends Unit instead of
        // a sort type.
        setExclusiveOnClick {
          presenter.close()
        }

        lg {
          // This spacer and the bottom one both grow from a zero basis, so they split the leftover
          // space equally and the list sits midway between them.
          applyClasses("flex-grow flex-basis-0")
        }

        //Contents
        val optionEntries = TransferableSecuritiesSortType.values()

        //options linear layout
        lg {
          applyClasses("mx-md")
          mergeStyle {
            backgroundColorAttr = R.attr.lg_color_background
          }

          optionEntries.forEach {
            // Rows follow the enum's declaration order, and at most one row is marked because the
            // comparison uses equality with a single value.
            createItemView(it, it == selectSortType)
          }
        }

        //bottom
        lg {
          applyClasses("flex-grow flex-basis-0")
        }
      }
    }
  }
}
