/*
 * A stateless callback that does nothing, for wherever a () -> Unit is required.
 */
package com.renbero.msdk.ui.presentation.main.screens.loading

@Suppress("ktlint:standard:function-naming")
internal object LoadingPreviewNoOp : () -> Unit {
    override fun invoke() = Unit
}
