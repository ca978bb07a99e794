/*
 * Builds the settings screen as one scrolling column of sections: login options as radio rows, two
 * notification switches with a hint area, an appearance-mode entry, and a license link. The
 * sections appear in the order `createView` calls the layout helpers. Switches and radio rows read
 * from and write to Rx subjects on the view model, so the view and view model stay in step both
 * ways. Each subscription made while building is added to `disposable`. `bindToolbar` gives the
 * host toolbar a close icon.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.setting

import simplex.laguna.ui.views.flexRowView
import simplex.laguna.ui.views.lgFrameLayout
import simplex.laguna.ui.views.textView
import simplex.laguna.ui.views.lgSwitch
import simplex.laguna.ui.views.lgView
import simplex.laguna.ui.views.maskedRippleFrameLayout
import simplex.laguna.ui.views.scrollView
import android.graphics.Typeface
import android.os.Build
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaOverflow
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.dip
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.components.iconListView
import jp.ne.alravel.sasanqua.view.components.lgRadioButton
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.menu.SpacedLayout
import jp.ne.alravel.sasanqua.view.style.ProjectSwitchStyle
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import kc.yogaNode
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setMarginLeft
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.SwitchStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick

/**
 * The same view model and presenter are passed to `SpacedLayout`, which supplies `addColumn` and
 * the `disposable` that every subscription here is added to.
 */
