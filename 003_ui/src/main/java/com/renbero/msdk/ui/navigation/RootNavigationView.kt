/*
 * Hosts the SDK's top-level screen graph: an animated nav host that starts at the init route, plus
 * a coroutine that turns routes emitted by the given Navigator into navigation calls. The init
 * screen gets the root navigator so it can emit the next route. The Main, Restore and RestoreAps
 * routes all show MainScreen with a different start route and share one inner Navigator.
 */
package com.renbero.msdk.ui.navigation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalFocusManager
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.renbero.msdk.ui.PaymentDelegate
import com.renbero.msdk.ui.SDKActionType
import com.renbero.msdk.ui.base.ErrorResult
import com.renbero.msdk.ui.presentation.init.InitScreen
import com.renbero.msdk.ui.presentation.main.MainScreen
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@OptIn(ExperimentalAnimationApi::class)
@Composable
internal fun RootNavigationView(
    actionType: SDKActionType,
    navigator: Navigator,
    delegate: PaymentDelegate,
    onCancel: () -> Unit,
    onError: (ErrorResult, Boolean) -> Unit
) {
    val navController = rememberNavController()
    val focusManager = LocalFocusManager.current
    // Remembered so the same inner Navigator survives recomposition and is handed to all three
    // MainScreen destinations.
    val mainScreenNavigator = remember { Navigator() }

    // The constant key makes the collector start once when this composable enters composition and
    // stop when it leaves, rather than restarting on recomposition.
    LaunchedEffect("rootNavigation") {
        navigator.sharedFlow
            .onEach {
                // Focus is cleared before each navigation so a focused field on the outgoing
                // screen does not keep focus across the switch.
                focusManager.clearFocus()
                navController.navigate(it.path)
            }
            .launchIn(this)
    }

    // Both transitions are None, so destinations change instantly despite the animated host.
    AnimatedNavHost(
        navController = navController,
        startDestination = Route.Init.path,
        exitTransition = { ExitTransition.None },
        enterTransition = { EnterTransition.None }
    ) {
        composable(Route.Init.path) {
            InitScreen(
                actionType = actionType,
                navigator = navigator,
                onCancel = onCancel,
                onError = onError,
            )
        }
        composable(Route.Main.path) {
            MainScreen(
                startRoute = Route.PaymentMethods,
                actionType = actionType,
                mainScreenNavigator = mainScreenNavigator,
                delegate = delegate,
                onCancel = onCancel,
                onError = onError,
            )
        }
        // Restore reuses MainScreen but opens it on the loading route instead of payment methods.
        composable(Route.Restore.path) {
            MainScreen(
                startRoute = Route.Loading,
                actionType = actionType,
                mainScreenNavigator = mainScreenNavigator,
                delegate = delegate,
                onCancel = onCancel,
                onError = onError,
            )
        }
        // RestoreAps opens MainScreen directly on the Aps page.
        composable(Route.RestoreAps.path) {
            MainScreen(
                startRoute = Route.ApsPage,
                actionType = actionType,
                mainScreenNavigator = mainScreenNavigator,
                delegate = delegate,
                onCancel = onCancel,
                onError = onError,
            )
        }
    }
}
