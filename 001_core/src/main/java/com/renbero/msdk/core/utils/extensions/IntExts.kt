package com.renbero.msdk.core.utils.extensions

/**
 * A null value passes; otherwise the value must lie in range.
 */
internal fun Int?.inRangeOrTrue(range: IntRange): Boolean = this == null || this in range
