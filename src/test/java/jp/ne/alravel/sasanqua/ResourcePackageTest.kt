/*
 * Asserts that the generated constant R.string.abc_action_bar_home_description holds one fixed id,
 * and that this id resolves through the application's resources to the text "Navigate home".
 */
package jp.ne.alravel.sasanqua

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourcePackageTest {

  @Test
  fun idsOfTheHandWrittenRFilesResolveInTheResourcePackage() {
    val context = RuntimeEnvironment.getApplication()
    // 0x7f130139 is abc_action_bar_home_description in the first commit's R$string.java.
    assertEquals(0x7f130139, R.string.abc_action_bar_home_description)
    assertEquals("Navigate home", context.getString(0x7f130139))
  }
}
