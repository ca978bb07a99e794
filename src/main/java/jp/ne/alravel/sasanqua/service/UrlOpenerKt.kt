package jp.ne.alravel.sasanqua.service

import android.content.Context
import android.net.Uri
import app.mapping.enums.isImageUrl
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.FileExtensionGroup
import simplex.laguna.ui.common.DialogActionType

/**
 * Handles a confirmation-dialog action for [url].
 * Only `DialogActionType.OK` proceeds; any other action is a no-op.
 */
fun LinkActionHost.handleDialogAction(dialogActionType: DialogActionType, url: String) {
    if (dialogActionType == DialogActionType.OK) {
        openInBrowser(Uri.parse(url))
    }
}

/**
 * Open [url] for user interaction. If [url] matches any of [cautionTargetExtension],
 * show a caution dialog first; otherwise open in the browser immediately.
 *
 * The [Context] is used only for string-resource lookups (caution message and close
 * label).
 */
fun LinkActionHost.openLink(
    context: Context,
    url: Uri,
    dialogId: String,
    cautionTargetExtension: List<FileExtensionGroup>
) {
    // An empty extension list never asks for caution and always opens directly.
    val needCaution = cautionTargetExtension.any { it.isImageUrl(url) }
    if (needCaution) {
        // The URL travels as actionData so handleDialogAction can open it after OK.
        showCautionDialog(context, actionId = dialogId, actionData = url.toString())
    } else {
        openInBrowser(url)
    }
}

/**
 * String convenience over [openLink].
 */
fun LinkActionHost.openLink(
    context: Context,
    url: String,
    dialogId: String,
    cautionTargetExtension: List<FileExtensionGroup>
) {
    openLink(context, Uri.parse(url), dialogId, cautionTargetExtension)
}

private fun LinkActionHost.showCautionDialog(
    context: Context,
    actionId: String,
    actionData: String
) {
    // Without a dialog host the link is dropped, not opened directly.
    val dialog = alertDialog ?: return
    // The dialog id names the action and the payload carries its data, for the dialog's result
    // handler.
    dialog.showPayloadAlertDialog(
        dialogId = actionId,
        message = context.getString(R.string.web_link_caution_alert_message),
        defaultButtonTitle = context.getString(R.string.dialog_close),
        payload = actionData
    )
}

private fun LinkActionHost.openInBrowser(uri: Uri) {
    urlLauncher?.openUrl(uri.toString())
}

/** The String form of [openLink] under the name the dividend screen calls it by. */
fun LinkActionHost.openLinkString(
    context: Context,
    url: String,
    dialogId: String,
    cautionTargetExtension: List<FileExtensionGroup>
) = openLink(context, url, dialogId, cautionTargetExtension)
