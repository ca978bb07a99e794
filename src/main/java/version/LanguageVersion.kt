/*
 * Wraps the reflection library's BinaryVersion in its own type and exposes two shared constants:
 * 1.0.3, and UNKNOWN, built from no numbers.
 */
package version

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion

public class LanguageVersion public constructor(vararg numbers: Int) : BinaryVersion(*numbers) {
    public companion object {
        @JvmField
        public val VERSION_1_0_3: LanguageVersion =
            LanguageVersion(1, 0, 3)
        @JvmField
        public val UNKNOWN: LanguageVersion = LanguageVersion()
    }
}
