package version

import cb.a_2

public class ApiVersion public constructor(versionArray: IntArray, pad: Boolean) : a_2(*versionArray) {
    /**
     * When pad is true, h checks through f against VERSION_1_4_2 instead of the bound.
     */
    private val strict: Boolean = pad

    /**
     * The vararg constructor always builds a non-strict version.
     */
    public constructor(vararg numbers: Int) : this(numbers, false)

    // Never true for 1.0; non-strict versions need the major of 1.4.2 and at most one minor beyond it
    public override fun h(): Boolean =
        !(a() == 1 && b() == 0) && if (strict) f(VERSION_1_4_2)
        else a() == VERSION_1_4_2.a() && b() <= VERSION_1_4_2.b() + 1

    public companion object {
        @JvmField
        public val VERSION_1_4_2: ApiVersion = ApiVersion(1, 4, 2)
        @JvmField
        public val UNKNOWN: ApiVersion = ApiVersion()
    }
}
