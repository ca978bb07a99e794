/*
 * Builds a check box as a flex row that holds an icon view and a title label. The order of the two
 * views depends on the isLeftButton flag. Both views follow the view model through Rx
 * subscriptions that are collected in one dispose bag. The icon's glyph and colour follow
 * checkedSubject, the label's text follows title, and a click toggles the view model.
 */
package simplex.laguna.ui.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import kc.LgView
import kc.yogaNode as flexNode
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.formatBoolean
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.ui.R
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.getStringFromTheme
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.DisposeBagProvider
import simplex.laguna.ui.rx.boolColor
import simplex.laguna.ui.rx.subscribeWithWeakRef
import simplex.laguna.ui.rx.weakText
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styles.CheckBoxStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setDefaultExclusiveOnClick

open class CheckBoxUI(
    private val context: Context,
    val vm: CheckBoxViewModel,
    private val isLeftButton: Boolean,
    iconOn: String?,
    iconOff: String?,
    iconOnColor: Int?,
    iconOffColor: Int?,
    private val containerStyle: StyleRule?,
    private val iconStyle: StyleRule?,
    private val labelStyle: StyleRule?
) : AnkoComponent<BaseRelativeView> {
    /**
     * The dispose bag holds every subscription made in layoutIcon and layoutLabel.
     */
    private val disposeBag = DisposeBagProvider.newDisposeBag(this)

    /**
     * When no icon is passed in, the on and off icon names fall back to strings read from theme
     * attributes.
     */
    private val iconOn = iconOn
        ?: context.getStringFromTheme(R.attr.lg_icon_checkbox_on)
    private val iconOff = iconOff
        ?: context.getStringFromTheme(R.attr.lg_icon_checkbox_off)

    /**
     * The colour is resolved through the context's theme. CheckBoxStyle.Icon.color is used for
     * both states when the caller passes no colour.
     */
    private val iconOnColor = context.getColorFromTheme(
        iconOnColor ?: CheckBoxStyle.Icon.color
    )
    private val iconOffColor = context.getColorFromTheme(
        iconOffColor ?: CheckBoxStyle.Icon.color
    )

    /**
     * These three lateinit fields are set only while createView runs, so reading them earlier
     * throws.
     */
    lateinit var iconView: TextView

    lateinit var container: ViewGroup

    lateinit var titleLabel: TextView

    override fun createView(ui: AnkoContext<BaseRelativeView>): View {
        return LgView(AnkoInternals.getContext(ui)).also { v ->
            v.flexNode.flexEnabled = true
            v.applyStyle(null)
            container = v
            // The caller's containerStyle is merged onto the default container rule.
            v.applyStyle(CheckBoxStyle.Container.rule.mergeWith(containerStyle))

            v.setFlexGrow2()
            v.flexNode.flexDirection = YogaFlexDirection.ROW
            v.flexNode.alignItems = YogaAlign.CENTER

            // The icon goes first for a left-hand button, the label first otherwise
            if (isLeftButton) {
                v.layoutIcon(isLeftButton, iconStyle)
                v.layoutLabel(isLeftButton, labelStyle)
            } else {
                v.layoutLabel(isLeftButton, labelStyle)
                v.layoutIcon(isLeftButton, iconStyle)
            }

            v.setDefaultExclusiveOnClick {
                vm.toggleChecked(false)
            }

            AnkoInternals.addView(ui, v)
        }
    }

    /**
     * The final style stacks the side-specific icon rule, the default and primary icon rules, and
     * the caller's rule. That stack is then combined after the normal font, size and text rules.
     */
    fun ViewManager.layoutIcon(leftButton: Boolean, rule: StyleRule?) {
        val iconRule = if (leftButton) {
            CheckBoxStyle.Icon.leftRule
        } else {
            CheckBoxStyle.Icon.rightRule
        }

        val finalRule = combineRules(
            iconRule,
            CheckBoxStyle.Icon.defaultRule,
            CheckBoxStyle.Icon.primaryRule,
            rule
        )

        val textRule = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            finalRule
        )

        val tv: TextView = AppCompatTextView(AnkoInternals.getContext(this))
        tv.flexNode.flexEnabled = true
        tv.applyStyle(textRule)
        tv.setHorizontalScrollBarEnabled(false)
        tv.setVerticalScrollBarEnabled(false)

        // The text colour switches between iconOnColor and iconOffColor as the checked value
        // changes.
        vm.checkedSubject
            .boolColor(iconOnColor, iconOffColor)
            .subscribeWithWeakRef(tv) { setTextColor(it) }
            .addTo(disposeBag)

        // The checked value selects iconOn or iconOff. The name is then wrapped in braces as an
        // iconics token, so an icon name "x" becomes "{x}".
        vm.checkedSubject
            .formatBoolean(iconOn, iconOff)
            .subscribeWithWeakRef(tv)
            {
                setIconicsText("{$it}")
            }
            .addTo(disposeBag)

        AnkoInternals.addView(this, tv)
        iconView = tv
    }

    fun ViewManager.layoutLabel(
        leftButton: Boolean,
        rule: StyleRule?
    ) {
        // The label takes the opposite side from the icon. A left-hand button gives the label the
        // right rule, because the label sits to the right of the icon.
        val labelRule = (
            if (leftButton) CheckBoxStyle.Label.rightRule
            else CheckBoxStyle.Label.leftRule
            )

        val finalRule = combineRules(
            labelRule,
            CheckBoxStyle.Label.defaultRule,
            rule
        )

        val textRule = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            finalRule
        )

        val tv: TextView = AppCompatTextView(AnkoInternals.getContext(this))
        tv.flexNode.flexEnabled = true
        tv.applyStyle(textRule)
        tv.setHorizontalScrollBarEnabled(false)
        tv.setVerticalScrollBarEnabled(false)

        // The label's text follows the view model's title, with an empty string as the default.
        vm.title
            .mapDefault("")
            .subscribe(tv.weakText())
            .addTo(disposeBag)

        AnkoInternals.addView(this, tv)
        titleLabel = tv
    }
}
