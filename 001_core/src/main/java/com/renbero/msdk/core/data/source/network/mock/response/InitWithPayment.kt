package com.renbero.msdk.core.data.source.network.mock.response

/**
 * This response carries a payment object and no paymentMethods or savedAccounts keys. With
 * currency_exponent 2, sum 123 means 1.23 in the payment currency. The account repeats the saved
 * account id from initWithCustomerFieldsAll, and the payment date carries a +0000 offset.
 */
val initWithPayment =
    "{\n" +
            "  \"status\": \"success\",\n" +
            "  \"currency_exponent\": 2,\n" +
            "  \"payment\": {\n" +
            "    \"account\": {\n" +
            "      \"card_holder\": \"TEST CARDHOLDER\",\n" +
            "      \"id\": 27453661,\n" +
            "      \"expiry_month\": \"02\",\n" +
            "      \"number\": \"555555******4444\",\n" +
            "      \"type\": \"mastercard\",\n" +
            "      \"expiry_year\": \"2024\"\n" +
            "    },\n" +
            "    \"cascading_with_redirect\": false,\n" +
            "    \"complete_fields\": [],\n" +
            "    \"currency\": \"RUB\",\n" +
            "    \"date\": \"2022-04-22T08:49:20+0000\",\n" +
            "    \"id\": \"sdk_android_1650617310\",\n" +
            "    \"method\": \"card\",\n" +
            "    \"project_name\": \"SDK\",\n" +
            "    \"status\": \"processing\",\n" +
            "    \"sum\": 123,\n" +
            "    \"type\": \"purchase\"\n" +
            "  },\n" +
            "  \"sid\": \"SID_PLACEHOLDER\",\n" +
            "  \"translations\": {},\n" +
            "  \"cardTypes\": {\n" +
            "    \"visa\": \"https://static.cardicons.example/card_icons/visa.png\",\n" +
            "    \"mastercard\": \"https://static.cardicons.example/card_icons/mastercard.png\",\n" +
            "    \"maestro\": \"https://static.cardicons.example/card_icons/maestro.png\"\n" +
            "  },\n" +
            "  \"secureLogos\": {}\n" +
            "} "
