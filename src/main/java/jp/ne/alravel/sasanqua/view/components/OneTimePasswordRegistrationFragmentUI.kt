/*
 * Builds the view tree for the one-time password registration modal and sends its taps to the
 * presenter. createView nests a full-size styled frame, an outer tappable area, a rounded sheet
 * with two option rows, and a footer added by layoutFooter. The root is then attached to the UI
 * context and returned. Taps on the outer area or the cancel button call presenter.dismiss, while
 * the two rows call selectQrCode and selectText. Layout comes from flex class strings and style
 * rules rather than layout params.
 */
package jp.ne.alravel.sasanqua.view.components

import android.view.View
import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dp
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setHeight
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as viewStyler

/**
 * Keeps no state besides the presenter, so every view it builds forwards clicks to that one
 * presenter.
 */
class OneTimePasswordRegistrationFragmentUI(
    private val presenter: OneTimePasswordRegistrationPresenter,
) : LifecycleDisposables() {

    /**
     * The order of the addView calls is the order of the children inside each container.
     */
    override fun createView(ui: UiContext<Any>): View =
        with(ui) {
            StyledFrameLayout(ViewBuilder.contextOf(this)).apply {
                // Every view in this tree turns styling on first, before any rule, class or merged
                // style is applied to it.
                viewStyler.setStyleEnabled(true)
                applyRule(ViewStyle.getFragmentContainer())
                mergeStyle {
                    // The background comes from a theme attribute, so it follows the active theme.
                    setBackgroundColorAttr(R.attr.lg_color_dialog_background)
                }
                ViewBuilder.addView(
                    this,
                    MaskedRippleFrameLayout(ViewBuilder.contextOf(this)).apply {
                        viewStyler.setStyleEnabled(true)
                        applyRule(null)
                        applyClasses("flex-grow")
                        // Taps that land here but not on a row or the cancel button close the
                        // modal. Those views have their own handlers.
                        setExclusiveOnClick {
                            presenter.dismiss()
                        }
                        ViewBuilder.addView(
                            this,
                            LgView(ViewBuilder.contextOf(this)).apply {
                                viewStyler.setStyleEnabled(true)
                                applyRule(null)
                                // With flex-basis-0 and flex-grow, this empty view takes the free
                                // space ahead of the sheet and footer.
                                applyClasses("flex-grow flex-basis-0")
                            },
                        )

                        ViewBuilder.addView(
                            this,
                            LgView(ViewBuilder.contextOf(this)).apply {
                                viewStyler.setStyleEnabled(true)
                                applyRule(null)
                                applyClasses("mx-xs")
                                mergeStyle {
                                    // A 14dp radius matches the corners set on the first and last
                                    // rows.
                                    cornerRadius = context.dp(14).toFloat()
                                    setBackgroundColorAttr(R.attr.lg_color_action_sheet_action_background)
                                }

                                ViewBuilder.addView(
                                    this,
                                    MaskedRippleFrameLayout(ViewBuilder.contextOf(this)).apply {
                                        viewStyler.setStyleEnabled(true)
                                        applyRule(null)
                                        applyClasses("justify-center")
                                        // Both option rows use a fixed 55dp height, so long labels
                                        // rely on auto-resize rather than wrapping the row taller.
                                        setHeight(context.dp(55))
                                        mergeStyle {
                                            setBackgroundColorAttr(R.attr.lg_color_action_sheet_action_background)
                                            // Only the top corners are rounded, so this row's
                                            // background follows the card's top edge and the
                                            // divider below stays square.
                                            topLeftRadius = it.dp(14).toFloat()
                                            topRightRadius = it.dp(14).toFloat()
                                        }
                                        ViewBuilder.addView(
                                            this,
                                            AppCompatTextView(ViewBuilder.contextOf(this)).apply {
                                                viewStyler.setStyleEnabled(true)
                                                applyRule(
                                                    mergeRules(
                                                        LabelStyle.getFontNormal(),
                                                        LabelStyle.getSize5(),
                                                        LabelStyle.getDefaultText(),
                                                        null,
                                                    ),
                                                )
                                                isHorizontalScrollBarEnabled = false
                                                isVerticalScrollBarEnabled = false

                                                setText(R.string.one_time_password_registration_qrcode)

                                                applyClasses("text-align-center flex-shrink")
                                                // With flex-shrink set, auto-resize can shrink the
                                                // text to fit inside the 55dp row.
                                                applyAutoResize(true)
                                            },
                                        )

                                        setExclusiveOnClick {
                                            // Reports the QR code option to the presenter.
                                            presenter.selectQrCode()
                                        }
                                    },
                                )

                                ViewBuilder.addView(
                                    this,
                                    LgView(ViewBuilder.contextOf(this)).apply {
                                        viewStyler.setStyleEnabled(true)
                                        applyRule(null)
                                        // This divider has a 1dp height and a 0.5 top border,
                                        // drawn between the two rows.
                                        applyClasses("border-t-0.5 border-light")
                                        setHeight(context.dp(1))
                                    },
                                )

                                ViewBuilder.addView(
                                    this,
                                    MaskedRippleFrameLayout(ViewBuilder.contextOf(this)).apply {
                                        viewStyler.setStyleEnabled(true)
                                        applyRule(null)
                                        applyClasses("justify-center")
                                        setHeight(context.dp(55))
                                        mergeStyle {
                                            setBackgroundColorAttr(R.attr.lg_color_action_sheet_action_background)
                                            // This mirrors the first row: only the bottom corners
                                            // are rounded, to close off the card.
                                            bottomLeftRadius = it.dp(14).toFloat()
                                            bottomRightRadius = it.dp(14).toFloat()
                                        }
                                        ViewBuilder.addView(
                                            this,
                                            AppCompatTextView(ViewBuilder.contextOf(this)).apply {
                                                viewStyler.setStyleEnabled(true)
                                                applyRule(
                                                    mergeRules(
                                                        LabelStyle.getFontNormal(),
                                                        LabelStyle.getSize5(),
                                                        LabelStyle.getDefaultText(),
                                                        null,
                                                    ),
                                                )
                                                isHorizontalScrollBarEnabled = false
                                                isVerticalScrollBarEnabled = false

                                                setText(R.string.one_time_password_registration_code)

                                                applyClasses("text-align-center flex-shrink")
                                                applyAutoResize(true)
                                            },
                                        )

                                        setExclusiveOnClick {
                                            // Reports the text-code option to the presenter.
                                            presenter.selectText()
                                        }
                                    },
                                )
                            },
                        )

                        // Called with the outer tappable area as receiver, so the footer becomes
                        // its last child, after the sheet.
                        layoutFooter()
                    },
                )
                // The root is attached only after its whole subtree is built. The apply block then
                // returns it as createView's result.
                ViewBuilder.addView(ui, this)
            }
        }

    // Cancel button shown below the action sheet.
    private fun ViewManager.layoutFooter() {
        // The wrapper adds side, top and bottom margins, so the cancel button sits apart from the
        // sheet above it.
        val footerBase =
            LgView(ViewBuilder.contextOf(this)).apply {
                viewStyler.setStyleEnabled(true)
                applyRule(null)

                applyClasses("mx-xs mt-xs mb-sm")

                // The background and text colour both come from theme attributes. They are wrapped
                // as a state style list, so the button can change with its pressed or enabled
                // states.
                val footerButtonColorList =
                    ButtonStyle.createStateStyleList(
                        styleOf {
                            setBackgroundColorAttr(R.attr.lg_color_content_background)
                            setColorAttr(R.attr.lg_color_primary)
                        },
                    )

                val cancelButton =
                    Button(ViewBuilder.contextOf(this)).apply {
                        viewStyler.setStyleEnabled(true)
                        applyRule(null)
                        // This clears the button's default padding, so the size rule and the
                        // height set below decide its size.
                        setPadding(0, 0, 0, 0)

                        applyStyleRule(
                            mergeRules(
                                ButtonStyle.getDefaultButton(),
                                ButtonStyle.getSizeMedium(),
                                footerButtonColorList,
                            ),
                        )

                        // This removes any text transformation, such as a theme's all-caps, so the
                        // label shows as written.
                        transformationMethod = null
                        setText(R.string.alert_dialog_button_cancel)

                        mergeStyle {
                            cornerRadius = context.dp(14).toFloat()
                            // Its height is 56dp, 1dp more than each option row. The font size is
                            // also given through dp.
                            height = context.dp(56)
                            fontSize = context.dp(20)
                        }

                        setExclusiveOnClick {
                            // Cancel closes the modal the same way as a tap on the outer area.
                            presenter.dismiss()
                        }
                    }

                ViewBuilder.addView(this, cancelButton)
            }

        // The footer is added to the receiver only after the cancel button is inside it.
        ViewBuilder.addView(this, footerBase)
    }
}
