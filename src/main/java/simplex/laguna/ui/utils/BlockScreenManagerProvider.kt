/*
 * Lets an implementer expose a BlockScreenManager, or null when there is none.
 */
package simplex.laguna.ui.utils

interface BlockScreenManagerProvider {
    val blockScreenManager: BlockScreenManager?
}
