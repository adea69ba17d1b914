package com.galbeto.live.core.base

import androidx.lifecycle.LifecycleOwner

/**
 * Base of an API implementation that works for one view model, inside one lifecycle owner.
 */
abstract class ViewModelHolder(protected val owner: LifecycleOwner, protected val viewModel: BaseViewModel)
