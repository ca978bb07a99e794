/*
 * Serializable pair of a path and a root flag; the zero-argument constructor yields an empty path
 * and false.
 */
package simplex.laguna.ui.router

import java.io.Serializable

data class NavigationGroupParam(val path: String, val isRoot: Boolean) : Serializable {
    /**
   * Public zero-arg constructor
   */
  constructor() : this("", false)

  companion object {
    private const val serialVersionUID: Long = 1
    const val KEY = "NavigationGroupParam::key"
  }
}
