/*
 * Declares a Kodein TypeReference that captures the Android Context type for resolving
 * dependencies by type.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.deliveryselection

import android.content.Context

import org.kodein.di.TypeReference

class ContextBinding : TypeReference<Context>()
