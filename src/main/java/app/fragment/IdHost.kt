package app.fragment

/**
 * Adds to [android.os.Bundle] a [java.util.HashMap] which maps from a name to a UUID.
 */
interface IdHost {
    /**
     * Must be assigned before use, for example by attachIdMixin.
     */
    var idMixin: FragmentIdMixin
}
