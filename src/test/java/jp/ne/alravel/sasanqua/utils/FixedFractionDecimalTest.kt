/*
 * Checks FixedFractionDecimal.format on grouped, signed and rounded numbers, and on text that is
 * not a number.
 */
package jp.ne.alravel.sasanqua.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Amounts and ratios as the screens show them: the server's digits, grouping and the sign. */
class FixedFractionDecimalTest {

    @Test
    fun keepsTheDigitsTheServerSentAndGroupsThousands() {
        // The trailing zero in "1234.50" is kept, giving "1,234.50".
        assertEquals("1,234.50", FixedFractionDecimal.format("1234.50"))
        assertEquals("-1,234,567", FixedFractionDecimal.format("-1234567"))
    }

    @Test
    fun profitAndLossShowsAPlusSignAndRoundsToTheGivenDigits() {
        // 12.345 at two digits rounds up to 12.35 and gets "+". -0.5 is padded to -0.50 and keeps
        // its minus.
        assertEquals("+12.35", FixedFractionDecimal.format("12.345", fractionDigits = 2, enableSignPlus = true))
        assertEquals("-0.50", FixedFractionDecimal.format("-0.5", fractionDigits = 2, enableSignPlus = true))
    }

    @Test
    fun textThatIsNoNumberGivesNoText() {
        assertNull(FixedFractionDecimal.format("--"))
        assertNull(FixedFractionDecimal.format(null as String?))
    }
}
