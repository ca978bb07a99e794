/*
 * An empty dialog state for LoadingDialog that adds nothing to BaseDialogState.
 */
package simplex.laguna.ui.fragments

import simplex.laguna.ui.common.BaseDialogState

class LoadingDialogState : BaseDialogState()
