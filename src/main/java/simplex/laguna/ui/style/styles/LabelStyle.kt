/*
 * Builds one shared set of text style rules for labels: colours taken from theme attributes,
 * typefaces, nine font sizes from dimension resources, number layouts and alignments. Each rule is
 * built once by styleOf or combine when the object is first touched. Composite rules reuse smaller
 * ones through applyRule, so base is fontNormal, size5 and default applied in that order. The long
 * alias section hands those same instances back under other names; numberText with arguments is
 * the one alias that calls merge. The init block registers the object with StyleRegistry before
 * any rule below is built.
 */
package simplex.laguna.ui.style.styles

import android.view.Gravity
import org.jetbrains.anko.DimensionUtils
import tuple.StyleRegistry
import simplex.laguna.ui.R
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.AppTypefaces as Typefaces

object LabelStyle {

    init {
        // Kotlin runs init blocks and property initializers in the order they are written, so this
        // call happens before default and every later rule is assigned. Anything StyleRegistry
        // reads from this object during register still sees those fields unset.
        StyleRegistry.register(this)
    }

    /**
     * Passes a theme attribute id, not a colour value, so the actual colour comes from resolving
     * lg_color_text against a theme.
     */
    val default = styleOf {
        setColorAttr(R.attr.lg_color_text)
    }

    /**
     * Colour for text on inverted backgrounds; from outside the object it is reached only through
     * whiteColor.
     */
    private val defaultInvert = styleOf {
        setColorAttr(R.attr.lg_color_text_invert)
    }

    val light = styleOf {
        setColorAttr(R.attr.lg_color_text_light)
    }

    private val lighter = styleOf {
        setColorAttr(R.attr.lg_color_text_lighter)
    }

    private val strong = styleOf {
        setColorAttr(R.attr.lg_color_text_strong)
    }

    /**
     * Primary text colour; link, linkText, accentText and primaryColor further down all return
     * this rule.
     */
    val primary = styleOf {
        setColorAttr(R.attr.lg_color_primary_text)
    }

    private val primaryLight = styleOf {
        setColorAttr(R.attr.lg_color_primary_light)
    }

    val primaryInvert = styleOf {
        setColorAttr(R.attr.lg_color_primary_invert)
    }

    private val secondary = styleOf {
        setColorAttr(R.attr.lg_color_secondary_text)
    }

    private val secondaryLight = styleOf {
        setColorAttr(R.attr.lg_color_secondary_light)
    }

    private val secondaryInvert = styleOf {
        setColorAttr(R.attr.lg_color_secondary_invert)
    }

    private val success = styleOf {
        setColorAttr(R.attr.lg_color_success_text)
    }

    private val successLight = styleOf {
        setColorAttr(R.attr.lg_color_success_light)
    }

    private val successInvert = styleOf {
        setColorAttr(R.attr.lg_color_success_invert)
    }

    /**
     * Reached from outside through warningText and warningLabel, and its light variant through
     * warningLightText.
     */
    private val warning = styleOf {
        setColorAttr(R.attr.lg_color_warning_text)
    }

    private val warningLight = styleOf {
        setColorAttr(R.attr.lg_color_warning_light)
    }

    private val warningInvert = styleOf {
        setColorAttr(R.attr.lg_color_warning_invert)
    }

    val danger = styleOf {
        setColorAttr(R.attr.lg_color_danger)
    }

    private val dangerLight = styleOf {
        setColorAttr(R.attr.lg_color_danger_light)
    }

    private val dangerInvert = styleOf {
        setColorAttr(R.attr.lg_color_danger_invert)
    }

    /**
     * Each typeface rule picks one member of AppTypefaces, imported here as Typefaces. number and
     * the sized number rules set tertiaryTypeface themselves rather than applying fontNumeric.
     */
    val fontNormal = styleOf {
        setTypeFace(Typefaces.regularTypeface)
    }

