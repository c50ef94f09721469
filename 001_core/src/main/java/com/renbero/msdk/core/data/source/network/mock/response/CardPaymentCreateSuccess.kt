package com.renbero.msdk.core.data.source.network.mock.response

/**
 * Mock answer to every sale, auth, verify and tokenize call: the request was accepted and the
 * payment is then followed through the status calls.
 */
val cardPaymentCreateSuccess =
    "{\n" +
            "  \"request\": {\n" +
            "    \"request_id\": \"request_id_1234567890\",\n" +
            "    \"general\": {\n" +
            "      \"project_id\": \"1234\",\n" +
            "      \"payment_id\": \"id_1234567890\"\n" +
            "    }\n" +
            "  },\n" +
            "  \"status\": \"success\"\n" +
            "} "
