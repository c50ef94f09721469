/*
 * Holds fixed layout sizes, with a 56 dp button height by default, behind a composition local
 * whose default instance needs no provider.
 */
package com.renbero.msdk.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Immutable
class Dimensions(
    val buttonHeight: Dp = 56.dp,
)

val LocalDimensions = staticCompositionLocalOf { Dimensions() }
