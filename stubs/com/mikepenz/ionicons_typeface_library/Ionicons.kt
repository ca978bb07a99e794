// Stand-in for the Ionicons typeface of Iconics (com.mikepenz.ionicons_typeface_library; not served
// here). Iconics finds it through the define_font_Ionicons string and resolves the "{ion-...}"
// tokens of the app's texts to it; it holds the icons those texts use, each on a private-use
// character of fonts/ionicons.ttf, and draws nothing itself.
package com.mikepenz.ionicons_typeface_library

import android.content.Context
import android.graphics.Typeface
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.typeface.ITypeface
import java.util.LinkedList

class Ionicons : ITypeface {
    override fun getIcon(key: String): IIcon = Icon.valueOf(key)

    override fun getCharacters(): HashMap<String, Char> =
        Icon.values().associateTo(HashMap()) { it.name to it.getCharacter() }

    override fun getMappingPrefix(): String = "ion"

    override fun getFontName(): String = "Ionicons"

    override fun getVersion(): String = "1.0.0.0"

    override fun getIconCount(): Int = Icon.values().size

    override fun getIcons(): Collection<String> = Icon.values().mapTo(LinkedList()) { it.name }

    override fun getAuthor(): String = ""

    override fun getUrl(): String = ""

    override fun getDescription(): String = ""

    override fun getLicense(): String = ""

    override fun getLicenseUrl(): String = ""

    /** The font from the app's assets, or null while it has none. */
    override fun getTypeface(context: Context): Typeface? {
        if (typeface == null) {
            typeface = try {
                Typeface.createFromAsset(context.assets, "fonts/ionicons.ttf")
            } catch (e: Exception) {
                null
            }
        }
        return typeface
    }

    enum class Icon(private val glyph: Char) : IIcon {
        ion_android_arrow_back('\uf100'),
        ion_ios_arrow_down('\uf101'),
        ion_ios_circle_filled('\uf102'),
        ion_ios_circle_outline('\uf103');

        override fun getCharacter(): Char = glyph

        override fun getFormattedName(): String = "{$name}"

        override fun getName(): String = name

        override fun getTypeface(): ITypeface = Ionicons()
    }

    companion object {
        private var typeface: Typeface? = null
    }
}
