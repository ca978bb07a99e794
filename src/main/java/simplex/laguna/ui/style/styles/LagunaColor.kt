package simplex.laguna.ui.style.styles

/**
 * Fixed colours of the "border-light", "border-strong" and "border-primary" class rules. The
 * "bg-*" and "text-*" rules take theme attributes instead, so they change with the display theme.
 */
object LagunaColor {
    const val borderLight = 0xFFE0E0E0.toInt()
    const val borderStrong = 0xFF616161.toInt()
    const val borderPrimary = 0xFF1565C0.toInt()
}
