package jp.ne.alravel.sasanqua.view.components

import android.view.View
import android.view.ViewManager

/** The name most help dialogs call helpDialogHeaderView by. */
fun ViewManager.createHelpDialogHeaderView(title: String, onClickCloseIcon: (View) -> Unit): View =
    helpDialogHeaderView(title, onClickCloseIcon)
