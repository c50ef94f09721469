/*
 * A mocked status answer for a payment awaiting clarification: a fixed JSON body and its
 * PaymentStatus. duration stays null from the base class.
 */
package com.renbero.msdk.core.mock.payment.statuses

import com.renbero.msdk.core.domain.entities.payment.PaymentStatus

/**
 * The gateway asks for one clarification field (a postal code).
 */
class MockClarificationStatus : MockBaseStatus() {
    /**
     * The outer status reports the call itself, while payment.status carries the clarification
     * state. The sum, id, currency and project are the same as in the other mock bodies, so
     * consecutive answers describe one payment.
     */
    override val content: String =
        "{\n" +
                "  \"payment\": {\n" +
                "    \"status\": \"awaiting clarification\",\n" +
                "    \"sum\": 1031,\n" +
                "    \"method\": \"card\",\n" +
                "    \"id\": \"id_1234567890\",\n" +
                "    \"method_name\": \"Card payments\",\n" +
                "    \"type\": \"purchase\",\n" +
                "    \"clarification_fields\": [\n" +
                "      {\n" +
                "        \"name\": \"avs_post_code\",\n" +
                "        \"validator\": \"AvsPostCode\",\n" +
                "        \"default_label\": \"Postal code\",\n" +
                "        \"default_error_message\": \"Invalid postal code\"\n" +
                "      }\n" +
                "    ],\n" +
                "    \"cascading_with_redirect\": false,\n" +
                "    \"currency\": \"USD\",\n" +
                "    \"project_name\": \"Project from regress mSDK\"\n" +
                "  },\n" +
                "  \"status\": \"success\"\n" +
                "} "
    /**
     * This must agree with payment.status in content.
     */
    override val paymentStatus: PaymentStatus = PaymentStatus.AWAITING_CLARIFICATION
}
