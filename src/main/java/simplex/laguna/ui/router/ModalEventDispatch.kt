package simplex.laguna.ui.router

/** Closes this modal and hands event to the screen that opened it (handleModalEvent). */
fun ModalEventMixinAware.dispatchModalEvent(event: Any) = handleModalEvent(event)
