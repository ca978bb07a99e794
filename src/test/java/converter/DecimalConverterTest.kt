/*
 * Checks DecimalConverter: grouping commas are removed, non-numeric or empty text gives null, and
 * unit suffixes multiply quantities.
 */
package converter

import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The quarterly journal's numbers: grouping commas, unit suffixes, non-numbers. */
class DecimalConverterTest {

    @Test
    fun commasAreDroppedAndNonNumbersGiveNull() {
        assertEquals(BigDecimal("1367719"), DecimalConverter.toDecimal("1,367,719"))
        assertNull(DecimalConverter.toDecimal("ー"))
        assertNull(DecimalConverter.toDecimal(""))
    }

    @Test
    fun aThousandOrTenThousandSuffixMultiplies() {
        // compareTo ignores scale, so 100 times the suffix's factor only has to equal 100000
        // numerically. equals would also require a matching scale.
        assertEquals(0, BigDecimal("100000").compareTo(DecimalConverter.toQuantity("100千")))
        assertEquals(0, BigDecimal("30000").compareTo(DecimalConverter.toQuantity("3万")))
        // equals is used here, so the parsed value must also have scale 0.
        assertEquals(BigDecimal("1000"), DecimalConverter.toQuantity("1,000"))
    }
}
