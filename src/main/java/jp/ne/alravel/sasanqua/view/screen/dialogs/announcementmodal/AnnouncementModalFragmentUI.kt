/*
 * Builds the view tree for a modal announcement dialog. A full-screen themed container holds a
 * tappable surround, and the surround holds a card with an overhanging close button, a header with
 * the time and an importance mark, a title, a shortened body and a footer link. Text and
 * visibility are bound from Rx streams on the subject holder, and each subscription is added to
 * disposable. User actions go only to the presenter: the surround and close button call close, and
 * the footer asks for the notice detail.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.announcementmodal

import android.widget.ImageView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.appCompatTextView
import simplex.laguna.ui.views.imageView
import simplex.laguna.ui.views.flexRowView
import simplex.laguna.ui.views.lgTouchableView
import simplex.laguna.ui.views.lgView
import simplex.laguna.ui.views.maskedRippleFrameLayout
import simplex.laguna.ui.views.styledFrameLayout
import android.text.TextUtils
import android.view.ViewManager
import com.facebook.yoga.YogaPositionType
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.dip
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.layoutImportantMark
import jp.ne.alravel.sasanqua.view.style.cardBackground
import kc.StyledFrameLayout
import com.jakewharton.rxbinding2.widget.RxTextView
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.getResourceIdFromTheme
import simplex.laguna.ui.extensions.setFloatWidth
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setIntWidth
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.applyDefaultStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick

/**
 * Takes its data streams from vm and sends every tap to presenter, so it holds no dialog state of
 * its own.
 */
