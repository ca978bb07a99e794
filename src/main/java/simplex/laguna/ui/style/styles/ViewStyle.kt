/*
 * Defines a shared catalogue of view style rules, each built by styleOf from a block that sets
 * background colors, padding, margins or Yoga flex properties. Padding and margin blocks resolve a
 * dimension resource through DimensionUtils, using the value styleOf passes as it. The object
 * registers itself with StyleRegistry when it is first accessed. The public surface is
 * fragmentContainer, a flex-grow rule with the base background, which is offered under many alias
 * properties and functions, plus an empty rule, view.
 */
package simplex.laguna.ui.style.styles

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import org.jetbrains.anko.DimensionUtils
import simplex.laguna.ui.R
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import tuple.StyleRegistry

object ViewStyle {
  /**
   * Kotlin runs an object's initializers in textual order, so this registration happens before any
   * of the rules below are created.
   */
  init {
    StyleRegistry.register(this)
  }

  /**
   * Each background rule sets the background color from a single R.attr color attribute: the
   * plain, secondary and accent backgrounds first, then a base and a light variant for each
   * palette color.
   */
  private var background = styleOf {
    setBackgroundColorAttr(R.attr.lg_color_background)
  }
  private var backgroundContentSecondary = styleOf {
    setBackgroundColorAttr(R.attr.lg_color_background_secondary)
  }
  private var backgroundAccent = styleOf {
    setBackgroundColorAttr(R.attr.lg_color_background_accent)
  }
  private var backgroundPrimary = styleOf {
    setBackgroundColorAttr(R.attr.colorPrimary)
  }
  private var backgroundPrimaryLight = styleOf {
    setBackgroundColorAttr(R.attr.lg_color_primary_light)
  }
  private var backgroundSecondary = styleOf {
    setBackgroundColorAttr(R.attr.lg_color_secondary)
  }
  private var backgroundSecondaryLight = styleOf {
    setBackgroundColorAttr(R.attr.lg_color_secondary_light)
  }
  private var backgroundSuccess = styleOf {
    setBackgroundColorAttr(R.attr.lg_color_success)
  }
  private var backgroundSuccessLight = styleOf {
    setBackgroundColorAttr(R.attr.lg_color_success_light)
  }
  private var backgroundWarning = styleOf {
    setBackgroundColorAttr(R.attr.lg_color_warning)
  }
  private var backgroundWarningLight = styleOf {
    setBackgroundColorAttr(R.attr.lg_color_warning_light)
  }
  private var backgroundDanger = styleOf {
    setBackgroundColorAttr(R.attr.lg_color_danger)
  }
  private var backgroundDangerLight = styleOf {
    setBackgroundColorAttr(R.attr.lg_color_danger_light)
  }

  /**
   * Plain padding rules use lg_view_padding and the Large variants use lg_view_padding_large. Each
   * resolves the dimension at the moment the block runs, from the it value, rather than once here.
   */
  private var paddingLeft = styleOf {
    setPaddingLeft(DimensionUtils.resolveDimen(it, R.dimen.lg_view_padding))
  }
  private var paddingLeftLarge = styleOf {
    setPaddingLeft(
        DimensionUtils.resolveDimen(it, R.dimen.lg_view_padding_large))
  }
  private var paddingTop = styleOf {
    setPaddingTop(DimensionUtils.resolveDimen(it, R.dimen.lg_view_padding))
  }
  private var paddingTopLarge = styleOf {
    setPaddingTop(
        DimensionUtils.resolveDimen(it, R.dimen.lg_view_padding_large))
  }
  private var paddingRight = styleOf {
    setPaddingRight(DimensionUtils.resolveDimen(it, R.dimen.lg_view_padding))
  }
  private var paddingRightLarge = styleOf {
    setPaddingRight(
        DimensionUtils.resolveDimen(it, R.dimen.lg_view_padding_large))
  }
  private var paddingBottom = styleOf {
    setPaddingBottom(DimensionUtils.resolveDimen(it, R.dimen.lg_view_padding))
  }
  private var paddingBottomLarge = styleOf {
    setPaddingBottom(
        DimensionUtils.resolveDimen(it, R.dimen.lg_view_padding_large))
  }
  private var paddingHorizontal = styleOf {
    setPaddingHorizontal(
        DimensionUtils.resolveDimen(it, R.dimen.lg_view_padding))
  }
  private var paddingHorizontalLarge = styleOf {
    setPaddingHorizontal(
        DimensionUtils.resolveDimen(it, R.dimen.lg_view_padding_large))
  }
  private var paddingVertical = styleOf {
    setPaddingVertical(
        DimensionUtils.resolveDimen(it, R.dimen.lg_view_padding))
  }
  private var paddingVerticalLarge = styleOf {
    setPaddingVertical(
        DimensionUtils.resolveDimen(it, R.dimen.lg_view_padding_large))
  }
  private var paddingAll = styleOf {
    setPaddingAll(DimensionUtils.resolveDimen(it, R.dimen.lg_view_padding))
  }
  private var paddingAllLarge = styleOf {
    setPaddingAll(
        DimensionUtils.resolveDimen(it, R.dimen.lg_view_padding_large))
  }

