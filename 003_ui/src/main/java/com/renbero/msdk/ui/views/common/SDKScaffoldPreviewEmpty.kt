/*
 * Shared no-op function object usable wherever a () -> Unit is required.
 */
package com.renbero.msdk.ui.views.common

internal object SDKScaffoldPreviewEmpty : Function0<Unit> {
  public override operator fun invoke() {
  }
}
