/*
 * Wraps the internal resource helpers as extension functions on moko resource types.
 */
package com.renbero.msdk.core.utils.resource

import dev.icerock.moko.resources.FileResource
import dev.icerock.moko.resources.StringResource

fun StringResource.string(): String {
    return getString(this)
}

fun FileResource.readAsText(): String {
    // The one-argument call resolves to the top-level helper, not back to this extension.
    return readAsText(this)
}
