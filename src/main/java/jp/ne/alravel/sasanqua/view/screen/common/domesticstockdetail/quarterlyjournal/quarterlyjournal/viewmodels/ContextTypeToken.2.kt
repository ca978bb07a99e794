package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import android.content.Context

import org.kodein.di.TypeReference

// Generic type token for resolving the Context binding through Kodein.
private class ContextTypeToken : TypeReference<Context>()