    val fontBold = styleOf {
        setTypeFace(Typefaces.boldTypeface)
    }

    /**
     * Sets the same typeface that number sets; it is exposed only through fontNumber.
     */
    private val fontNumeric = styleOf {
        setTypeFace(Typefaces.tertiaryTypeface)
    }

    /**
     * emphasisTypeface is also what numberBold sets after it applies number.
     */
    private val fontNumericBold = styleOf {
        setTypeFace(Typefaces.emphasisTypeface)
    }

    private val fontNumericThin = styleOf {
        setTypeFace(Typefaces.fallbackTypeface)
    }

    /**
     * Sizes 1 to 9 each resolve their own lg_font_size dimension through DimensionUtils.pixelSize,
     * using the lambda's argument to reach resources. The value therefore follows the resource
     * configuration in use rather than being a number fixed here.
     */
    val size1 = styleOf {
        setFontSize(DimensionUtils.pixelSize(it, R.dimen.lg_font_size_1))
    }

    val size2 = styleOf {
        setFontSize(DimensionUtils.pixelSize(it, R.dimen.lg_font_size_2))
    }

    val size3 = styleOf {
        setFontSize(DimensionUtils.pixelSize(it, R.dimen.lg_font_size_3))
    }

    val size4 = styleOf {
        setFontSize(DimensionUtils.pixelSize(it, R.dimen.lg_font_size_4))
    }

    /**
     * size5 is the size that base applies, and it is the size that dozens of aliases below return.
     */
    val size5 = styleOf {
        setFontSize(DimensionUtils.pixelSize(it, R.dimen.lg_font_size_5))
    }

    val size6 = styleOf {
        setFontSize(DimensionUtils.pixelSize(it, R.dimen.lg_font_size_6))
    }

    val size7 = styleOf {
        setFontSize(DimensionUtils.pixelSize(it, R.dimen.lg_font_size_7))
    }

    val size8 = styleOf {
        setFontSize(DimensionUtils.pixelSize(it, R.dimen.lg_font_size_8))
    }

    val size9 = styleOf {
        setFontSize(DimensionUtils.pixelSize(it, R.dimen.lg_font_size_9))
    }


    /**
     * Each of these pairs a size rule with fontBold via combine; size8 and size9 have no bold
     * pair.
     */
    private val size1Bold = size1.combine(fontBold)

    private val size2Bold = size2.combine(fontBold)

    private val size3Bold = size3.combine(fontBold)

    private val size4Bold = size4.combine(fontBold)

    private val size5Bold = size5.combine(fontBold)

    private val size6Bold = size6.combine(fontBold)

    private val size7Bold = size7.combine(fontBold)

    /**
     * Gravity.END is the layout-direction-aware end edge: right in left-to-right text, left in
     * right-to-left. It is joined by bitwise or with CENTER_VERTICAL, so digits sit on the end
     * side and are centred in height. No size or colour is set here.
     */
    val number = styleOf {
        setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
        setTypeFace(Typefaces.tertiaryTypeface)
    }

    /**
     * Applies number first with the same source argument, then sets emphasisTypeface, so this
     * typeface call comes after number's tertiaryTypeface. Gravity is inherited from number
     * unchanged.
     */
    private val numberBold = styleOf { src ->
        applyRule(number, src)
        setTypeFace(Typefaces.emphasisTypeface)
    }

    /**
     * The sized number rules share one pattern: apply a size rule, then repeat number's gravity
     * and typeface inline instead of applying number. Names map as 3XL to size1, XXL to size2, XL
     * to size3, Large to size4, Small to size6, XS to size7, XXS to size8 and 3XS to size9; size5
     * has none. A change to number's gravity or typeface has to be repeated in each of them.
     */
    private val number3XL = styleOf { src ->
        applyRule(size1, src)
        setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
        setTypeFace(Typefaces.tertiaryTypeface)
    }

