/*
 * As a singleton function object, one instance serves as the semantics block wherever the loading
 * title uses it.
 */
package com.renbero.msdk.ui.presentation.main.screens.loading

import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride

/**
 * Sets what accessibility services read for the loading title.
 */
internal object LoadingTitleSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semanticContext: SemanticsPropertyReceiver) {
        semanticContext.contentDescription = "title_loading_screen".getStringOverride()
        // Polite makes accessibility services announce changes without interrupting what they are
        // reading.
        semanticContext.liveRegion = LiveRegionMode.Polite
    }
}
