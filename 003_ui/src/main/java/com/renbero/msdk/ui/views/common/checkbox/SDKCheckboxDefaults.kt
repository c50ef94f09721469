/*
 * Maps SDKTheme colors onto Material checkbox colors: primary when checked, grey when unchecked,
 * and the background color for the checkmark. colors() must be called within composition.
 */
package com.renbero.msdk.ui.views.common.checkbox

import androidx.compose.material.CheckboxColors
import androidx.compose.material.CheckboxDefaults
import androidx.compose.runtime.Composable
import com.renbero.msdk.ui.theme.SDKTheme

internal object SDKCheckboxDefaults {
    @Composable
    fun colors(): CheckboxColors = CheckboxDefaults.colors(
        checkedColor = SDKTheme.colors.primary,
        uncheckedColor = SDKTheme.colors.grey,
        checkmarkColor = SDKTheme.colors.background,
    )
}
