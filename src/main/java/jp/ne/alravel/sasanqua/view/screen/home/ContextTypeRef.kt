/*
 * Kodein type token for Context, captured through the superclass type argument.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import org.kodein.di.TypeReference

class ContextTypeRef : TypeReference<Context>()
