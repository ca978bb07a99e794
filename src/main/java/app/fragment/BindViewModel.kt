package app.fragment

/** The name the fragments call registerRxStateViewModel by. */
fun RxStateOwner.bindViewModel(viewModel: Any) = registerRxStateViewModel(viewModel)
