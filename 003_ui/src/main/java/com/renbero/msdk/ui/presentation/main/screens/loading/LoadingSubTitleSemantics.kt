/*
 * The semantics block for the loading subtitle uses the same string key as the visible text, so
 * the spoken description follows any override of that text.
 */
package com.renbero.msdk.ui.presentation.main.screens.loading

import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion

import com.renbero.msdk.ui.utils.extensions.core.getStringOverride

@Suppress("ktlint:standard:function-naming")
internal object LoadingSubTitleSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semanticContext: SemanticsPropertyReceiver) {
        // Description is the subtitle text with all dots removed
        semanticContext.contentDescription = "sub_title_loading_screen".getStringOverride().replace(".", "")
        // The polite live-region mode asks accessibility services to announce changes without
        // interrupting current speech.
        semanticContext.liveRegion = LiveRegionMode.Polite
    }
}
