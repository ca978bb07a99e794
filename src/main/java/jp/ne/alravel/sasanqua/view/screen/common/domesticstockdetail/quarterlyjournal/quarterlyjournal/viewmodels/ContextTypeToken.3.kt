package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import android.content.Context

import org.kodein.di.TypeReference

/**
 * Subclassing TypeReference keeps Context as a generic type argument for Kodein binding lookups.
 */
internal class ContextTypeToken : TypeReference<Context>()
