package com.renbero.msdk.ui.navigation

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Carries route changes from handlers to the NavHost that collects them. A route sent while no
 * NavHost collects is not replayed; lastRoute lets the next NavHost start there instead.
 */
internal class Navigator {
    private val _sharedFlow =
        MutableSharedFlow<Route>(extraBufferCapacity = 8, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val sharedFlow: SharedFlow<Route> = _sharedFlow

    var lastRoute: Route? = null
        private set

    fun navigateTo(route: Route) {
        lastRoute = route
        _sharedFlow.tryEmit(route)
    }
}
