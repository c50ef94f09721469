/*
 * Shows a rounded, bordered box with a card-scanning icon that, when tapped, starts a camera
 * permission request and, once it is granted, launches the card scanning activity, handing its
 * result to onScanningResult. The request state is held in a remembered variable that
 * RequestPermission reads. The click sets it to the granted-request value, and RequestPermission
 * answers through its granted, denied and permanently denied callbacks. A permanent denial sets a
 * local flag that shows an alert dialog. Both of the dialog's exits set the request state to the
 * denied value and clear the flag, and the positive button also opens the app settings.
 */
package com.renbero.msdk.ui.views.card

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.renbero.msdk.ui.LocalPaymentOptions
import com.renbero.msdk.ui.cardScanning.CardScanningActivityContract
import com.renbero.msdk.ui.theme.SDKTheme
import com.renbero.msdk.ui.utils.RequestPermission
import com.renbero.msdk.ui.utils.RequestPermissionState
import com.renbero.msdk.ui.utils.extensions.navigateToAppSettings
import com.renbero.msdk.ui.utils.extensions.core.getStringOverride
import com.renbero.msdk.ui.utils.extensions.stringResourceIdFromStringName
import com.renbero.msdk.ui.utils.rememberCameraRequestPermissionsState
import com.renbero.msdk.ui.views.common.alertDialog.MessageAlertDialog

@Composable
internal fun CardScanningItem(
    modifier: Modifier = Modifier,
    onScanningResult: (CardScanningActivityContract.Result) -> Unit,
) {
    val context = LocalContext.current
    val paymentOptions = LocalPaymentOptions.current
    val languageCode = paymentOptions.paymentInfo.languageCode

    // Starts from rememberCameraRequestPermissionsState(false). Only the click, the grant and the
    // two dialog callbacks ever change it.
    var permissionRequestState by rememberCameraRequestPermissionsState(false)
    // These two values are the only ones assigned to permissionRequestState: granted on a tap,
    // denied when a scan starts or the dialog closes.
    val permissionGrantedState  = RequestPermissionState.CameraRequestPermissionState(isCameraPermissionGranted = true)
    val permissionDeniedState = RequestPermissionState.CameraRequestPermissionState(isCameraPermissionGranted = false)

    var showPermanentlyDeniedAlertDialog by remember {
        mutableStateOf(false)
    }

    // The scanner's result goes straight to the caller's callback, with no processing here.
    val launcher =  rememberLauncherForActivityResult(CardScanningActivityContract(), onScanningResult)

    val guideColor = SDKTheme.colors.primary

    RequestPermission(
        context = context,
        requestPermissionState = permissionRequestState,
        onPermissionGranted = remember(launcher, guideColor) {{
                // Back to the denied value, so the next tap is a change and scans again.
                permissionRequestState = permissionDeniedState
                // The theme's primary color is packed into an ARGB Int with toArgb and passed to
                // the activity as its guide color.
                launcher.launch(CardScanningActivityContract.Config(guideColor.toArgb()))
        }},
        onPermissionDenied = remember {{}},
        onPermissionPermanentlyDenied = remember {
            {
                // This is the only place the dialog flag turns on, so the dialog appears only
                // after a permanent denial.
                showPermanentlyDeniedAlertDialog = true
            }
        }
    )

    Box(modifier = modifier
        .clip(SDKTheme.shapes.radius16)
        .background(SDKTheme.colors.inputField)
        .border(1.dp, SDKTheme.colors.highlight, SDKTheme.shapes.radius16)
        .clickable(onClick = remember(permissionRequestState, permissionGrantedState) {
            {
                // Each tap assigns the granted-request value, which is the only way a scan is
                // started from this item.
                permissionRequestState = permissionGrantedState
            }
        }),
        contentAlignment = Alignment.Center
    ){
        Image(modifier = Modifier.size(20.dp),
            painter = painterResource(SDKTheme.images.cardScanningLogo),
            contentDescription = null,
            contentScale = ContentScale.Fit
        )
        // The dialog is drawn inside the Box only while the flag is true, and the callbacks below
        // clear it.
        if(showPermanentlyDeniedAlertDialog) {
            MessageAlertDialog(
                message = stringResource(id = context.stringResourceIdFromStringName("title_camera_permission_label", languageCode)),
                onConfirmButtonClick = remember(permissionRequestState, permissionDeniedState, context) {
                    {
                        // Setting the denied value here means the next tap replaces it with the
                        // granted value again, instead of assigning the value already held.
                        permissionRequestState = permissionDeniedState
                        showPermanentlyDeniedAlertDialog = false
                        context.navigateToAppSettings()
                    }
                },
                onDismissRequest = remember(permissionRequestState, permissionDeniedState) {
                    {
                        // Dismissing resets the same state as the positive button but stays in the
                        // app and does not open settings.
                        permissionRequestState = permissionDeniedState
                        showPermanentlyDeniedAlertDialog = false
                    }
                },
                dismissButtonText = getStringOverride("button_cancel"),
                confirmButtonText = stringResource(id = context.stringResourceIdFromStringName("button_camera_permission_label", languageCode)),
                brandColor = paymentOptions.primaryBrandColor
            )
        }
    }
}
