/*
 * Builds a summary card from LocalPaymentOptions: the logo, the amount and currency, and a
 * collapsible details section. The only local state is isExpanded, toggled by the details row;
 * everything else is read from paymentInfo and recurrentInfo on each recomposition.
 * animateContentSize on the column smooths the height change when the section opens or closes.
 * RecurrentInfoTable draws the recurring terms with the same label and value styles as the other
 * detail rows.
 */
package com.renbero.msdk.ui.views.common

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.renbero.msdk.ui.LocalPaymentOptions
import com.renbero.msdk.ui.SDKActionType
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.table.RecurrentInfoTable
import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.utils.extensions.amountToCoins
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride

/**
 * The merchant logo and the amount; when isExpandable, a tap shows the payment id, the
 * description and the recurring terms below.
 */
@Composable
internal fun ExpandablePaymentOverview(
    actionType: SDKActionType,
    isExpandable: Boolean,
) {
    val paymentOptions = LocalPaymentOptions.current
    val paymentInfo = paymentOptions.paymentInfo
    val recurrentInfo = paymentOptions.recurrentInfo
    // Starts collapsed; plain remember keeps the state only while this composable stays in
    // composition, so it resets after an activity recreation.
    var isExpanded by remember { mutableStateOf(false) }

    // The background comes before the padding, so the 20 dp padding sits inside the rounded
    // background.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(SDKTheme.colors.cardBackground, SDKTheme.shapes.radius16)
            .padding(20.dp)
            .animateContentSize()
    ) {
        // The logo and its 15 dp gap appear only when logoImage is set.
        paymentOptions.logoImage?.let { logo ->
            Image(
                bitmap = logo.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.height(40.dp).testTag("LOGO_IMAGE"),
                contentScale = ContentScale.Fit
            )
            Spacer(modifier = Modifier.size(15.dp))
        }
        // Only Verify hides the amount, and Tokenize still shows it; an amount of 12345 reads
        // "123.45".
        if (actionType != SDKActionType.Verify) {
            Row(verticalAlignment = Alignment.Bottom) {
                Text(
                    text = amountToCoins(paymentInfo.paymentAmount),
                    modifier = Modifier.testTag("COINS_VALUE_TEXT"),
                    style = SDKTheme.typography.s24Bold,
                    color = SDKTheme.colors.textPrimary
                )
                Spacer(modifier = Modifier.size(6.dp))
                Text(
                    text = paymentInfo.paymentCurrency.uppercase(),
                    modifier = Modifier.testTag("CURRENCY_VALUE_TEXT"),
                    style = SDKTheme.typography.s16Normal,
                    color = SDKTheme.colors.textPrimary
                )
            }
        }
        // With isExpandable false there is no details row, so isExpanded never changes and the
        // details never show.
        if (isExpandable) {
            Spacer(modifier = Modifier.size(10.dp))
            // Role.Button lets accessibility services announce the row as a button; the click
            // flips isExpanded.
            Row(
                modifier = Modifier
                    .clickable(role = Role.Button) { isExpanded = !isExpanded }
                    .testTag("PAYMENT_DETAILS_BUTTON"),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The row's label uses the same translation key as the description label below.
                Text(
                    text = getStringOverride("title_payment_information_description"),
                    modifier = Modifier.testTag("PAYMENT_DETAILS_LABEL_TEXT"),
                    style = SDKTheme.typography.s14Normal,
                    color = SDKTheme.colors.grey
                )
                // The arrow turns 180 degrees to point up while expanded.
                Icon(
                    Icons.Default.KeyboardArrowDown,
                    contentDescription = null,
                    modifier = Modifier.rotate(if (isExpanded) 180f else 0f).semantics(properties = ExpandablePaymentOverviewInvisibleToUser),
                    tint = SDKTheme.colors.grey
                )
            }
            // The details are composed only while expanded; collapsing removes them from
            // composition rather than hiding them.
            if (isExpanded) {
                Spacer(modifier = Modifier.size(10.dp))
                SDKDivider(color = SDKTheme.colors.mediumGrey, isDashed = true)
                Spacer(modifier = Modifier.size(10.dp))
                Text(
                    text = getStringOverride("title_payment_id"),
                    modifier = Modifier.testTag("PAYMENT_ID_LABEL_TEXT"),
                    style = SDKTheme.typography.s14Light,
                    color = SDKTheme.colors.grey
                )
                // paymentId is shown as given, with no formatting.
                Text(
                    text = paymentInfo.paymentId,
                    modifier = Modifier.testTag("PAYMENT_ID_VALUE_TEXT"),
                    style = SDKTheme.typography.s14Normal,
                    color = SDKTheme.colors.textPrimary
                )
                // A null or empty description skips its label, its value and the gap above them.
                paymentInfo.paymentDescription?.takeIf { it.isNotEmpty() }?.let { description ->
                    Spacer(modifier = Modifier.size(10.dp))
                    Text(
                        text = getStringOverride("title_payment_information_description"),
                        modifier = Modifier.testTag("PAYMENT_DESCRIPTION_LABEL_TEXT"),
                        style = SDKTheme.typography.s14Light,
                        color = SDKTheme.colors.grey
                    )
                    Text(
                        text = description,
                        modifier = Modifier.testTag("PAYMENT_DESCRIPTION_VALUE_TEXT"),
                        style = SDKTheme.typography.s14Normal,
                        color = SDKTheme.colors.textPrimary
                    )
                }
                // Same test as isShowRecurringUI, made directly on recurrentInfo; a null
                // recurrentInfo skips the table.
                if (recurrentInfo != null && recurrentInfo.isRecurring) {
                    Spacer(modifier = Modifier.size(10.dp))
                    // actionType and paymentInfo are passed on, and the 10 dp item spacing matches
                    // the gaps between the rows above.
                    RecurrentInfoTable(
                        actionType = actionType,
                        paymentInfo = paymentInfo,
                        recurrentInfo = recurrentInfo,
                        labelTextStyle = SDKTheme.typography.s14Light.copy(color = SDKTheme.colors.grey),
                        valueTextStyle = SDKTheme.typography.s14Normal.copy(color = SDKTheme.colors.textPrimary),
                        spaceBetweenItems = 10.dp
                    )
                }
            }
        }
    }
}
