package com.renbero.msdk.ui.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

sealed class RequestPermissionState {
    /** isCameraPermissionGranted = true asks for the camera permission; false asks for nothing. */
    data class CameraRequestPermissionState(val isCameraPermissionGranted: Boolean) : RequestPermissionState()
}

@Composable
fun rememberCameraRequestPermissionsState(initial: Boolean): MutableState<RequestPermissionState> =
    remember { mutableStateOf<RequestPermissionState>(RequestPermissionState.CameraRequestPermissionState(initial)) }

/**
 * Each time requestPermissionState changes to a camera request, reports a permission already held
 * as granted, or else asks the user. A refusal after which the system will no longer show the
 * rationale counts as permanent.
 */
@Composable
fun RequestPermission(
    context: Context,
    requestPermissionState: RequestPermissionState,
    onPermissionGranted: () -> Unit,
    onPermissionDenied: () -> Unit,
    onPermissionPermanentlyDenied: () -> Unit,
) {
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        val activity = context as? Activity
        when {
            granted -> onPermissionGranted()
            activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA) ->
                onPermissionDenied()
            else -> onPermissionPermanentlyDenied()
        }
    }
    LaunchedEffect(requestPermissionState) {
        val state = requestPermissionState as? RequestPermissionState.CameraRequestPermissionState
        if (state?.isCameraPermissionGranted == true) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted()
            } else {
                launcher.launch(Manifest.permission.CAMERA)
            }
        }
    }
}
