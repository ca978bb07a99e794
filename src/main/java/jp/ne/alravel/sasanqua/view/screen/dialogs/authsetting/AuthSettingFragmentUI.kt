/*
 * Builds the authentication-setting dialog in code: a full-screen root in the dialog background
 * colour holds a rounded card with a help header, a description bound to the view model's auth
 * message, a bio button, an auto button in two styles and a text cancel button. One
 * BehaviorSubject, vm.authOptionSubject, drives the bio button and the plain auto variant directly
 * and the emphasized auto variant through not(). Taps go to the presenter, and every Rx
 * subscription is added to the inherited disposable so all of them can be disposed together.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.authsetting

import io.reactivex.rxkotlin.addTo
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.createHelpDialogHeaderView
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.core.rx.not
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.AppTypefaces
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import io.reactivex.subjects.BehaviorSubject

/**
 * Keeps only the view model, as the data source, and the presenter, as the action target; after
 * createView returns, no view is held in a field, only the subscriptions in disposable.
 */
class AuthSettingFragmentUI(
    private val vm: AuthSettingViewModel,
    val presenter: AuthSettingPresenter,
) : LifecycleDisposables() {

    // Two variants of the auto button: the plain one while the bio button is shown,
    // the emphasized one while it is hidden.
    private fun layoutTouchableAutoButton(
        manager: ViewManager,
        title: String,
        bioButtonVisible: BehaviorSubject<Boolean>,
        action: (View) -> Unit,
    ) {
        // Both variants go into the same manager, one after the other, with the same title and
        // action; only their colours, typeface and visibility subscription differ.
        val touchable = MaskedRippleFrameLayout(AnkoInternals.getContext(manager))
        ViewStyler.of(touchable).setManaged(true)
        touchable.applyStyle(null)
        touchable.isEnabled = touchable.isEnabled
        touchable.mergeStyle {
            setBackgroundColorAttr(R.attr.lg_color_gray)
            // The corner radius is half the minimum height, 26dp against 52dp, so at its minimum
            // height the button's short ends are fully rounded into a pill.
            setCornerRadius(DimensionUtils.dip(it, 26).toFloat())
            minHeight = DimensionUtils.dip(it, 52)
            setPaddingHorizontal(DimensionUtils.dip(touchable.context, 20))
        }
        touchable.applyClasses("flex-grow justify-center")
        val textStyle = styleOf {
            setColor(R.attr.lg_color_primary)
            setTypeFace(AppTypefaces.regularTypeface)
        }
        val labelStyle = combineRules(LabelStyle.defaultFont, LabelStyle.defaultText, LabelStyle.base, textStyle)
        val label = AppCompatTextView(AnkoInternals.getContext(touchable))
        ViewStyler.of(label).setManaged(true)
        label.applyStyle(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = title
        label.applyClasses("text-align-center flex-shrink ml-md mr-md")
        label.applyAutoResize(true)
        AnkoInternals.addView(touchable, label)
        // The frame itself, not its label, is passed to action, so the caller receives the view
        // that was tapped.
        touchable.setExclusiveOnClick {
            action(touchable)
        }
        // A BehaviorSubject replays its latest value on subscribe, so the button gets its
        // visibility at once if the subject already holds a value; if it holds none yet,
        // visibility is set only on the first emission.
        bioButtonVisible.subscribe(touchable.yogaVisibility()).addTo(disposable)
        AnkoInternals.addView(manager, touchable)

        val emphasized = MaskedRippleFrameLayout(AnkoInternals.getContext(manager))
        ViewStyler.of(emphasized).setManaged(true)
        emphasized.applyStyle(null)
        emphasized.isEnabled = emphasized.isEnabled
        emphasized.mergeStyle {
            setBackgroundColorAttr(R.attr.lg_color_primary)
            setCornerRadius(DimensionUtils.dip(it, 26).toFloat())
            minHeight = DimensionUtils.dip(it, 52)
            setPaddingHorizontal(DimensionUtils.dip(emphasized.context, 20))
        }
        emphasized.applyClasses("flex-grow justify-center")
        val emphasizedTextStyle = styleOf {
            setColor(R.attr.lg_color_primary_invert)
            setTypeFace(AppTypefaces.boldTypeface)
        }
        val emphasizedLabelStyle =
            combineRules(LabelStyle.defaultFont, LabelStyle.defaultText, LabelStyle.base, emphasizedTextStyle)
        val emphasizedLabel = AppCompatTextView(AnkoInternals.getContext(emphasized))
        ViewStyler.of(emphasizedLabel).setManaged(true)
        emphasizedLabel.applyStyle(emphasizedLabelStyle)
        emphasizedLabel.isHorizontalScrollBarEnabled = false
        emphasizedLabel.isVerticalScrollBarEnabled = false
        emphasizedLabel.text = title
        emphasizedLabel.applyClasses("text-align-center flex-shrink ml-md mr-md")
        emphasizedLabel.applyAutoResize(true)
        AnkoInternals.addView(emphasized, emphasizedLabel)
        emphasized.setExclusiveOnClick {
            action(emphasized)
        }
        // This is subscribed through not(), so the emphasized variant follows the opposite value
        // from the plain variant while sharing the same subject and disposable.
        bioButtonVisible.not().subscribe(emphasized.yogaVisibility()).addTo(disposable)
        AnkoInternals.addView(manager, emphasized)
    }

    /**
     * Builds the bio button with the same pill shape, primary background and inverted bold label
     * as the emphasized auto variant; its visibility comes straight from bioButtonVisible, in the
     * same way as the plain auto variant.
     */
    private fun layoutTouchableBioButton(
        manager: ViewManager,
        title: String,
        bioButtonVisible: BehaviorSubject<Boolean>,
        action: (View) -> Unit,
    ) {
        val touchable = MaskedRippleFrameLayout(AnkoInternals.getContext(manager))
        ViewStyler.of(touchable).setManaged(true)
        touchable.applyStyle(null)
        touchable.isEnabled = touchable.isEnabled
        touchable.mergeStyle {
            setBackgroundColorAttr(R.attr.lg_color_primary)
            setCornerRadius(DimensionUtils.dip(it, 26).toFloat())
            minHeight = DimensionUtils.dip(it, 52)
            setPaddingHorizontal(DimensionUtils.dip(touchable.context, 20))
        }
        touchable.applyClasses("flex-grow justify-center")
        val textStyle = styleOf {
            setColor(R.attr.lg_color_primary_invert)
            setTypeFace(AppTypefaces.boldTypeface)
        }
        val labelStyle = combineRules(LabelStyle.defaultFont, LabelStyle.defaultText, LabelStyle.base, textStyle)
        val label = AppCompatTextView(AnkoInternals.getContext(touchable))
        ViewStyler.of(label).setManaged(true)
        label.applyStyle(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = title
        label.applyClasses("text-align-center flex-shrink ml-md mr-md")
        label.applyAutoResize(true)
        AnkoInternals.addView(touchable, label)
        touchable.setExclusiveOnClick {
            action(touchable)
        }
        bioButtonVisible.subscribe(touchable.yogaVisibility()).addTo(disposable)
        AnkoInternals.addView(manager, touchable)
    }

    /**
     * Each call builds a new view tree, attaches it to ui and returns its root; each call also
     * adds new subscriptions to disposable, so calling it again does not replace the old
     * subscriptions.
     */
    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.of(root).setManaged(true)
        root.applyStyle(rule)
        root.applyClasses("justify-center")
        root.mergeStyle {
            setBackgroundColorAttr(R.attr.lg_color_dialog_background)
        }

        val card = LgView(AnkoInternals.getContext(root))
        ViewStyler.of(card).setManaged(true)
        card.applyStyle(null)
        card.mergeStyle {
            setBackgroundColorAttr(R.attr.lg_color_background)
            setCornerRadius(DimensionUtils.dip(card.context, 16).toFloat())
            setMarginHorizontal(26)
        }
        val headerTitle = card.context.getString(R.string.home_auth_setting_title)
        // The header's close callback and the cancel button below both call presenter.close(), so
        // either path leaves through the same presenter method.
        card.createHelpDialogHeaderView(headerTitle) {
            presenter.close()
        }

        val content = LgView(AnkoInternals.getContext(card))
        ViewStyler.of(content).setManaged(true)
        content.applyStyle(null)
        content.applyClasses("px-md")
        val descriptionStyle = combineRules(
            LabelStyle.defaultFont,
            LabelStyle.defaultText,
            LabelStyle.base,
            combineRules(LabelStyle.sizeXXS, null),
        )
        val description = AppCompatTextView(AnkoInternals.getContext(content))
        ViewStyler.of(description).setManaged(true)
        description.applyStyle(descriptionStyle)
        description.isHorizontalScrollBarEnabled = false
        description.isVerticalScrollBarEnabled = false
        description.applyClasses("mt-xl")
        // The message is requested with the description's own context, and each emitted value
        // replaces the label text through textWithLayout, so the text can change while the dialog
        // is on screen.
        vm.getAuthMessage(description.context).subscribe(description.textWithLayout()).addTo(disposable)
        AnkoInternals.addView(content, description)

        val bioTitle = content.context.getString(R.string.home_auth_setting_bio_button)
        // Both button helpers receive the same vm.authOptionSubject, and the order of these calls
        // sets the order inside content: description, bio button, plain auto, emphasized auto,
        // then cancel.
        layoutTouchableBioButton(content, bioTitle, vm.authOptionSubject) {
            presenter.setAuthOptionBio()
        }
        val autoTitle = content.context.getString(R.string.home_auth_setting_auto_button)
        layoutTouchableAutoButton(content, autoTitle, vm.authOptionSubject) {
            presenter.setAuthOptionAuto()
        }

        // Unlike the other buttons, the cancel frame gets no background or minimum height, so only
        // its label shows.
        val cancel = MaskedRippleFrameLayout(AnkoInternals.getContext(content))
        ViewStyler.of(cancel).setManaged(true)
        cancel.applyStyle(null)
        val cancelTitle = cancel.context.getString(R.string.home_auth_setting_cancel_button)
        // This rule is the same combination used for the description; it is built again here
        // rather than shared.
        val cancelStyle = combineRules(
            LabelStyle.defaultFont,
            LabelStyle.defaultText,
            LabelStyle.base,
            combineRules(LabelStyle.sizeXXS, null),
        )
        val cancelLabel = AppCompatTextView(AnkoInternals.getContext(cancel))
        ViewStyler.of(cancelLabel).setManaged(true)
        cancelLabel.applyStyle(cancelStyle)
        cancelLabel.isHorizontalScrollBarEnabled = false
        cancelLabel.isVerticalScrollBarEnabled = false
        cancelLabel.text = cancelTitle
        cancelLabel.applyClasses("text-primary")
        // This is merged after applyStyle(cancelStyle), so the font size from lg_font_size_7, the
        // centring within the frame and the 20dp vertical margins are set on top of the sizeXXS
        // label rule.
        cancelLabel.mergeStyle {
            setFontSize(DimensionUtils.dimen(cancelLabel.context, R.dimen.lg_font_size_7))
            setAlignSelf(YogaAlign.CENTER)
            setMarginVertical(DimensionUtils.dip(cancelLabel.context, 20))
        }
        AnkoInternals.addView(cancel, cancelLabel)
        cancel.setExclusiveOnClick {
            presenter.close()
        }
        // Attachment runs from the inside out: cancel into content, content into card, card into
        // root, then root into ui. The description and the buttons were already added to content
        // as they were built.
        AnkoInternals.addView(content, cancel)
        AnkoInternals.addView(card, content)
        AnkoInternals.addView(root, card)
        AnkoInternals.addView(ui, root)
        return root
    }
}
