package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import android.content.Context
import org.kodein.di.TypeReference

/**
 * Kodein type token so Context bindings can be resolved by this type.
 */
class ContextTypeToken : TypeReference<Context>()
