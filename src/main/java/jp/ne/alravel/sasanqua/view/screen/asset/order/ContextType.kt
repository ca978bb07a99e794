/*
 * Kodein type token for the Android Context, used when retrieving it from the injector.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order

import android.content.Context

import org.kodein.di.TypeReference

class ContextType : TypeReference<Context>()
