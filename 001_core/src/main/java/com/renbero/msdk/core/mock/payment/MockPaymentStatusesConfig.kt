/*
 * Holds the mocked status answers in the order they are served. Both factories build the same
 * five-step prefix and differ only in the final answer, success or decline. Every processing step
 * in the prefix gets the same duration.
 */
package com.renbero.msdk.core.mock.payment

import com.renbero.msdk.core.mock.payment.statuses.MockBaseStatus
import com.renbero.msdk.core.mock.payment.statuses.MockClarificationStatus
import com.renbero.msdk.core.mock.payment.statuses.MockDeclineStatus
import com.renbero.msdk.core.mock.payment.statuses.MockProcessingStatus
import com.renbero.msdk.core.mock.payment.statuses.MockSuccessStatus
import com.renbero.msdk.core.mock.payment.statuses.MockThreeDSecureStatus
import com.renbero.msdk.core.utils.Duration

/**
 * The answers of the mocked status call, served in order.
 */
public class MockPaymentStatusesConfig(
    public val statuses: List<MockBaseStatus>? = null,
) {
    public companion object {
        /**
         * Processing, a clarification step, processing, a 3-D Secure step, processing, success;
         * each processing step lasts duration.
         */
        public fun successWithClarificationAndThreeDSecure(duration: Duration): MockPaymentStatusesConfig =
            MockPaymentStatusesConfig(withClarificationAndThreeDSecure(duration) + MockSuccessStatus())

        /**
         * Uses the same prefix as the success flow but ends in MockDeclineStatus, six answers in
         * all.
         */
        public fun declineWithClarificationAndThreeDSecure(duration: Duration): MockPaymentStatusesConfig =
            MockPaymentStatusesConfig(withClarificationAndThreeDSecure(duration) + MockDeclineStatus())

        /**
         * Builds five answers, and each factory appends a sixth. Adding a single status to the
         * list with + returns a new list.
         */
        private fun withClarificationAndThreeDSecure(duration: Duration): List<MockBaseStatus> = listOf(
            MockProcessingStatus(duration),
            MockClarificationStatus(),
            MockProcessingStatus(duration),
            MockThreeDSecureStatus(),
            MockProcessingStatus(duration),
        )
    }
}
