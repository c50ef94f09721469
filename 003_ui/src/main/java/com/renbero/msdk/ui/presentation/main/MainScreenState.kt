package com.renbero.msdk.ui.presentation.main

import androidx.compose.runtime.Immutable
import com.renbero.msdk.core.domain.entities.clarification.ClarificationField
import com.renbero.msdk.core.domain.entities.customer.CustomerField
import com.renbero.msdk.core.domain.entities.init.PaymentMethod
import com.renbero.msdk.core.domain.entities.threeDSecure.ThreeDSecurePage
import com.renbero.msdk.core.domain.interactors.pay.PayRequest
import com.renbero.msdk.ui.base.ErrorResult
import com.renbero.msdk.ui.base.mvi.UiState

/**
 * The step of the payment flow the main screen shows. MainScreen reads the fields in priority
 * order (error, loading, try again, final result, customer fields, clarification, 3-D Secure,
 * SBP page, SBP QR, APS page); an all-empty state keeps the current screen.
 */
@Immutable
internal data class MainScreenState(
    val error: ErrorResult? = null,
    val isLoading: Boolean? = null,
    val isTryAgain: Boolean? = null,
    val finalPaymentState: FinalPaymentState? = null,
    val customerFields: List<CustomerField> = emptyList(),
    // Set when the UI asks for customer fields before it sends this request itself.
    val request: PayRequest? = null,
    val clarificationFields: List<ClarificationField> = emptyList(),
    val threeDSecurePageState: ThreeDSecurePageState? = null,
    val sbpWebViewData: String? = null,
    val sbpQrData: String? = null,
    val apsPageState: ApsPageState? = null,
    val isDeleteCardLoading: Boolean? = null,
) : UiState

internal data class ThreeDSecurePageState(
    val threeDSecurePage: ThreeDSecurePage,
    val isCascading: Boolean,
)

internal data class ApsPageState(
    val apsMethod: PaymentMethod?,
)
