/*
 * The base contract for plugins: each one exposes a name string.
 */
package plugin

interface NamedPlugin {
    val name: String
}
