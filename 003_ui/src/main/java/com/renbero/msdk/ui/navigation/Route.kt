/*
 * Names every navigation destination as a singleton whose path string serves as its route. The
 * first four objects belong to the root graph and the rest to the main graph.
 */
package com.renbero.msdk.ui.navigation

/**
 * Sealed, so an exhaustive when over Route must cover every object.
 */
internal sealed class Route(val path: String) {
    // Root graph
    object Init : Route("init")
    object Main : Route("main")
    object Restore : Route("restore")
    object RestoreAps : Route("restoreAps")

    // Main graph
    object CustomerFields : Route("customerFields")
    object ClarificationFields : Route("clarificationFields")
    object ThreeDSecurePage : Route("threeDSecurePage")
    object SbpQrPage : Route("sbpQrPage")
    object SbpWebViewPage : Route("sbpWebViewPage")
    object ApsPage : Route("apsPage")
    object SuccessResult : Route("successResult")
    object DeclineResult : Route("declineResult")
    object Loading : Route("loading")
    object PaymentMethods : Route("paymentMethods")
}
