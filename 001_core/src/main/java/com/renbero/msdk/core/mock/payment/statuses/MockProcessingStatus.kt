/*
 * A mocked processing answer whose duration comes from the constructor instead of the base
 * default.
 */
package com.renbero.msdk.core.mock.payment.statuses

import com.renbero.msdk.core.domain.entities.payment.PaymentStatus
import com.renbero.msdk.core.utils.Duration

/**
 * The payment is still processing; served until duration has passed.
 */
class MockProcessingStatus(override val duration: Duration?) : MockBaseStatus() {
    /**
     * The body has no acs, clarification or message fields, only the shared payment data with
     * status processing.
     */
    override val content: String =
        "{\n" +
                "  \"payment\": {\n" +
                "    \"status\": \"processing\",\n" +
                "    \"sum\": 1031,\n" +
                "    \"method\": \"card\",\n" +
                "    \"id\": \"id_1234567890\",\n" +
                "    \"method_name\": \"Card payments\",\n" +
                "    \"type\": \"purchase\",\n" +
                "    \"cascading_with_redirect\": false,\n" +
                "    \"currency\": \"USD\",\n" +
                "    \"project_name\": \"Project from regress mSDK\"\n" +
                "  },\n" +
                "  \"status\": \"success\"\n" +
                "} "
    /**
     * This must agree with payment.status in content.
     */
    override val paymentStatus: PaymentStatus = PaymentStatus.PROCESSING
}
