/*
 * Supplies a fixed initialization response as one JSON string, built by joining escaped line
 * fragments with plus signs. The top level holds a status, a map of payment methods, a null
 * payment, a list of saved card accounts with masked numbers and tokens, a session id, and empty
 * translation, card type and logo objects. Each key in the payment method map is a string copy of
 * that entry's numeric id. Only the card entry fills card_types and a payment_url; the other two
 * methods carry customer_fields instead. Nothing in this file parses or checks the text, so any
 * edit must keep it valid JSON.
 */
package com.renbero.msdk.core.data.source.network.mock.response

/**
 * Escaping passes through two layers. In the source, "^4\\\\d{12}" becomes the JSON text
 * ^4\\d{12}, which a JSON parser reads as ^4\d{12}. Likewise "\\/" becomes \/, which is read as a
 * plain slash, so the expiry parses as 02/24. Each card type pairs a regExp with minLength and
 * maxLength: for visa, 13 digits plus zero to two groups of three allows 13, 16 or 19 digits,
 * matching the bounds 13 and 19. Only uzcard, humo and koreanlocalcard set luhn, all to false. The
 * spaces after the closing brace are legal JSON.
 */
val InitJson = "{\n" +
        "  \"status\": \"success\",\n" +
        "  \"paymentMethods\": {\n" +
        "    \"1\": {\n" +
        "      \"id\": 1,\n" +
        "      \"customer_fields\": [\n" +
        "      ],\n" +
        "      \"banks\": [\n" +
        "      ],\n" +
        "      \"wallet_mode_ask\": 1,\n" +
        "      \"family\": \"\",\n" +
        "      \"card_types\": [\n" +
        "        {\n" +
        "          \"code\": \"visa\",\n" +
        "          \"minLength\": 13,\n" +
        "          \"regExp\": \"^4\\\\d{12}(\\\\d{3}){0,2}$\",\n" +
        "          \"maxLength\": 19\n" +
        "        },\n" +
        "        {\n" +
        "          \"code\": \"mastercard\",\n" +
        "          \"minLength\": 16,\n" +
        "          \"regExp\": \"^(5[1-5]\\\\d{4}|677189|229240)\\\\d{10}$|^(222[1-9]|2[3-6]\\\\d{2}|27[0-1]\\\\d|2720)\\\\d{12}$\",\n" +
        "          \"maxLength\": 16\n" +
        "        },\n" +
        "        {\n" +
        "          \"code\": \"cup\",\n" +
        "          \"minLength\": 16,\n" +
        "          \"regExp\": \"\\/^(62\\\\d{14,17})$\\/\",\n" +
        "          \"maxLength\": 19\n" +
        "        },\n" +
        "        {\n" +
        "          \"code\": \"discover\",\n" +
        "          \"minLength\": 13,\n" +
        "          \"regExp\": \"^(6011|65\\\\d{2}|64[4-9]\\\\d)\\\\d{12}|(^62\\\\d{14})$\",\n" +
        "          \"maxLength\": 16\n" +
        "        },\n" +
        "        {\n" +
        "          \"code\": \"amex\",\n" +
        "          \"minLength\": 15,\n" +
        "          \"regExp\": \"^3[47]\\\\d{13}$\",\n" +
        "          \"maxLength\": 15\n" +
        "        },\n" +
        "        {\n" +
        "          \"code\": \"diners_club\",\n" +
        "          \"minLength\": 14,\n" +
        "          \"regExp\": \"^3(0[0-5]|[68]\\\\d)\\\\d{11}$\",\n" +
        "          \"maxLength\": 14\n" +
        "        },\n" +
        "        {\n" +
        "          \"code\": \"jcb\",\n" +
        "          \"minLength\": 16,\n" +
        "          \"regExp\": \"^35(28|29|[3-8]\\\\d)\\\\d{12}$\",\n" +
        "          \"maxLength\": 16\n" +
        "        },\n" +
        "        {\n" +
        "          \"code\": \"switch\",\n" +
        "          \"minLength\": 16,\n" +
        "          \"regExp\": \"^6759\\\\d{12}(\\\\d{2,3})?$\",\n" +
        "          \"maxLength\": 19\n" +
        "        },\n" +
        "        {\n" +
        "          \"code\": \"dankort\",\n" +
        "          \"minLength\": 16,\n" +
        "          \"regExp\": \"^5019\\\\d{12}$\",\n" +
        "          \"maxLength\": 16\n" +
        "        },\n" +
        "        {\n" +
        "          \"code\": \"rupay\",\n" +
        "          \"minLength\": 16,\n" +
        "          \"regExp\": \"^(508[5-9][0-9]{12})|(6069[8-9][0-9]{11})|(607[0-8][0-9]{12})|(6079[0-8][0-9]{11})|(608[0-5][0-9]{12})|(6521[5-9][0-9]{11})|(652[2-9][0-9]{12})|(6530[0-9]{12})|(6531[0-4][0-9]{11})$\",\n" +
        "          \"maxLength\": 16\n" +
        "        },\n" +
        "        {\n" +
        "          \"code\": \"maestro\",\n" +
        "          \"minLength\": 13,\n" +
        "          \"regExp\": \"^(5[06-8]|6\\\\d)\\\\d{10,17}$\",\n" +
        "          \"maxLength\": 20\n" +
        "        },\n" +
        "        {\n" +
        "          \"code\": \"solo\",\n" +
        "          \"minLength\": 16,\n" +
        "          \"regExp\": \"^6767\\\\d{12}(\\\\d{2,3})?$\",\n" +
        "          \"maxLength\": 19\n" +
        "        },\n" +
        "        {\n" +
        "          \"code\": \"forbrugsforeningen\",\n" +
        "          \"minLength\": 16,\n" +
        "          \"regExp\": \"^600722\\\\d{10}$\",\n" +
        "          \"maxLength\": 16\n" +
        "        },\n" +
        "        {\n" +
        "          \"code\": \"laser\",\n" +
        "          \"minLength\": 15,\n" +
        "          \"regExp\": \"^(6304|6706|6709|6771(?!89))\\\\d{8}(\\\\d{4}|\\\\d{6,7})?$\",\n" +
        "          \"maxLength\": 16\n" +
        "        },\n" +
        "        {\n" +
        "          \"code\": \"belcard\",\n" +
        "          \"minLength\": 16,\n" +
        "          \"regExp\": \"^9112[\\\\d]{12}$\",\n" +
        "          \"maxLength\": 16\n" +
        "        },\n" +
        "        {\n" +
        "          \"code\": \"mir\",\n" +
        "          \"minLength\": 16,\n" +
        "          \"regExp\": \"^220[0-4]{1}[0-9]{12,15}$\",\n" +
        "          \"maxLength\": 19\n" +
        "        },\n" +
        "        {\n" +
        "          \"code\": \"napas\",\n" +
        "          \"minLength\": 16,\n" +
        "          \"regExp\": \"^9704\\\\d{12}$\",\n" +
        "          \"maxLength\": 16\n" +
        "        },\n" +
        "        {\n" +
        "          \"code\": \"uzcard\",\n" +
        "          \"minLength\": 16,\n" +
        "          \"luhn\": false,\n" +
        "          \"regExp\": \"^(6262\\\\d{12}|8600\\\\d{12})$\",\n" +
        "          \"maxLength\": 16\n" +
        "        },\n" +
        "        {\n" +
        "          \"code\": \"humo\",\n" +
        "          \"minLength\": 16,\n" +
        "          \"luhn\": false,\n" +
        "          \"regExp\": \"^9860\\\\d{12}$\",\n" +
        "          \"maxLength\": 16\n" +
        "        },\n" +
        "        {\n" +
        "          \"code\": \"troy\",\n" +
        "          \"minLength\": 16,\n" +
        "          \"regExp\": \"^9792\\\\d{12}$\",\n" +
        "          \"maxLength\": 16\n" +
        "        },\n" +
        "        {\n" +
        "          \"code\": \"prostir\",\n" +
        "          \"minLength\": 16,\n" +
        "          \"regExp\": \"^980\\\\d{13}$\",\n" +
        "          \"maxLength\": 16\n" +
        "        },\n" +
        "        {\n" +
        "          \"code\": \"koreanlocalcard\",\n" +
        "          \"minLength\": 16,\n" +
        "          \"luhn\": false,\n" +
        "          \"regExp\": \"^(9\\\\d|20)\\\\d{14}$\",\n" +
        "          \"maxLength\": 16\n" +
        "        }\n" +
        "      ],\n" +
        "      \"payment_url\": \"https:\\/\\/payments.example\\/payment?project_id=627&payment_id=sdk_ios_1649238758&payment_amount=1000&payment_currency=RUB&payment_description=test&customer_id=12&force_payment_method=card&language_code=en&region_code=RU&inner_service=mSDK&signature=SIGNATURE_PLACEHOLDER\",\n" +
        "      \"code\": \"card\",\n" +
        "      \"translations\": {},\n" +
        "      \"vat_info\": false,\n" +
        "      \"name\": \"Card payments\",\n" +
        "      \"icons\": null\n" +
        "    },\n" +
        "    \"201\": {\n" +
        "      \"id\": 201,\n" +
        "      \"customer_fields\": [\n" +
        "        {\n" +
        "          \"hidden\": false,\n" +
        "          \"verify\": false,\n" +
        "          \"placeholder\": \"First name\",\n" +
        "          \"validator\": \"String255\",\n" +
        "          \"tokenize\": false,\n" +
        "          \"hint\": \"First name\",\n" +
        "          \"type\": \"text\",\n" +
        "          \"required\": true,\n" +
        "          \"name\": \"first_name\",\n" +
        "          \"label\": \"First name\"\n" +
        "        },\n" +
        "        {\n" +
        "          \"hidden\": true,\n" +
        "          \"verify\": false,\n" +
        "          \"placeholder\": \"Last name\",\n" +
        "          \"validator\": \"String255\",\n" +
        "          \"tokenize\": false,\n" +
        "          \"hint\": \"Last name\",\n" +
        "          \"type\": \"text\",\n" +
        "          \"required\": false,\n" +
        "          \"name\": \"last_name\",\n" +
        "          \"label\": \"Last name\"\n" +
        "        },\n" +
        "        {\n" +
        "          \"hidden\": false,\n" +
        "          \"verify\": false,\n" +
        "          \"placeholder\": \"country\",\n" +
        "          \"validator\": \"String255\",\n" +
        "          \"tokenize\": false,\n" +
        "          \"hint\": \"country\",\n" +
        "          \"type\": \"text\",\n" +
        "          \"required\": false,\n" +
        "          \"name\": \"country\",\n" +
        "          \"label\": \"country\"\n" +
        "        },\n" +
        "        {\n" +
        "          \"hidden\": false,\n" +
        "          \"verify\": false,\n" +
        "          \"placeholder\": \"State\",\n" +
        "          \"validator\": \"String255\",\n" +
        "          \"tokenize\": false,\n" +
        "          \"hint\": \"State\",\n" +
        "          \"type\": \"text\",\n" +
        "          \"required\": false,\n" +
        "          \"name\": \"state\",\n" +
        "          \"label\": \"State\"\n" +
        "        }\n" +
        "      ],\n" +
        "      \"banks\": [\n" +
        "      ],\n" +
        "      \"wallet_mode_ask\": 1,\n" +
        "      \"family\": \"\",\n" +
        "      \"card_types\": [\n" +
        "      ],\n" +
        "      \"payment_url\": null,\n" +
        "      \"code\": \"google_pay_host\",\n" +
        "      \"translations\": {},\n" +
        "      \"vat_info\": true,\n" +
        "      \"name\": \"GooglePay via Host\",\n" +
        "      \"icons\": null\n" +
        "    },\n" +
        "    \"87\": {\n" +
        "      \"id\": 87,\n" +
        "      \"customer_fields\": [\n" +
        "        {\n" +
        "          \"hidden\": false,\n" +
        "          \"verify\": false,\n" +
        "          \"placeholder\": \"Email\",\n" +
        "          \"validator\": \"Email\",\n" +
        "          \"tokenize\": false,\n" +
        "          \"hint\": \"Email\",\n" +
        "          \"type\": \"email\",\n" +
        "          \"required\": true,\n" +
        "          \"name\": \"email\",\n" +
        "          \"label\": \"Email\"\n" +
        "        },\n" +
        "        {\n" +
        "          \"hidden\": false,\n" +
        "          \"verify\": false,\n" +
        "          \"placeholder\": \"First name\",\n" +
        "          \"validator\": \"String255\",\n" +
        "          \"tokenize\": false,\n" +
        "          \"hint\": \"First name\",\n" +
        "          \"type\": \"text\",\n" +
        "          \"required\": false,\n" +
        "          \"name\": \"first_name\",\n" +
        "          \"label\": \"First name\"\n" +
        "        }\n" +
        "      ],\n" +
        "      \"banks\": [\n" +
        "      ],\n" +
        "      \"wallet_mode_ask\": 1,\n" +
        "      \"family\": \"\",\n" +
        "      \"card_types\": [\n" +
        "      ],\n" +
        "      \"payment_url\": null,\n" +
        "      \"code\": \"apple_pay_core\",\n" +
        "      \"translations\": {\n" +
        "        \"title\": \"Apple Pay\"\n" +
        "      },\n" +
        "      \"vat_info\": true,\n" +
        "      \"name\": \"Apple Pay Integrated\",\n" +
        "      \"icons\": null\n" +
        "    }\n" +
        "  },\n" +
        "  \"payment\": null,\n" +
        "  \"savedAccounts\": [\n" +
        "    {\n" +
        "      \"number\": \"555555******4444\",\n" +
        "      \"token\": \"TOKEN_PLACEHOLDER_1\",\n" +
        "      \"id\": 27453661,\n" +
        "      \"last_deposit_date\": \"2022-04-22 06:22:33\",\n" +
        "      \"last_tokenize_date\": null,\n" +
        "      \"type\": \"card\",\n" +
        "      \"additional\": {\n" +
        "        \"email\": \"\",\n" +
        "        \"phone\": \"\",\n" +
        "        \"country\": \"\",\n" +
        "        \"recurring_enable\": false,\n" +
        "        \"card\": {\n" +
        "          \"holder\": \"TRG CC\",\n" +
        "          \"country\": \"BR\",\n" +
        "          \"bank_name\": \"CIAGROUP\",\n" +
        "          \"type\": \"mastercard\",\n" +
        "          \"product_name\": \"PREPAID\",\n" +
        "          \"expiry\": \"02\\/24\"\n" +
        "        }\n" +
        "      },\n" +
        "      \"operation_type\": [\n" +
        "        \"purchase\"\n" +
        "      ],\n" +
        "      \"last_payout_date\": null\n" +
        "    },\n" +
        "    {\n" +
        "      \"number\": \"424242******4242\",\n" +
        "      \"token\": \"TOKEN_PLACEHOLDER_2\",\n" +
        "      \"id\": 26181631,\n" +
        "      \"last_deposit_date\": \"2022-04-21 13:20:35\",\n" +
        "      \"last_tokenize_date\": \"2022-03-30 07:05:27\",\n" +
        "      \"type\": \"card\",\n" +
        "      \"additional\": {\n" +
        "        \"email\": \"\",\n" +
        "        \"phone\": \"\",\n" +
        "        \"country\": \"\",\n" +
        "        \"recurring_enable\": false,\n" +
        "        \"card\": {\n" +
        "          \"holder\": \"TEST TEST\",\n" +
        "          \"country\": \"GB\",\n" +
        "          \"bank_name\": \"\",\n" +
        "          \"type\": \"visa\",\n" +
        "          \"product_name\": \"CLASSIC\",\n" +
        "          \"expiry\": \"02\\/23\"\n" +
        "        }\n" +
        "      },\n" +
        "      \"operation_type\": [\n" +
        "        \"purchase\"\n" +
        "      ],\n" +
        "      \"last_payout_date\": null\n" +
        "    }\n" +
        "  ],\n" +
        "  \"sid\": \"SESSION_ID_PLACEHOLDER\",\n" +
        "  \"translations\": {\n" +
        "  },\n" +
        "  \"cardTypes\": {\n" +
        "   \n" +
        "  },\n" +
        "  \"secureLogos\": {\n" +
        "   \n" +
        "  }\n" +
        "}    "
