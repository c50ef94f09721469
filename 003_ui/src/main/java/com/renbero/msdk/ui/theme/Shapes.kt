package com.renbero.msdk.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.dp

/** Rounded-corner shapes named by their corner radius in dp. */
@Immutable
class SDKShapes(
    val radius4: RoundedCornerShape = RoundedCornerShape(4.dp),
    val radius12: RoundedCornerShape = RoundedCornerShape(12.dp),
    val radius16: RoundedCornerShape = RoundedCornerShape(16.dp),
    val radius20: RoundedCornerShape = RoundedCornerShape(20.dp),
    val radius64: RoundedCornerShape = RoundedCornerShape(64.dp),
)
