/*
 * Singleton semantics block that marks a Compose node invisible to accessibility services such as
 * screen readers.
 */
package com.renbero.msdk.ui.views.common

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.invisibleToUser

/**
 * Required because invisibleToUser is experimental Compose API.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal object ExpandablePaymentOverviewInvisibleToUser : Function1<SemanticsPropertyReceiver, Unit> {
  public override operator fun invoke(receiver: SemanticsPropertyReceiver) {
    receiver.invisibleToUser()
  }
}
