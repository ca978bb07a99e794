/*
 * Describes an icon font for the Iconics library: the nested Icon enum pairs each icon name with a
 * character code point, and the outer class reports those names, a name-to-character map and a
 * font loaded from the app's assets. Icons are looked up by their enum name, and every name
 * carries the SS_ prefix that getMappingPrefix returns. The character map and the loaded Typeface
 * sit in companion-object fields, so they are built once and shared by every instance. Each Icon
 * likewise reuses one cached SasanquaFontIcons, and both companion objects pass themselves to
 * CompanionRegistry.register when they are initialized.
 */
package jp.ne.alravel.sasanqua.view.style

import android.content.Context
import android.graphics.Typeface
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.typeface.ITypeface
import tuple.StyleRegistry as CompanionRegistry
import java.util.LinkedList

class SasanquaFontIcons : ITypeface {

    /**
     * Counts the entries of the lazily built character map, so the first call also fills that
     * shared map.
     */
    override fun getIconCount(): Int {
        return getCharacters().size
    }

    /**
     * Builds a new list on each call in enum declaration order, so a caller changing it does not
     * alter the icon set.
     */
    override fun getIcons(): Collection<String> {
        return LinkedList<String>().apply {
            Icon.values().forEach {
                add(it.name)
            }
        }
    }

    override fun getMappingPrefix(): String = "SS_"

    override fun getFontName(): String = "SasanquaFontIcons"

    override fun getVersion(): String = "1.0.0.0"

    override fun getDescription(): String = ""

    override fun getLicense(): String = ""

    override fun getLicenseUrl(): String = ""

    override fun getAuthor() = "Example Finance Inc."

    override fun getUrl(): String = ""

    /**
     * Icon.valueOf throws IllegalArgumentException for a key that matches no constant name
     * exactly, e.g. "ss_ok" or "OK"; the key must include the SS_ prefix.
     */
    override fun getIcon(key: String): IIcon = Icon.valueOf(key)

    /**
     * Fills the shared map on the first call and returns that same mutable instance on later
     * calls; keys are enum names, e.g. "SS_OK" maps to the SS_OK constant's character.
     */
    override fun getCharacters(): HashMap<String, Char> {
        if (charMap == null) {
            charMap = HashMap<String, Char>()
            Icon.values().forEach {
                charMap!![it.name] = it.character
            }
        }
        return charMap!!
    }

