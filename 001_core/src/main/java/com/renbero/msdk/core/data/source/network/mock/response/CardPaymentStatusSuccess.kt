package com.renbero.msdk.core.data.source.network.mock.response

/**
 * Status answer for a finished payment: the payment's own status is success.
 */
val cardPaymentStatusSuccess =
    "{\n" +
            "  \"payment\": {\n" +
            "    \"status\": \"success\",\n" +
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
