/*
 * Kodein type token that captures Context as its type for dependency lookups.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.content.Context

import org.kodein.di.TypeReference

class ContextTypeToken : TypeReference<Context>()
