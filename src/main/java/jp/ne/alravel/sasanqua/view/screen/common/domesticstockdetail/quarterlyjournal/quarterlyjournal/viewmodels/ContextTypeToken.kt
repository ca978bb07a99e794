package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import android.content.Context
import org.kodein.di.TypeReference

/**
 * Kodein type token so Context bindings can be resolved by this type.
 * Subclassing TypeReference keeps Context as a generic type argument for Kodein binding lookups.
 */
class ContextTypeToken : TypeReference<Context>()
