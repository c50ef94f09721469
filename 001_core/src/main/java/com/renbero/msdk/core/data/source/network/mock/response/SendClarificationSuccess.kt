/*
 * Holds one fixed JSON text with status success and a card payment in processing.
 */
package com.renbero.msdk.core.data.source.network.mock.response

/**
 * The payment object carries method_name but, unlike initWithPayment, has no account or date.
 */
val sendClarificationSuccess =
    "{\n" +
            "  \"payment\": {\n" +
            "    \"status\": \"processing\",\n" +
            "    \"sum\": 1031,\n" +
            "    \"method\": \"card\",\n" +
            "    \"id\": \"id_1234567890\",\n" +
            "    \"method_name\": \"Card payments\",\n" +
            "    \"cascading_with_redirect\": false,\n" +
            "    \"currency\": \"USD\",\n" +
            "    \"project_name\": \"Project from regress mSDK\"\n" +
            "  },\n" +
            "  \"status\": \"success\"\n" +
            "} "
