/*
 * Captures InitializeStateHolder; AppInitializerBinding passes an instance through TT to fetch the
 * shared holder.
 */
package jp.ne.alravel.sasanqua.app

import org.kodein.di.TypeReference
import simplex.laguna.util.initializer.InitializeStateHolder

class InitializeStateHolderTypeToken : TypeReference<InitializeStateHolder>()
