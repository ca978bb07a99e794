/*
 * Builds the appearance-mode dialog body in code. A root frame holds a section title and then a
 * row of two theme previews, light and dark, separated by a spacer. Each preview is a ripple area
 * holding a bordered image, a localized mode name and a check icon, and a click forwards its type
 * to presenter.onThemeSelected. The check colour follows vm.themeSubject. Those subscriptions go
 * into the inherited disposables. createView is the entry point and calls the private builders.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.displaysetting

import jp.ne.alravel.sasanqua.view.screen.dialogs.displaysetting.DisplaySettingDialogPresenter as DisplaySettingPresenter
import app.util.getLocalizedName
import io.reactivex.rxkotlin.addTo
import android.content.Context
import android.view.ViewManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.AppThemeType
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.style.StyleTheme as ThemeStyles
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import org.jetbrains.anko.DimensionUtils
import com.jakewharton.rxbinding2.widget.RxTextView

class DisplaySettingUI(
    private val vm: ThemeSettingViewModel,
    private val presenter: DisplaySettingPresenter
) : LifecycleDisposables() {
    /**
     * Adds a centered container with a fixed height of 237dp. It holds one row: the LIGHT preview,
     * a spacer, then the DARK preview. The order of these layoutTheme and addView calls sets the
     * on-screen order, so LIGHT is added before DARK.
     */
    private fun addThemeOptions(manager: ViewManager) {
        val container = kc.LgView(AnkoInternals.getContext(manager))
        kc.ViewStyler.of(container).setEnabled(true)
        container.applyStyle(null)
        container.applyClassNames("bg-default items-center justify-center")
        container.setHeight2(DimensionUtils.dip(container.context, 237))

        val row = FlexRowView(AnkoInternals.getContext(container))
        kc.ViewStyler.of(row).setEnabled(true)
        row.applyStyle(null)
        row.layoutTheme(AppThemeType.LIGHT)
        val spacer = kc.LgView(AnkoInternals.getContext(row))
        kc.ViewStyler.of(spacer).setEnabled(true)
        spacer.applyStyle(null)
        spacer.applyClassNames("mx-xl")
        AnkoInternals.addView(row, spacer)
        row.layoutTheme(AppThemeType.DARK)
        AnkoInternals.addView(container, row)
        AnkoInternals.addView(manager, container)
    }

    /**
     * Adds a padded horizontal row with a single label that grows to fill the row. The label gets
     * the base font rules first, and the class names are applied on top of them afterwards.
     */
    private fun addSectionTitle(manager: ViewManager, text: String) {
        val container = kc.LgView(AnkoInternals.getContext(manager))
        kc.ViewStyler.of(container).setEnabled(true)
        container.applyStyle(null)
        container.applyClassNames("flex-row px-md pt-xl pb-sm")

        val style = combineRules(
            LabelStyle.instance.fontNormal,
            LabelStyle.instance.size5,
            LabelStyle.instance.defaultText,
            null
        )
        val label = AppCompatTextView(AnkoInternals.getContext(container))
        kc.ViewStyler.of(label).setEnabled(true)
        label.applyStyle(style)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = text
        label.applyClassNames("flex-grow text-2xs font-text-bold")
        AnkoInternals.addView(container, label)
        AnkoInternals.addView(manager, container)
    }

    /**
     * Builds one preview and attaches it to the receiver. Each view is created with its parent's
     * context, children are attached to their parents first, and the finished container is added
     * to the receiver last. Example: for DARK, the image is dark_theme_image, the label is DARK's
     * localized name under the "mode" key, and a click calls onThemeSelected(DARK).
     */
    private fun ViewManager.layoutTheme(type: AppThemeType) {
        val container = kc.LgView(AnkoInternals.getContext(this))
        kc.ViewStyler.of(container).setEnabled(true)
        container.applyStyle(null)
        container.applyClassNames("items-center")

        val ripple = MaskedRippleFrameLayout(AnkoInternals.getContext(container))
        kc.ViewStyler.of(ripple).setEnabled(true)
        ripple.applyStyle(null)
        ripple.applyClassNames("items-center")
        // The handler sits on the ripple frame, so a tap on the image, the name or the check
        // reports this preview's type.
        ripple.setExclusiveOnClick {
            presenter.onThemeSelected(type)
        }

        val imageFrame = kc.LgView(AnkoInternals.getContext(ripple))
        kc.ViewStyler.of(imageFrame).setEnabled(true)
        imageFrame.applyStyle(null)
        val imageViewModel = ImageViewModel()
        val scaleType = ImageView.ScaleType.FIT_CENTER
        val image = ImageViewWrapper(AnkoInternals.getContext(imageFrame), imageViewModel, scaleType)
        kc.ViewStyler.of(image).setEnabled(true)
        image.applyStyle(null)
        image.setWidth2(DimensionUtils.dip(image.context, 65))
        image.setHeight2(DimensionUtils.dip(image.context, 122))
        // The border width, radius and colour are resolved from the context passed in, so the
        // border colour comes from the current theme's lg_color_theme_image_border attribute.
        image.mergeStyle {
            borderWidth(DimensionUtils.dip(it, 2))
            cornerRadius(DimensionUtils.dip(it, 6).toFloat())
            borderColor(
                ThemeStyles.of(it).colors.custom
                    .attr(R.attr.lg_color_theme_image_border).resolve()
            )
        }
        image.vm.imageResource.onNextOptional(getThemeImage(type))
        AnkoInternals.addView(imageFrame, image)
        AnkoInternals.addView(ripple, imageFrame)

        val modeName = type.getLocalizedName(ripple.context, "mode")
        val primaryStyle = combineRules(LabelStyle.instance.primaryText, null)
        val labelStyle = combineRules(
            LabelStyle.instance.fontNormal,
            LabelStyle.instance.size5,
            LabelStyle.instance.defaultText,
            primaryStyle
        )
        val label = AppCompatTextView(AnkoInternals.getContext(ripple))
        kc.ViewStyler.of(label).setEnabled(true)
        label.applyStyle(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = modeName
        label.applyClassNames("mt-sm")
        AnkoInternals.addView(ripple, label)

        val checkStyle = combineRules(
            LabelStyle.instance.fontNormal,
            LabelStyle.instance.size5,
            LabelStyle.instance.defaultText,
            null
        )
        val check = AppCompatTextView(AnkoInternals.getContext(ripple))
        kc.ViewStyler.of(check).setEnabled(true)
        check.applyStyle(checkStyle)
        check.isHorizontalScrollBarEnabled = false
        check.isVerticalScrollBarEnabled = false
        check.applyClassNames("text-xl mt-sm")
        // Each preview subscribes to the theme stream on its own and writes the resolved colour
        // into the check label's text colour. The subscription is kept in disposables so it is
        // released along with the others.
        val disposable = checkButtonColor(check.context, type)
            .subscribe(RxTextView.color(check))
        disposable.addTo(disposables)
        AnkoInternals.addView(ripple, check)
        check.setIconicsText("{SS_CHECK_SELECTED}")

        AnkoInternals.addView(container, ripple)
        AnkoInternals.addView(this, container)
    }

    /**
     * Maps a theme type to its preview drawable. The when lists only LIGHT and DARK, so any new
     * AppThemeType value needs a branch here.
     */
    private fun getThemeImage(
        type: AppThemeType
    ): Int {
        return when (type) {
            AppThemeType.LIGHT -> R.drawable.light_theme_image
            AppThemeType.DARK -> R.drawable.dark_theme_image
        }
    }

    // The check mark is highlighted only for the currently selected theme.
    private fun checkButtonColor(context: Context, type: AppThemeType) =
        vm.themeSubject.map {
            // Example: when themeSubject emits DARK, the DARK check gets lg_color_primary_text and
            // the LIGHT check gets lg_color_check_box_normal. Every emission recolours both
            // previews.
            if (type == it) {
                getColorFromTheme(
                    context,
                    R.attr.lg_color_primary_text
                )
            } else {
                getColorFromTheme(
                    context,
                    R.attr.lg_color_check_box_normal
                )
            }
        }

    /**
     * The root frame takes the root view style and then the bg-secondary class. The title is added
     * before the options so it appears above them, and the frame is attached to the Anko context
     * before it is returned.
     */
    override fun createView(ui: AnkoContext<Any>): kc.StyledFrameLayout {
        val style = ViewStyle.instance.root
        val frame = kc.StyledFrameLayout(AnkoInternals.getContext(ui))
        kc.ViewStyler.of(frame).setEnabled(true)
        frame.applyStyle(style)
        frame.applyClassNames("bg-secondary")

        val title = frame.context.getString(R.string.setting_label_appearanceMode)
        addSectionTitle(frame, title)
        addThemeOptions(frame)
        AnkoInternals.addView(ui, frame)
        return frame
    }
}