class SettingFragmentUI(private val vm: SettingViewModel, private val presenter: SettingPresenter) :
    SpacedLayout(vm, presenter), NavigationToolbarListener {
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)
    }

    /**
     * The outer `lgView` grows to fill the frame, and the scroll view grows to fill it in turn.
     * Below it, one inner column holds every section, so all sections scroll together.
     */
    override fun createView(ui: UiContext<Any>): View {
        val rootStyle = ViewStyle.fragmentContainer
        return ui.lgFrameLayout {
            applyStyle(rootStyle)
            mergeStyle { setBackgroundColorAttr(R.attr.lg_color_clear) }
            lgView {
                applyStyle(null)
                setFlexGrow()
                scrollView {
                    applyStyle(null)
                    setFlexGrow()
                    // A zero height with flex-grow makes yoga size the scroll view from the free
                    // space rather than from its content. Together with `SCROLL` overflow, content
                    // taller than the screen scrolls instead of stretching the layout.
                    yogaNode.setHeight(0f)
                    yogaNode.setOverflow(YogaOverflow.SCROLL)
                    setFlexGrow()
                    mergeStyle { setBackgroundColorAttr(R.attr.lg_color_background_secondary) }
                    lgView {
                        applyStyle(null)
                        layoutAuthOptions()
                        layoutNotificationSettings()
                        // Appearance mode can only be chosen on API 28 and above; older devices see it disabled.
                        if (Build.VERSION.SDK_INT >= 28) {
                            layoutThemeColor()
                        } else {
                            layoutDisabledThemeColor()
                        }
                        layoutOther()
                        // Adds 36dp of empty space after the last section so the final row is not
                        // flush with the bottom edge.
                        addColumn(this, context.dip(36f))
                    }
                }
            }
        }
    }


    private fun ViewManager.layoutAuthOptions() {
        layoutSectionHeader(R.string.setting_section_header_login)
        // The list is read once, when the view is built. Rows are created only for the items
        // present at that moment, and later changes to `itemList` add or remove no rows. Null
        // entries are skipped.
        val authOptionList = vm.itemSelectViewModel.itemList.requireValue()
        authOptionList.forEach {
            // `isLast` uses equality with the list's final element, so it is true for that element
            // and for any other item equal to it.
            it?.run { layoutRow(this, this == authOptionList.last()) }
        }
    }

    private fun ViewManager.layoutNotificationSettings() {
        layoutSectionHeader(R.string.setting_section_header_notificationSetting)
        layoutContractNotificationArea()
        layoutAnnouncement()
        layoutOnPushSettingArea()
    }

    private fun ViewManager.layoutContractNotificationArea() {
        lgView {
            applyStyle(null)
            applyClassNames("bg-default")
            flexRowView {
                applyStyle(null)
                setHeight2(context.dip(48))
                applyClassNames("ml-md items-center")
                val editTextStyle = mergeRules(
                    LabelStyle.fontNormal,
                    LabelStyle.size5,
                    LabelStyle.defaultText,
                    null
                )

                textView {
                    applyStyle(editTextStyle)
                    setText(R.string.setting_label_contractNotification)
                    applyClassNames("flex-grow text-xs")
                }
                val switchStyle = ProjectSwitchStyle.switchStyle
                lgSwitch {
                    applyStyle(null)
                    // The switch starts unchecked before the listener is attached, so this first
                    // assignment posts nothing. The subscription further down then sets the real
                    // value.
                    isChecked = false
                    applyStyleRule(mergeRules(SwitchStyle.defaultSwitch, switchStyle))
                    // The guard stops echoes. If the subject holds true and the subscription
                    // checks the switch, the listener sees true == true and does nothing. If the
                    // user turns it off, true != false, so the subject gets false and the
                    // presenter posts it once. The subject's re-emission of false then sets a
                    // value the switch already has.
                    setOnCheckedChangeListener { _, isChecked ->
                        if (vm.contractSubject.requireValue() != isChecked) {
                            vm.contractSubject.onNext(isChecked)
                            presenter.postContractNotificationSetting(isChecked)
                        }
                    }
                    // Any later change to `contractSubject` moves the switch. That change reaches
                    // the listener above, where the guard skips it.
                    vm.contractSubject.subscribe { isChecked = it }.addTo(disposable)
                    applyClassNames("mx-md")
                }
            }
        }
        // A one-pixel line with a left margin separates the contract row from the announcement
        // row.
        lgView {
            applyStyle(null)
            applyClassNames("ml-md border-b-0.5 border-light")
            setHeight2(1)
        }
    }

    /**
     * Follows the same switch pattern as the contract row, bound to `announceSubject` and posted
     * through `postAnnouncementSetting`.
     */
    private fun ViewManager.layoutAnnouncement() {
        lgView {
            applyStyle(null)
            applyClassNames("bg-default")
            flexRowView {
                applyStyle(null)
                setHeight2(context.dip(48))
                applyClassNames("ml-md items-center")
                val editTextStyle = mergeRules(
                    LabelStyle.fontNormal,
                    LabelStyle.size5,
                    LabelStyle.defaultText,
                    null
                )

                textView {
                    applyStyle(editTextStyle)
                    setText(R.string.setting_label_announcement)
                    applyClassNames("flex-grow text-xs")
                }
                val switchStyle = ProjectSwitchStyle.switchStyle
                lgSwitch {
                    applyStyle(null)
                    isChecked = false
                    applyStyleRule(mergeRules(SwitchStyle.defaultSwitch, switchStyle))
                    setOnCheckedChangeListener { _, isChecked ->
                        if (vm.announceSubject.requireValue() != isChecked) {
                            vm.announceSubject.onNext(isChecked)
                            presenter.postAnnouncementSetting(isChecked)
                        }
                    }
                    vm.announceSubject.subscribe { isChecked = it }.addTo(disposable)
                    applyClassNames("mx-md")
                }
            }
        }
    }

    /**
     * A hint block on the secondary background: a formatted message, then a right-aligned tappable
     * link below it.
     */
    private fun ViewManager.layoutOnPushSettingArea() {
        lgView {
            applyStyle(null)
            applyClassNames("bg-secondary px-md py-sm")
            val message = StringResources.formatMessage(context, R.string.M0223)
            val textStyle = mergeRules(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                null
            )
            textView {
                applyStyle(textStyle)
                text = message
                applyClassNames("text-2xs items-end")
            }
            maskedRippleFrameLayout {
                applyStyle(null)
                applyClassNames("self-end")
                val linkTextStyle = mergeRules(
                    LabelStyle.fontNormal,
                    LabelStyle.size5,
                    LabelStyle.defaultText,
                    null
                )
                textView {
                    applyStyle(linkTextStyle)
                    setText(R.string.alert_list_open_device_setting)
                    applyClassNames("text-2xs text-primary")
                }
                // Tapping the link text calls `presenter.navigateBack()`.
                setExclusiveOnClick {
                    presenter.navigateBack()
                }
            }
            // The whole hint block, link included, is shown or hidden by each value emitted from
            // `showOpenSetting`.
            vm.showOpenSetting
                .subscribe(yogaVisibility())
                .addTo(disposable)
        }
    }

    /**
     * One chevron row that opens the license screen through the presenter.
     */
    private fun ViewManager.layoutOther() {
        layoutSectionHeader(R.string.setting_section_header_other)
        iconListView(R.string.setting_label_license, "SS_CHEVRON", iconRule = styleOf {
            setColorAttr(R.attr.lg_color_primary_text)
        }) {
            presenter.openLicenses()
        }
    }

    /**
     * Used only on API 28 and above. Tapping the row asks the presenter to open the display
     * settings.
     */
    private fun ViewManager.layoutThemeColor() {
        layoutSectionHeader(R.string.setting_section_header_themeColor)
        iconListView(R.string.setting_label_appearanceMode, "SS_CHEVRON", iconRule = styleOf {
            setColorAttr(R.attr.lg_color_primary_text)
        }) {
            presenter.openDisplaySettings()
        }
    }

    /**
     * Stands in for `layoutThemeColor` on older devices. The row is dimmed to half opacity, its
     * icon uses the disabled color, and it has no click handler, so tapping does nothing. An
     * explanatory label is placed below it.
     */
    private fun ViewManager.layoutDisabledThemeColor() {
        layoutSectionHeader(R.string.setting_section_header_themeColor)
        lgView {
            applyStyle(null)
            alpha = 0.5f
            iconListView(R.string.setting_label_appearanceMode, "SS_CHEVRON", iconRule = styleOf {
                setColorAttr(R.attr.lg_color_disabled)
            })
        }
        val textStyle = mergeRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            mergeRules(LabelStyle.size7, null)
        )
        textView {
            applyStyle(textStyle)
            setText(R.string.setting_label_appearance_min_sdk)
            applyClassNames("mx-md")
        }
    }

    /**
     * Shared by the login, notification, theme and other sections. It draws a row with 16dp side
     * padding, 32dp above and 12dp below, on the secondary background, and shows the string
     * resource `name` in bold, filling the row's width.
     */
    private fun ViewManager.layoutSectionHeader(name: Int) {
        lgView {
            applyStyle(null)
            mergeStyle {
                flexDirection = YogaFlexDirection.ROW
                setPaddingHorizontal(it.dip(16f))
                setBackgroundColorAttr(R.attr.lg_color_background_secondary)
                paddingTop = it.dip(32)
                paddingBottom = it.dip(12)
            }
            val labelTextStyle = mergeRules(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                mergeRules(LabelStyle.size8, null)
            )
            textView {
                applyStyle(labelTextStyle)
                setText(name)
                mergeStyle {
                    setFlexGrow(1f)
                    typeFace = Typeface.DEFAULT_BOLD
                }
            }
        }
    }


    /**
     * Items with `visible` false produce no view at all. A visible item becomes a 48dp tappable
     * row that selects it in `itemSelectViewModel`.
     */
    private fun ViewManager.layoutRow(authOption: SettingItem, isLast: Boolean) {
        if (!authOption.visible) return
        maskedRippleFrameLayout {
            applyStyle(null)
            setExclusiveOnClick { vm.itemSelectViewModel.selectItem(authOption) }
            applyClassNames("bg-default")
            flexRowView {
                applyStyle(null)
                setHeight2(context.dip(48))
                applyClassNames("ml-md pr-md items-center")
                // Each emission of `selectedItem` is mapped to whether its `value` equals this
                // row's option. The radio button is therefore on only in the row that matches the
                // current selection.
                val isSelected = vm.itemSelectViewModel.selectedItem
                    .map { it.value == authOption }
                lgRadioButton(isSelected) {
                    applyStyle(null)
                    setWidth2(context.dip(20))
                }

                val editTextStyle = mergeRules(
                    LabelStyle.fontNormal,
                    LabelStyle.size5,
                    LabelStyle.defaultText,
                    mergeRules(LabelStyle.size7, null)
                )
                textView {
                    applyStyle(editTextStyle)
                    text = authOption.text
                    setMarginLeft(context.dip(8))
                }
                // Every row except the one marked last gets a thin bottom border, so no extra line
                // appears under the list.
                if (!isLast) applyClassNames("border-b-0.5 border-light")
            }
        }
    }

}