open class AnnouncementModalFragmentUI(
    private val presenter: AnnouncementModalPresenter,
    private val vm: AnnouncementSubjectHolder) : LifecycleDisposables() {

    /**
     * Close button
     */
    private fun layoutCloseButton(parent: ViewManager) {
        // The button is absolutely positioned 4dip past the top and right edges of its parent, so
        // it overhangs the card's corner. The z of 10dip raises it above the card, which is added
        // after it in the same parent.
        parent.lgTouchableView {
            applyDefaultStyle()

            val touchable = this
            mergeStyle {
                position = YogaPositionType.ABSOLUTE
                top = -touchable.context.dip(4)
                right = -touchable.context.dip(4)
                touchable.z = touchable.context.dip(10).toFloat()
            }

            imageView(ImageViewModel(), ImageView.ScaleType.FIT_CENTER) {
                applyDefaultStyle()

                val imageView = this
                mergeStyle {
                    width = imageView.context.dip(50)
                    height = imageView.context.dip(50)
                }

                // The icon's resource id comes from a theme attribute, so the glyph follows the
                // active theme. It is pushed into the image view's own model rather than set on
                // the view.
                imageView.vm.imageResource.onNextOptional(imageView.context.getResourceIdFromTheme(R.attr.lg_close_gray))
            }

            setExclusiveOnClick {
                presenter.close()
            }
        }
    }

    /**
     * Body
     */
    private fun layoutContents(parent: ViewManager) {
        parent.lgView {
            applyDefaultStyle()

            /**
             * Header
             */
            flexRowView {
                applyDefaultStyle()
                applyClassNames("justify-start items-center")

                /**
                 * Time chunk
                 */
                appCompatTextView {
                    applyDefaultStyle(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    // A fixed width of 115dip keeps the importance mark beside it at the same
                    // position whatever the length of the time text.
                    setIntWidth(context.dip(115))

                    applyClassNames("text-2xs text-dark-gray")

                    applyAutoResize(true)

                    // Unlike the title and body streams, the time stream takes the context.
                    vm.noticeTime(context).subscribe(RxTextView.text(this)).addTo(disposable)
                }

                /**
                 * Important chunk
                 */
                layoutImportantMark {
                    applyClassNames("ml-xs")

                    // The importance stream drives yoga visibility.
                    vm.isImportant().subscribe(yogaVisibility()).addTo(disposable)
                }
            }

            /**
             * Title
             */
            appCompatTextView {
                applyDefaultStyle(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false

                applyClassNames("text-xs font-text-bold mt-sm")

                vm.noticeTitle().subscribe(textWithLayout()).addTo(disposable)
            }

            /**
             * Body
             */
            appCompatTextView {
                applyDefaultStyle(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false

                applyClassNames("text-2xs mt-sm")

                vm.noticeBody().subscribe(textWithLayout()).addTo(disposable)

                // The body is cut to four lines with a trailing ellipsis. The footer's detail
                // action is the way to reach the rest of the text.
                ellipsize = TextUtils.TruncateAt.END
                maxLines = 4
            }
        }
    }

    /**
     * Footer
     */
    private fun layoutFooter(parent: ViewManager) {
        parent.lgTouchableView {
            applyDefaultStyle()
            applyClassNames("mt-md items-center")

            flexRowView {
                applyDefaultStyle()
                applyClassNames("items-center")

                // The label is read once from string resources, so it is not bound to any stream.
                val buttonLabel = context.getString(R.string.announcement_modal_label_button)

                appCompatTextView {
                    applyDefaultStyle(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false

                    text = buttonLabel

                    applyClassNames("text-primary text-2xs text-align-center")

                    applyAutoResize(true)
                }

                // The chevron glyph is set with setIconicsText on the view the builder returns,
                // after its style block has run.
                appCompatTextView {
                    applyDefaultStyle(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    applyClassNames("text-xs text-primary")
                }.setIconicsText("{SS_CHEVRON}")
            }

            // The whole footer row, label and chevron together, is one touch target.
            setExclusiveOnClick {
                presenter.showModalNoticeDetail()
            }
        }
    }

    /**
     * The helpers are called in a fixed order. The close button is added to the container before
     * the card, and the contents are added to the card before the footer, which gives both the
     * drawing order and the top-to-bottom layout.
     */
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        return ui.styledFrameLayout {
            applyDefaultStyle(ViewStyle.FragmentContainer)
            mergeStyle {
                // Fills the whole fragment behind the dialog with the theme's dialog background
                // colour.
                backgroundColorAttr = R.attr.lg_color_dialog_background
            }

            /**
             * Area around the dialog; tapping it closes the dialog
             */
            maskedRippleFrameLayout {
                applyDefaultStyle()

                // A tap on any part of the surround outside the card dismisses the dialog. Taps on
                // the card do not get here, because the card's touch listener consumes them.
                setExclusiveOnClick {
                    presenter.close()
                }
                applyClassNames("flex-grow items-center justify-center")

                lgView {
                    applyDefaultStyle()

                    val dialogContainer = this
                    // Worked example: with a width of 1080px at density 3, dip(22) is 66, so the
                    // container is 1014px wide. dip(54) is 162, so the card is 918px wide. The
                    // 96px difference is centred, leaving 48px (16dip) on each side of the card.
                    val widthPx = ui.ctx.resources.displayMetrics.widthPixels.toFloat()
                    // The outer container is dip(22) narrower than the screen, and the
                    // card inside is dip(54) narrower. That difference leaves room beside
                    // the card for the overhanging close button.
                    setFloatWidth(widthPx - dialogContainer.context.dip(22))

                    // The close button is added first. Absolute positioning takes it out of the
                    // flex flow, so the card is still centred as if the button were not there.
                    layoutCloseButton(this)

                    applyClassNames("items-center justify-center")

                    /**
                     * Dialog body
                     */
                    lgView {
                        applyDefaultStyle()
                        applyClassNames("p-md mt-md")
                        mergeStyle {
                            applyRule(ViewStyle.cardBackground, this@lgView.context)
                        }

                        val dialogBody = this
                        val widthPx = ui.ctx.resources.displayMetrics.widthPixels.toFloat()
                        // The width is read from the display metrics when the view is built, so it
                        // is not recalculated if the width changes later.
                        setFloatWidth(widthPx - dialogBody.context.dip(54))

                        layoutContents(this)

                        layoutFooter(this)

                        // Returning true consumes every touch on the card, so taps on its
                        // non-interactive areas never reach the surround's close handler. The
                        // close button and footer, being children, still receive their own taps.
                        setOnTouchListener { _, _ ->
                            // Disable bubbling of touch event
                            true
                        }
                    }
                }
            }
        }
    }

}