  /**
   * The margin rules mirror the padding set: lg_view_margin for plain rules, lg_view_margin_large
   * for the Large ones, applied through the side, pair or all-sides setter each rule's name
   * matches.
   */
  private var marginLeft = styleOf {
    setMarginLeft(DimensionUtils.resolveDimen(it, R.dimen.lg_view_margin))
  }
  private var marginLeftLarge = styleOf {
    setMarginLeft(
        DimensionUtils.resolveDimen(it, R.dimen.lg_view_margin_large))
  }
  private var marginTop = styleOf {
    setMarginTop(DimensionUtils.resolveDimen(it, R.dimen.lg_view_margin))
  }
  private var marginTopLarge = styleOf {
    setMarginTop(
        DimensionUtils.resolveDimen(it, R.dimen.lg_view_margin_large))
  }
  private var marginRight = styleOf {
    setMarginRight(DimensionUtils.resolveDimen(it, R.dimen.lg_view_margin))
  }
  private var marginRightLarge = styleOf {
    setMarginRight(
        DimensionUtils.resolveDimen(it, R.dimen.lg_view_margin_large))
  }
  private var marginBottom = styleOf {
    setMarginBottom(DimensionUtils.resolveDimen(it, R.dimen.lg_view_margin))
  }
  private var marginBottomLarge = styleOf {
    setMarginBottom(
        DimensionUtils.resolveDimen(it, R.dimen.lg_view_margin_large))
  }
  private var marginHorizontal = styleOf {
    setMarginHorizontal(
        DimensionUtils.resolveDimen(it, R.dimen.lg_view_margin))
  }
  private var marginHorizontalLarge = styleOf {
    setMarginHorizontal(
        DimensionUtils.resolveDimen(it, R.dimen.lg_view_margin_large))
  }
  private var marginVertical = styleOf {
    setMarginVertical(
        DimensionUtils.resolveDimen(it, R.dimen.lg_view_margin))
  }
  private var marginVerticalLarge = styleOf {
    setMarginVertical(
        DimensionUtils.resolveDimen(it, R.dimen.lg_view_margin_large))
  }
  private var marginAll = styleOf {
    setMarginAll(DimensionUtils.resolveDimen(it, R.dimen.lg_view_margin))
  }
  private var marginAllLarge = styleOf {
    setMarginAll(
        DimensionUtils.resolveDimen(it, R.dimen.lg_view_margin_large))
  }

  /**
   * Centers children on both flexbox axes: justifyContent along the main axis and alignItems
   * across it.
   */
  private val allCenter = styleOf {
    setJustifyContent(YogaJustify.CENTER)
    setAlignItems(YogaAlign.CENTER)
  }

  /**
   * A flex grow of 1 lets the container take the free space along its parent's main axis. The
   * background uses the same attribute as the private background rule.
   */
  var fragmentContainer = styleOf {
    setFlexGrow(1f)
    setBackgroundColorAttr(R.attr.lg_color_background)
  }
    /**
     * Only this object can replace the rule. Every alias below reads this property on each call,
     * so a reassignment would reach all of them.
     */
    private set

    /** A rule that sets nothing. */
    val view: StyleRule = styleOf { }

    /** The object itself, for callers that write `ViewStyle.instance.fragmentContainer`. */
    val instance: ViewStyle get() = this
    /**
     * Without the JvmName, this getter and the getter of instance would both compile to
     * getInstance and clash on the JVM.
     */
    @Suppress("PropertyName") @get:JvmName("getInstanceObject") val Instance: ViewStyle get() = this

    // fragmentContainer under the other names the app's files use
    @JvmName("fragmentContainerRule") fun getFragmentContainer(): StyleRule = fragmentContainer
    /**
     * These alias getters return the current fragmentContainer rule rather than holding a copy of
     * it.
     */
    val base: StyleRule get() = fragmentContainer
    val container: StyleRule get() = fragmentContainer
    val root: StyleRule get() = fragmentContainer
    val page: StyleRule get() = fragmentContainer
    val rule: StyleRule get() = fragmentContainer
    val rootRule: StyleRule get() = fragmentContainer
    val basicFrame: StyleRule get() = fragmentContainer
    val default: StyleRule get() = fragmentContainer
    /**
     * The JvmName keeps this getter off getFragmentContainer, the JVM name already taken by the
     * fragmentContainer property. The function above is renamed to fragmentContainerRule for the
     * same reason.
     */
    @get:JvmName("getFragmentContainerRule") val FragmentContainer: StyleRule get() = fragmentContainer
    val FRAGMENT_CONTAINER: StyleRule get() = fragmentContainer
    /**
     * A function may share a property's name because Kotlin keeps the two in separate namespaces,
     * and on the JVM this compiles to fragmentContainer() while the property getter is
     * getFragmentContainer().
     */
    fun fragmentContainer(): StyleRule = fragmentContainer
    fun base(): StyleRule = fragmentContainer
    fun defaultRule(): StyleRule = fragmentContainer
    fun container(): StyleRule = fragmentContainer
    fun root(): StyleRule = fragmentContainer
    fun rule(): StyleRule = fragmentContainer
    fun rootStyle(): StyleRule = fragmentContainer
    fun rootRule(): StyleRule = fragmentContainer
    fun fragmentContainerStyle(): StyleRule = fragmentContainer
    fun fragment(): StyleRule = fragmentContainer
    fun fill(): StyleRule = fragmentContainer
    fun fillParent(): StyleRule = fragmentContainer
    /**
     * Returns the empty view rule, so applying it sets no background or any other property.
     */
    val transparent: StyleRule get() = view
}
