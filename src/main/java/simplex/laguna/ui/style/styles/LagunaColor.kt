package simplex.laguna.ui.style.styles

/**
 * Fixed colours of the "bg-*", "text-*" and "border-*" class rules. Unlike the theme attributes
 * they do not change with the display theme. The "Invert" text colours are for text on a coloured
 * background; the Alpha45 ones are the same colours at 45% opacity.
 */
object LagunaColor {
    const val white = 0xFFFFFFFF.toInt()
    const val whiteLighter = 0xB3FFFFFF.toInt()
    const val black = 0xFF000000.toInt()

    const val bgDefault = 0xFFFFFFFF.toInt()
    const val primaryDefault = 0xFF1565C0.toInt()
    const val primaryLighter = 0xFF64B5F6.toInt()
    const val secondaryDefault = 0xFFF2F3F5.toInt()
    const val secondaryLighter = 0xFF90A4AE.toInt()
    const val warningDefault = 0xFFEF6C00.toInt()
    const val warningLighter = 0xFFFFB74D.toInt()
    const val dangerDefault = 0xFFC62828.toInt()
    const val dangerLighter = 0xFFE57373.toInt()
    const val disabledDefault = 0xFF9E9E9E.toInt()
    const val disabledLighter = 0xFFE0E0E0.toInt()

    const val textDefault = 0xFF212121.toInt()
    const val textInvert = 0xFFFFFFFF.toInt()
    const val textInvertDefault = 0xFFFFFFFF.toInt()
    const val textInvertDefaultAlpha45 = 0x73FFFFFF
    const val textInvertPrimary = 0xFFE3F2FD.toInt()
    const val textInvertPrimaryAlpha45 = 0x73E3F2FD
    const val textInvertSecondary = 0xFFECEFF1.toInt()
    const val textInvertSecondaryAlpha45 = 0x73ECEFF1
    const val textInvertWarning = 0xFFFFF3E0.toInt()
    const val textInvertWarningAlpha45 = 0x73FFF3E0
    const val textInvertDanger = 0xFFFFEBEE.toInt()
    const val textInvertDangerAlpha45 = 0x73FFEBEE
    const val textInvertDisabled = 0xFFF5F5F5.toInt()
    const val textInvertDisabledAlpha45 = 0x73F5F5F5

    const val borderLight = 0xFFE0E0E0.toInt()
    const val borderStrong = 0xFF616161.toInt()
    const val borderPrimary = 0xFF1565C0.toInt()
}
