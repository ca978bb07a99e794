/*
 * Kodein type token that identifies Android Context for generic lookup.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin

import android.content.Context
import org.kodein.di.TypeReference

class ContextToken : TypeReference<Context>()