    /**
     * Loads fonts/sasanqua.ttf once and caches it in the companion object; if loading throws, null
     * is returned and nothing is cached, so the next call tries again.
     */
    override fun getTypeface(context: Context): Typeface? {
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.assets, "fonts/sasanqua.ttf")
            } catch (e: Exception) {
                return null
            }
        }
        return typeface
    }

    /**
     * character is the code point drawn from the font, and the constant's name is the key used by
     * getIcon and getCharacters.
     */
    enum class Icon constructor(internal var character: Char) : IIcon {
        SS_OK('\ue900'),
        SS_ASSETS('\ue901'),
        SS_ORDER('\ue902'),
        SS_FAVORITE('\ue903'),
        SS_OWNED('\ue904'),
        SS_IPO('\ue905'),
        SS_MARKET('\ue906'),
        SS_SETTLEMENT('\ue907'),
        SS_EVENT('\ue908'),
        SS_CANDLESTICK('\ue909'),
        SS_CHART('\ue90a'),
        SS_ERROR('\ue90b'),
        SS_LINK('\ue90c'),
        SS_FACEID('\ue90d'),
        SS_OPERATOR('\ue90e'),
        SS_ALERT('\ue90f'),
        SS_NEWS('\ue910'),
        SS_DEPOSITS_AND_WITHDRAWALS('\ue911'),
        SS_WEEKLETTER('\ue912'),
        SS_SETTING('\ue913'),
        SS_HELP('\ue914'),
        SS_OPEN('\ue915'),
        SS_CLOSE('\ue916'),
        SS_CHEVRON('\ue917'),
        SS_ADD('\ue918'),
        SS_BACK_NORMAL('\ue919'),
        SS_NEXT_NORMAL('\ue91a'),
        SS_NAVIBAR_BACK('\ue91b'),
        SS_NAVIBAR_MENU('\ue91c'),
        SS_NAVIBAR_CLOSE('\ue91d'),
        SS_NAVIBAR_SEARCH('\ue91e'),
        SS_NAVIBAR_CUSTOMIZE('\ue91f'),
        SS_NAVIBAR_FOLLOW('\ue959'),
        SS_NAVIBAR_STAR('\ue920'),
        SS_NAVIBAR_DELETE('\ue921'),
        SS_DISPLAY_EYE('\ue922'),
        SS_TAB_TRANSACTION('\ue923'),
        SS_TAB_HOME('\ue924'),
        SS_TAB_FAVORATE('\ue925'),
        SS_TAB_MARKET('\ue926'),
        SS_TAB_ASSETS('\ue927'),
        SS_CHECK_SELECTED('\ue928'),
        SS_CHECK_NORMAL('\ue929'),
        SS_DOT('\ue92a'),
        SS_SORT('\ue92b'),
        SS_MARK_EXCLAMATION_POINT('\ue92c'),
        SS_MARK_COMMENTARY('\ue92d'),
        SS_MARK_APPLICATION('\ue92e'),
        SS_MARK_PRESENTATION('\ue92f'),
        SS_MARK_SETTLEMENT('\ue930'),
        SS_MARK_NEWS('\ue931'),
        SS_MARK_UNREAD('\ue932'),
        SS_MARK_STAR('\ue933'),
        SS_MARK_ADD('\ue934'),
        SS_MARK_EDIT('\ue935'),
        SS_MARK_DROPDOWN('\ue936'),
        SS_MARK_CLOSE('\ue937'),
        SS_MARK_MINUS('\ue938'),
        SS_MARK_PLUS('\ue939'),
        SS_CHART_DOT('\ue93a'),
        SS_MINI_MINUS('\ue93b'),
        SS_MINI_EQUAL('\ue93c'),
        SS_RANKING_DOWN('\ue93d'),
        SS_RANKING_UP('\ue93e'),
        SS_NON_DISPLAY_EYE('\ue93f'),
        SS_DELETE_KEY('\ue940'),
        SS_DESCENDING('\ue941'),
        SS_ASCENDING('\ue942'),
        SS_SORT_BAR('\ue943'),
        SS_NOMURA_NEWS('\ue944'),
        SS_NAVIBAR_REFRESH('\ue945'),
        SS_QR('\ue946'),
        SS_QUOTE('\ue947'),
        SS_RANKING('\ue948'),
        SS_REFINEMENT('\ue949'),
        SS_NON_REFINEMENT('\ue94a'),
        SS_EXPAND('\ue94b'),
        SS_TO_VERTICAL('\ue94c'),
        SS_TO_HORIZONTAL('\ue94d'),
        SS_PDF('\ue94e'),
        SS_ADD_ALERT('\ue94f'),
        SS_ANALYSIS('\ue950'),
        SS_CHECK_SQUARE('\ue951'),
        SS_REGISTER_ALERT('\ue952'),
        SS_ANNOUNCEMENTS('\ue953'),
        SS_ASSET_CHART('\ue954'),
        SS_ASSET_LIST('\ue955'),
        SS_ASSET_MANAGEMENT('\ue956'),
        SS_CHECK_SELECTED_2('\ue957'),
        SS_EDIT_FAVORITE_STOCK('\ue958'),
        SS_CHART_SETTING('\ue959'),
        SS_SEE_PDF('\ue95a'),
        SS_PADLOCK('\ue95b');

        override fun getCharacter(): Char {
            return character
        }

        /**
         * Creates one SasanquaFontIcons on first use and returns that same instance for every
         * constant afterwards; the font data itself lives in the outer companion object.
         */
        override fun getTypeface(): ITypeface {
            if (cachedTypeface == null) {
                cachedTypeface = SasanquaFontIcons()
            }
            return cachedTypeface!!
        }

        /**
         * Wraps the name in braces, e.g. SS_OK gives "{SS_OK}".
         */
        override fun getFormattedName(): String {
            return "{${name}}"
        }

        override fun getName(): String = name

        companion object {
            init {
                CompanionRegistry.register(this)
            }

            private var cachedTypeface: ITypeface? = null

        }

    }

    companion object {
        init {
            CompanionRegistry.register(this)
        }

        /**
         * Both stay null until getCharacters or getTypeface first fills them, then are kept for
         * the life of the process.
         */
        private var charMap: HashMap<String, Char>? = null
        private var typeface: Typeface? = null
    }
}