    private val numberXXL = styleOf { src ->
        applyRule(size2, src)
        setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
        setTypeFace(Typefaces.tertiaryTypeface)
    }

    private val numberXL = styleOf { src ->
        applyRule(size3, src)
        setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
        setTypeFace(Typefaces.tertiaryTypeface)
    }

    private val numberLarge = styleOf { src ->
        applyRule(size4, src)
        setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
        setTypeFace(Typefaces.tertiaryTypeface)
    }

    /**
     * The only sized number rule visible outside the object; it uses size6.
     */
    val numberSmall = styleOf { src ->
        applyRule(size6, src)
        setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
        setTypeFace(Typefaces.tertiaryTypeface)
    }

    private val numberXS = styleOf { src ->
        applyRule(size7, src)
        setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
        setTypeFace(Typefaces.tertiaryTypeface)
    }

    private val numberXXS = styleOf { src ->
        applyRule(size8, src)
        setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
        setTypeFace(Typefaces.tertiaryTypeface)
    }

    private val number3XS = styleOf { src ->
        applyRule(size9, src)
        setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
        setTypeFace(Typefaces.tertiaryTypeface)
    }

    /** The default label: normal font, size 5, default text colour. */
    val base: StyleRule = styleOf {
        // Applies fontNormal, then size5, then default, each with the same argument. These touch
        // typeface, font size and colour respectively, so no step overrides another.
        applyRule(fontNormal, it)
        applyRule(size5, it)
        applyRule(default, it)
    }

    /**
     * Alignment rules set only gravity. alignEnd and alignStart keep vertical centring,
     * alignCenter centres on both axes, and alignCenterVertical sets no horizontal flag.
     */
    val alignEnd: StyleRule = styleOf { setGravity(Gravity.END or Gravity.CENTER_VERTICAL) }
    val alignStart: StyleRule = styleOf { setGravity(Gravity.START or Gravity.CENTER_VERTICAL) }
    private val alignCenter: StyleRule = styleOf { setGravity(Gravity.CENTER) }
    val alignCenterVertical: StyleRule = styleOf { setGravity(Gravity.CENTER_VERTICAL) }

    /** A rule that sets nothing, for text settings that are not style properties. */
    private val plain: StyleRule = styleOf { }

    /**
     * A heading with no text still gets size4, the same size that heading, title and sectionTitle
     * return.
     */
    val emptyHeading: StyleRule get() = size4

    /** The object itself, for callers that write `LabelStyle.instance.size5`. */
    val instance: LabelStyle get() = this

