/*
 * A mocked answer asking for a 3-D Secure step, served once since duration is null.
 */
package com.renbero.msdk.core.mock.payment.statuses

import com.renbero.msdk.core.domain.entities.payment.PaymentStatus

/**
 * A 3-D Secure 1 check; its TermUrl is the one the mock ACS page posts to.
 */
class MockThreeDSecureStatus : MockBaseStatus() {
    /**
     * The acs object carries pa_req, acs_url, md and TermUrl, the data a 3-D Secure page is built
     * from. The rest matches the other mock bodies, so the same payment id continues through the
     * flow.
     */
    override val content: String =
        "{\n" +
                "  \"payment\": {\n" +
                "    \"status\": \"awaiting 3ds result\",\n" +
                "    \"sum\": 1031,\n" +
                "    \"method\": \"card\",\n" +
                "    \"id\": \"id_1234567890\",\n" +
                "    \"method_name\": \"Card payments\",\n" +
                "    \"type\": \"purchase\",\n" +
                "    \"acs\": {\n" +
                "      \"pa_req\": \"mock_pa_req\",\n" +
                "      \"acs_url\": \"https://acs.mock.example/acs\",\n" +
                "      \"md\": \"mock_md\",\n" +
                "      \"TermUrl\": \"https://acs.mock.example/term\"\n" +
                "    },\n" +
                "    \"cascading_with_redirect\": false,\n" +
                "    \"currency\": \"USD\",\n" +
                "    \"project_name\": \"Project from regress mSDK\"\n" +
                "  },\n" +
                "  \"status\": \"success\"\n" +
                "} "
    /**
     * This must agree with payment.status in content.
     */
    override val paymentStatus: PaymentStatus = PaymentStatus.AWAITING_3DS_RESULT
}
