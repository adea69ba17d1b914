package com.galbeto.live.core

import com.galbeto.live.core.lifecycle.IBaseLifeCycle

/**
 * A room module's API, kept by the activity's API manager and looked up by its interface.
 */
interface IBaseApi : IBaseLifeCycle