    // the rules above under the other names the app's files use
    fun base(): StyleRule = base
    /**
     * Each function returns the property of the same name. A Kotlin function and property can
     * share a name because their JVM names differ, for example the getter getPrimary versus the
     * method primary.
     */
    fun primary(): StyleRule = primary
    fun fontNormal(): StyleRule = fontNormal
    fun size2(): StyleRule = size2
    fun size3(): StyleRule = size3
    fun size5(): StyleRule = size5
    fun size6(): StyleRule = size6
    fun size7(): StyleRule = size7
    fun size8(): StyleRule = size8
    fun size9(): StyleRule = size9
    fun number(): StyleRule = number
    /**
     * Getter aliases like this build nothing: every access returns the single instance created
     * above, so sizeXXS === size8 is true.
     */
    val sizeXXS: StyleRule get() = size8
    fun sizeXXS(): StyleRule = size8
    val xxs: StyleRule get() = size8
    fun xxs(): StyleRule = size8
    val labelSize8: StyleRule get() = size8
    val size2XS: StyleRule get() = size8
    val SIZE8: StyleRule get() = size8
    /**
     * The size8 property already compiles to a JVM getter named getSize8, and this function would
     * clash with it. JvmName emits the function as getSize8Rule in bytecode, while Kotlin callers
     * still write getSize8().
     */
    @JvmName("getSize8Rule") fun getSize8(): StyleRule = size8
    fun size8Style(): StyleRule = size8
    val sizeXS: StyleRule get() = size7
    fun sizeXS(): StyleRule = size7
    val labelSize7: StyleRule get() = size7
    val SIZE7: StyleRule get() = size7
    val size_7: StyleRule get() = size7
    /**
     * Same clash as getSize8: size7 owns getSize7, so this function is emitted as getSize7Rule.
     */
    @JvmName("getSize7Rule") fun getSize7(): StyleRule = size7
    val styleXSmall: StyleRule get() = size7
    val small: StyleRule get() = size6
    fun small(): StyleRule = size6
    val sizeS: StyleRule get() = size6
    fun sizeS(): StyleRule = size6
    val sizeSmall: StyleRule get() = size6
    val FONT_SIZE_6: StyleRule get() = size6
    val bodySmallLined: StyleRule get() = size6
    val size: StyleRule get() = size5
    fun size(): StyleRule = size5
    val medium: StyleRule get() = size5
    fun medium(): StyleRule = size5
    val sizeMedium: StyleRule get() = size5
    val sizeDefault: StyleRule get() = size5
    val defaultFontSize: StyleRule get() = size5
    val defaultSize: StyleRule get() = size5
    fun defaultSize(): StyleRule = size5
    val baseSize: StyleRule get() = size5
    val textSize: StyleRule get() = size5
    fun textSize(): StyleRule = size5
    val fontSize: StyleRule get() = size5
    fun fontSize(): StyleRule = size5
    val SIZE5: StyleRule get() = size5
    val FONT_SIZE_5: StyleRule get() = size5
    val size_5: StyleRule get() = size5
    val textSize5: StyleRule get() = size5
    val labelSize5: StyleRule get() = size5
    fun labelSize5(): StyleRule = size5
    /**
     * Emitted as getSize5Rule because the size5 property's getter already uses the name getSize5.
     */
    @JvmName("getSize5Rule") fun getSize5(): StyleRule = size5
    fun size5Style(): StyleRule = size5
    val style5: StyleRule get() = size5
    val normalSize: StyleRule get() = size5
    val sizeRule: StyleRule get() = size5
    val sizeLabel: StyleRule get() = size5
    val labelSize: StyleRule get() = size5
    val defaultTextSize: StyleRule get() = size5
    fun defaultTextSize(): StyleRule = size5
    val large: StyleRule get() = size4
    fun large(): StyleRule = size4
    val styleLarge: StyleRule get() = size4
    val title: StyleRule get() = size4
    val heading: StyleRule get() = size4
    val heading2: StyleRule get() = size4
    val heading3: StyleRule get() = size4
    val headingRule: StyleRule get() = size4
    val sectionTitle: StyleRule get() = size4
    fun sectionTitle(): StyleRule = size4
    val sectionHeader: StyleRule get() = size4
    /**
     * headerLabel maps to size8, while the heading, title, sectionHeader and subtitle aliases
     * around it map to size4.
     */
    val headerLabel: StyleRule get() = size8
    val subtitle: StyleRule get() = size4
    val extraLarge: StyleRule get() = size3
    fun extraLarge(): StyleRule = size3
    /**
     * size3XS and all the caption aliases resolve to size9, the last of the nine sizes.
     */
    val size3XS: StyleRule get() = size9
    val labelSize9: StyleRule get() = size9
    fun secondaryRuleSize9(): StyleRule = size9
    val caption: StyleRule get() = size9
    fun caption(): StyleRule = size9
    val captionText: StyleRule get() = size9
    fun captionRule(): StyleRule = size9
    val smallText: StyleRule get() = size9
    /**
     * Every font alias from here to iconFont returns fontNormal, including fontMedium, fontLight
     * and font380Style, so none of them changes the typeface away from regularTypeface.
     */
    val font: StyleRule get() = fontNormal
    fun font(): StyleRule = fontNormal
    val defaultFont: StyleRule get() = fontNormal
    fun defaultFont(): StyleRule = fontNormal
    val baseFont: StyleRule get() = fontNormal
    val fontBase: StyleRule get() = fontNormal
    val fontRule: StyleRule get() = fontNormal
    fun fontRule(): StyleRule = fontNormal
    val FONT_NORMAL: StyleRule get() = fontNormal
    val font_normal: StyleRule get() = fontNormal
    /**
     * fontNormal's getter already occupies getFontNormal on the JVM, hence the getFontNormalRule
     * name.
     */
    @JvmName("getFontNormalRule") fun getFontNormal(): StyleRule = fontNormal
    val labelFontNormal: StyleRule get() = fontNormal
    val normalFont: StyleRule get() = fontNormal
    val weightNormal: StyleRule get() = fontNormal
    val normalWeight: StyleRule get() = fontNormal
    val fontRegular: StyleRule get() = fontNormal
    val regular: StyleRule get() = fontNormal
    fun regular(): StyleRule = fontNormal
    val labelFont: StyleRule get() = fontNormal
    fun labelFont(): StyleRule = fontNormal
    val defaultTypeface: StyleRule get() = fontNormal
    val fontMedium: StyleRule get() = fontNormal
    fun fontText(): StyleRule = fontNormal
    val normal: StyleRule get() = fontNormal
    fun normal(): StyleRule = fontNormal
    /**
     * A property named Normal would get the JVM getter getNormal, the same name as the getter for
     * normal above. Its getter is therefore renamed capitalNormal, and Kotlin code still reads
     * LabelStyle.Normal.
     */
    @get:JvmName("capitalNormal") val Normal: StyleRule get() = fontNormal
    fun defaultWeight(): StyleRule = fontNormal
    val fontWeight: StyleRule get() = fontNormal
    fun fontWeight(): StyleRule = fontNormal
    val typography: StyleRule get() = fontNormal
    val labelRegular: StyleRule get() = fontNormal
    fun font380Style(): StyleRule = fontNormal
    fun fontLight(): StyleRule = fontNormal
    val textFont: StyleRule get() = fontNormal
    val iconFont: StyleRule get() = fontNormal
    /**
     * Bold aliases. emphasized() returns fontBold, while emphasis below returns numberBold, which
     * also carries number's end gravity.
     */
    val bold: StyleRule get() = fontBold
    fun bold(): StyleRule = fontBold
    val font_bold: StyleRule get() = fontBold
    fun emphasized(): StyleRule = fontBold
    val numberText: StyleRule get() = number
    /**
     * The only alias that takes arguments. It passes the given rules, which may include nulls, to
     * number.merge and returns merge's result instead of a stored rule.
     */
    fun numberText(vararg styles: StyleRule?): StyleRule = number.merge(*styles)
    val numeric: StyleRule get() = number
    fun numeric(): StyleRule = number
    val numberFont: StyleRule get() = number
    fun numberFont(): StyleRule = number
    fun labelNumber(): StyleRule = number
    val labelNumberText: StyleRule get() = number
    val numberRule: StyleRule get() = number
    val numbers: StyleRule get() = number
    val numberLabel: StyleRule get() = number
    val numberSize: StyleRule get() = number
    val priceText: StyleRule get() = number
    val amountText: StyleRule get() = number
    val valueText: StyleRule get() = number
    val valueRule: StyleRule get() = number
    fun valueRule(): StyleRule = number
    val valueStyle: StyleRule get() = number
    val value: StyleRule get() = number
    val emphasis: StyleRule get() = numberBold
    fun emphasis(): StyleRule = numberBold
    /**
     * Every colour alias from here to nameText returns default, the lg_color_text rule.
     */
    val defaultText: StyleRule get() = default
    fun defaultText(): StyleRule = default
    val defaultColor: StyleRule get() = default
    fun defaultColor(): StyleRule = default
    val textColor: StyleRule get() = default
    fun textColor(): StyleRule = default
    val color: StyleRule get() = default
    fun color(): StyleRule = default
    val baseColor: StyleRule get() = default
    fun baseColor(): StyleRule = default
    val colorDefault: StyleRule get() = default
    val colorRule: StyleRule get() = default
    fun colorRule(): StyleRule = default
    val DEFAULT_TEXT: StyleRule get() = default
    /**
     * defaultText's getter already uses getDefaultText on the JVM, so this function is emitted as
     * getDefaultTextRule.
     */
    @JvmName("getDefaultTextRule") fun getDefaultText(): StyleRule = default
    val defaultTextColor: StyleRule get() = default
    fun defaultTextColor(): StyleRule = default
    val text_default: StyleRule get() = default
    val default_text: StyleRule get() = default
    /**
     * TextDefault, DefaultText and DefaultColor would compile to the same getter names as
     * textDefault, defaultText and defaultColor. Each therefore gets its own renamed getter.
     */
    @get:JvmName("capitalTextDefault") val TextDefault: StyleRule get() = default
    @get:JvmName("capitalDefaultText") val DefaultText: StyleRule get() = default
    @get:JvmName("capitalDefaultColor") val DefaultColor: StyleRule get() = default
    val textDefault: StyleRule get() = default
    val colorText: StyleRule get() = default
    val labelColor: StyleRule get() = default
    fun labelColor(): StyleRule = default
    val defaultTextLabel: StyleRule get() = default
    fun defaultTextStyle(): StyleRule = default
    val normalColor: StyleRule get() = default
    val appearance: StyleRule get() = default
    val textBody: StyleRule get() = default
    val bodyText: StyleRule get() = default
    val nameText: StyleRule get() = default
    val primaryText: StyleRule get() = primary
    val primaryColor: StyleRule get() = primary
    val accentText: StyleRule get() = primary
    fun accentText(): StyleRule = primary
    val link: StyleRule get() = primary
    val linkText: StyleRule get() = primary
    val primaryInvertText: StyleRule get() = primaryInvert
    val warningText: StyleRule get() = warning
    val warningLabel: StyleRule get() = warning
    val warningLightText: StyleRule get() = warningLight
    fun warningLightText(): StyleRule = warningLight
    val dangerText: StyleRule get() = danger
    /**
     * These secondary, muted and hint names map to light, not to the private secondary rule, so
     * they give lg_color_text_light.
     */
    fun secondaryText(): StyleRule = light
    val colorSecondary: StyleRule get() = light
    fun secondary(): StyleRule = light
    val descriptionColor: StyleRule get() = light
    val subText: StyleRule get() = light
    val muted: StyleRule get() = light
    val lightText: StyleRule get() = light
    val hintLabel: StyleRule get() = light
    val placeholder: StyleRule get() = light
    val note: StyleRule get() = light
    /**
     * Every alias from here to paragraph() returns base, including names about layout, spacing,
     * padding and gravity. Each of them therefore applies only the regular font, size5 and the
     * default colour.
     */
    val baseRule: StyleRule get() = base
    fun baseRule(): StyleRule = base
    val textBase: StyleRule get() = base
    val labelBase: StyleRule get() = base
    fun labelBase(): StyleRule = base
    val textRule: StyleRule get() = base
    val layoutRule: StyleRule get() = base
    val body: StyleRule get() = base
    fun body(): StyleRule = base
    val labelBody1: StyleRule get() = base
    val baseStyle: StyleRule get() = base
    fun baseStyle(): StyleRule = base
    val textStyle: StyleRule get() = base
    fun textStyle(): StyleRule = base
    val boxStyle: StyleRule get() = base
    fun boxStyle(): StyleRule = base
    val normalLabel: StyleRule get() = base
    val baseLabel: StyleRule get() = base
    val defaultRule: StyleRule get() = base
    val compact: StyleRule get() = base
    val layoutBase: StyleRule get() = base
    val labelText: StyleRule get() = base
    val commonRule: StyleRule get() = base
    val baseText: StyleRule get() = base
    fun labelDefault(): StyleRule = base
    val BASE_LAYOUT: StyleRule get() = base
    val LABEL3_REGULAR: StyleRule get() = base
    val BASE_TEXT: StyleRule get() = base
    val bodyRule: StyleRule get() = base
    fun bodyRule(): StyleRule = base
    val styleLabel: StyleRule get() = base
    val styleNormal: StyleRule get() = base
    val styleContent: StyleRule get() = base
    val label: StyleRule get() = base
    fun label(): StyleRule = base
    val label2: StyleRule get() = base
    val labelDefaults: StyleRule get() = base
    val normalRule: StyleRule get() = base
    val DefaultLabel: StyleRule get() = base
    val layoutStyle: StyleRule get() = base
    val checkBoxText: StyleRule get() = base
    val basicLabel: StyleRule get() = base
    val defaultLayout: StyleRule get() = base
    fun defaultLayout(): StyleRule = base
    val layout: StyleRule get() = base
    fun layout(): StyleRule = base
    val spacing: StyleRule get() = base
    fun spacing(): StyleRule = base
    val baseLayout: StyleRule get() = base
    fun baseLayout(): StyleRule = base
    val standard: StyleRule get() = base
    val defaultStyle: StyleRule get() = base
    val defaultGravity: StyleRule get() = base
    val listItem: StyleRule get() = base
    val option: StyleRule get() = base
    val buttonLabel: StyleRule get() = base
    val defaultDescription: StyleRule get() = base
    val defaultFontTile: StyleRule get() = base
    val descriptionSpacing: StyleRule get() = base
    val normalPadding: StyleRule get() = base
    val displayBlock: StyleRule get() = base
    val wrapContent: StyleRule get() = base
    val flexible: StyleRule get() = base
    val ignoreAttrs: StyleRule get() = base
    val horizontals: StyleRule get() = base
    val text: StyleRule get() = base
    fun text(): StyleRule = base
    fun labelModifier(): StyleRule = base
    fun bottomText(): StyleRule = base
    fun checkIcon(): StyleRule = base
    fun paragraph(): StyleRule = base
    /**
     * These text-setting names all return plain, which sets nothing, so applying them leaves the
     * label's style properties unchanged.
     */
    val singleLine: StyleRule get() = plain
    fun singleLine(): StyleRule = plain
    fun ellipsize(): StyleRule = plain
    val multiline: StyleRule get() = plain
    fun multiline(): StyleRule = plain
    val multiLine: StyleRule get() = plain
    fun multiLine(): StyleRule = plain
    val wrap: StyleRule get() = plain
    fun noHyphens(): StyleRule = plain
    fun alignEnd(): StyleRule = alignEnd
    /**
     * alignLeft maps to alignStart, which uses Gravity.START, so in right-to-left layouts it
     * aligns text to the right.
     */
    val alignLeft: StyleRule get() = alignStart
    val textStart: StyleRule get() = alignStart
    /**
     * center and alignment give full Gravity.CENTER, while centerVertical keeps only vertical
     * centring.
     */
    val center: StyleRule get() = alignCenter
    val alignment: StyleRule get() = alignCenter
    val centerVertical: StyleRule get() = alignCenterVertical
    /**
     * Returns the inverted text colour attribute, whatever colour the theme assigns to it.
     */
    val whiteColor: StyleRule get() = defaultInvert
    val fontNumber: StyleRule get() = fontNumeric
    /**
     * outerText and touchSize resolve to default and size5 respectively, not to rules of their
     * own.
     */
    val outerText: StyleRule get() = default
    val touchSize: StyleRule get() = size5
}
