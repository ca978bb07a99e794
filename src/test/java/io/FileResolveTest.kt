package io

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test

class FileResolveTest {

    /** A plain name holding a time of day stays under the base directory. */
    @Test
    fun aNameWithAColonIsResolvedUnderTheBase() {
        assertEquals(File("logs/12:30.txt"), File("logs") resolve "12:30.txt")
    }
}
