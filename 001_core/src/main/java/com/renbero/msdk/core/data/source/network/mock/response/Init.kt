/*
 * Holds one fixed JSON document, as a raw Kotlin string, with the shape of an initialization
 * reply. The document has a success status, a currency exponent, and a map of payment methods
 * keyed by their numeric id written as a string. It also has saved card accounts with masked
 * numbers, a session id, empty translation and logo maps, and a map from card type to icon
 * address. Each payment method lists its customer form fields with flags such as hidden and
 * required. Only the card method fills card_types, giving each type length bounds and a pattern.
 * No code runs here; the value is a plain top-level property, and whatever reads it parses it
 * itself.
 */
package com.renbero.msdk.core.data.source.network.mock.response

/**
 * In a raw string each doubled backslash stays doubled in the text, and a JSON parser turns it
 * into one, so \\d arrives as the digit class \d; a single backslash here would make an invalid
 * JSON escape. A dollar sign stays literal only while the next character is not a letter,
 * underscore or brace, which holds for every end anchor here, each followed by a quote, bar, slash
 * or parenthesis. Only three card types carry luhn false, and the rest omit the key. The null
 * payment, payment_url and icons values must be accepted by the parser.
 */
val initJson = """{
  "status": "success",
  "currency_exponent": 2,
  "paymentMethods": {
    "1": {
      "id": 1,
      "customer_fields": [],
      "banks": [],
      "wallet_mode_ask": 1,
      "family": "",
      "card_types": [
        {
          "code": "visa",
          "minLength": 13,
          "regExp": "^4\\d{12}(\\d{3}){0,2}$",
          "maxLength": 19
        },
        {
          "code": "mastercard",
          "minLength": 16,
          "regExp": "^(5[1-5]\\d{4}|677189|229240)\\d{10}$|^(222[1-9]|2[3-6]\\d{2}|27[0-1]\\d|2720)\\d{12}$",
          "maxLength": 16
        },
        {
          "code": "cup",
          "minLength": 16,
          "regExp": "/^(62\\d{14,17})$/",
          "maxLength": 19
        },
        {
          "code": "discover",
          "minLength": 13,
          "regExp": "^(6011|65\\d{2}|64[4-9]\\d)\\d{12}|(^62\\d{14})$",
          "maxLength": 16
        },
        {
          "code": "amex",
          "minLength": 15,
          "regExp": "^3[47]\\d{13}$",
          "maxLength": 15
        },
        {
          "code": "diners_club",
          "minLength": 14,
          "regExp": "^3(0[0-5]|[68]\\d)\\d{11}$",
          "maxLength": 14
        },
        {
          "code": "jcb",
          "minLength": 16,
          "regExp": "^35(28|29|[3-8]\\d)\\d{12}$",
          "maxLength": 16
        },
        {
          "code": "switch",
          "minLength": 16,
          "regExp": "^6759\\d{12}(\\d{2,3})?$",
          "maxLength": 19
        },
        {
          "code": "dankort",
          "minLength": 16,
          "regExp": "^5019\\d{12}$",
          "maxLength": 16
        },
        {
          "code": "rupay",
          "minLength": 16,
          "regExp": "^(508[5-9][0-9]{12})|(6069[8-9][0-9]{11})|(607[0-8][0-9]{12})|(6079[0-8][0-9]{11})|(608[0-5][0-9]{12})|(6521[5-9][0-9]{11})|(652[2-9][0-9]{12})|(6530[0-9]{12})|(6531[0-4][0-9]{11})$",
          "maxLength": 16
        },
        {
          "code": "maestro",
          "minLength": 13,
          "regExp": "^(5[06-8]|6\\d)\\d{10,17}$",
          "maxLength": 20
        },
        {
          "code": "solo",
          "minLength": 16,
          "regExp": "^6767\\d{12}(\\d{2,3})?$",
          "maxLength": 19
        },
        {
          "code": "forbrugsforeningen",
          "minLength": 16,
          "regExp": "^600722\\d{10}$",
          "maxLength": 16
        },
        {
          "code": "laser",
          "minLength": 15,
          "regExp": "^(6304|6706|6709|6771(?!89))\\d{8}(\\d{4}|\\d{6,7})?$",
          "maxLength": 16
        },
        {
          "code": "belcard",
          "minLength": 16,
          "regExp": "^9112[\\d]{12}$",
          "maxLength": 16
        },
        {
          "code": "mir",
          "minLength": 16,
          "regExp": "^220[0-4]{1}[0-9]{12,15}$",
          "maxLength": 19
        },
        {
          "code": "napas",
          "minLength": 16,
          "regExp": "^9704\\d{12}$",
          "maxLength": 16
        },
        {
          "code": "uzcard",
          "minLength": 16,
          "luhn": false,
          "regExp": "^(6262\\d{12}|8600\\d{12})$",
          "maxLength": 16
        },
        {
          "code": "humo",
          "minLength": 16,
          "luhn": false,
          "regExp": "^9860\\d{12}$",
          "maxLength": 16
        },
        {
          "code": "troy",
          "minLength": 16,
          "regExp": "^9792\\d{12}$",
          "maxLength": 16
        },
        {
          "code": "prostir",
          "minLength": 16,
          "regExp": "^980\\d{13}$",
          "maxLength": 16
        },
        {
          "code": "koreanlocalcard",
          "minLength": 16,
          "luhn": false,
          "regExp": "^(9\\d|20)\\d{14}$",
          "maxLength": 16
        }
      ],
      "payment_url": "https://paymentpage.example/payment?project_id=627&payment_id=sdk_ios_1649238758&payment_amount=1000&payment_currency=RUB&payment_description=test&customer_id=12&force_payment_method=card&language_code=en&region_code=RU&inner_service=mSDK&signature=SIGNATURE_PLACEHOLDER",
      "code": "card",
      "translations": {},
      "vat_info": false,
      "name": "Card payments",
      "icons": null
    },
    "201": {
      "id": 201,
      "customer_fields": [
        {
          "hidden": false,
          "verify": false,
          "placeholder": "First name",
          "validator": "String255",
          "tokenize": false,
          "hint": "First name",
          "type": "text",
          "required": true,
          "name": "first_name",
          "label": "First name"
        },
        {
          "hidden": true,
          "verify": false,
          "placeholder": "Last name",
          "validator": "String255",
          "tokenize": false,
          "hint": "Last name",
          "type": "text",
          "required": false,
          "name": "last_name",
          "label": "Last name"
        },
        {
          "hidden": false,
          "verify": false,
          "placeholder": "country",
          "validator": "String255",
          "tokenize": false,
          "hint": "country",
          "type": "text",
          "required": false,
          "name": "country",
          "label": "country"
        },
        {
          "hidden": false,
          "verify": false,
          "placeholder": "State",
          "validator": "String255",
          "tokenize": false,
          "hint": "State",
          "type": "text",
          "required": false,
          "name": "state",
          "label": "State"
        }
      ],
      "banks": [],
      "wallet_mode_ask": 1,
      "family": "",
      "card_types": [],
      "payment_url": null,
      "code": "google_pay_host",
      "translations": {},
      "vat_info": true,
      "name": "GooglePay via Host",
      "icons": null
    },
    "87": {
      "id": 87,
      "customer_fields": [
        {
          "hidden": false,
          "verify": false,
          "placeholder": "Email",
          "validator": "Email",
          "tokenize": false,
          "hint": "Email",
          "type": "email",
          "required": true,
          "name": "email",
          "label": "Email"
        },
        {
          "hidden": false,
          "verify": false,
          "placeholder": "First name",
          "validator": "String255",
          "tokenize": false,
          "hint": "First name",
          "type": "text",
          "required": false,
          "name": "first_name",
          "label": "First name"
        }
      ],
      "banks": [],
      "wallet_mode_ask": 1,
      "family": "",
      "card_types": [],
      "payment_url": null,
      "code": "apple_pay_core",
      "translations": {
        "title": "Apple Pay"
      },
      "vat_info": true,
      "name": "Apple Pay Integrated",
      "icons": null
    }
  },
  "payment": null,
  "savedAccounts": [
    {
      "number": "555555******4444",
      "token": "TOKEN_PLACEHOLDER_1",
      "id": 27453661,
      "last_deposit_date": "2022-04-22 06:22:33",
      "last_tokenize_date": null,
      "type": "card",
      "additional": {
        "email": "",
        "phone": "",
        "country": "",
        "recurring_enable": false,
        "card": {
          "holder": "TRG CC",
          "country": "BR",
          "bank_name": "CIAGROUP",
          "type": "mastercard",
          "product_name": "PREPAID",
          "expiry": "02/24"
        }
      },
      "operation_type": ["purchase"],
      "last_payout_date": null
    },
    {
      "number": "424242******4242",
      "token": "TOKEN_PLACEHOLDER_2",
      "id": 26181631,
      "last_deposit_date": "2022-04-21 13:20:35",
      "last_tokenize_date": "2022-03-30 07:05:27",
      "type": "card",
      "additional": {
        "email": "",
        "phone": "",
        "country": "",
        "recurring_enable": false,
        "card": {
          "holder": "TEST TEST",
          "country": "GB",
          "bank_name": "",
          "type": "visa",
          "product_name": "CLASSIC",
          "expiry": "02/23"
        }
      },
      "operation_type": ["purchase"],
      "last_payout_date": null
    }
  ],
  "sid": "jm4mif933kvmvmk360vqeld5hd",
  "translations": {},
  "cardTypes": {
    "visa": "https://sdk.example/card_icons/visa.png",
    "mastercard": "https://sdk.example/card_icons/mastercard.png",
    "maestro": "https://sdk.example/card_icons/maestro.png"
  },
  "secureLogos": {}
}   """
