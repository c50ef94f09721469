/*
 * A callback that does nothing, usable wherever a no-argument action is required.
 */
package com.renbero.msdk.ui.presentation.init

internal object LoadingPreviewAction : () -> Unit {

    override fun invoke() {
        // do nothing
    }
}
