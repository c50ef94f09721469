/*
 * Holds a fixed JSON text shaped as an initialization reply and returns it unchanged through a
 * public getter, so code that parses such replies can be fed it without a network round trip. The
 * reply carries a success status, three payment methods keyed by their own id, a null payment, one
 * saved card account with a masked number and a session id. The string is built once when the
 * file's top-level properties are initialized and is never changed, so each call returns the same
 * instance and no call order is needed.
 */
package com.renbero.msdk.core.data.source.network.mock.response

/**
 * Key 1 is the card method: nine customer fields, six of them required, only middle_name hidden,
 * only first_name marked to tokenize, and Type_password alone lacks hint, label and placeholder.
 * Its 22 card_types each give a code, a length range and a pattern; three set luhn to false while
 * the rest omit it. Keys 201 and 87 repeat three of those fields with no card types and a null
 * payment_url. In this raw string backslashes are literal, so the source text ^4\\d{12} reaches
 * the JSON parser as is and parses to ^4\d{12}; no $ precedes a letter or brace, so no template
 * forms.
 */
private val InitWithCustomerFieldsAll = """{
  "status": "success",
  "paymentMethods": {
    "1": {
      "id": 1,
      "customer_fields": [
        {
          "name": "first_name",
          "required": true,
          "hidden": false,
          "tokenize": true,
          "verify": false,
          "type": "text",
          "hint": "First name",
          "label": "First name",
          "placeholder": "First name"
        },
        {
          "name": "last_name",
          "required": false,
          "hidden": false,
          "tokenize": false,
          "verify": false,
          "type": "text",
          "hint": "Last name",
          "label": "Last name",
          "placeholder": "Last name"
        },
        {
          "name": "customer_phone",
          "required": true,
          "hidden": false,
          "tokenize": false,
          "verify": false,
          "type": "tel",
          "hint": "customer_phone",
          "label": "customer_phone",
          "placeholder": "customer_phone",
          "validator": "MobilePhone"
        },
        {
          "name": "email",
          "required": true,
          "hidden": false,
          "tokenize": false,
          "verify": false,
          "type": "email",
          "hint": "email",
          "label": "email",
          "placeholder": "email",
          "validator": "Email"
        },
        {
          "name": "middle_name",
          "required": false,
          "hidden": true,
          "tokenize": false,
          "verify": false,
          "type": "text",
          "hint": "middle_name",
          "label": "middle_name",
          "placeholder": "middle_name"
        },
        {
          "name": "account_id",
          "required": false,
          "hidden": false,
          "tokenize": false,
          "verify": false,
          "type": "text",
          "hint": "Account ID",
          "label": "Account ID",
          "placeholder": "Account ID",
          "validator": "String255"
        },
        {
          "name": "Date",
          "required": true,
          "hidden": false,
          "tokenize": false,
          "verify": false,
          "type": "date",
          "hint": "Date",
          "label": "Date",
          "placeholder": "Date",
          "validator": "Birthday"
        },
        {
          "name": "Type_password",
          "required": true,
          "hidden": false,
          "tokenize": false,
          "verify": false,
          "type": "password"
        },
        {
          "name": "Number",
          "required": true,
          "hidden": false,
          "tokenize": false,
          "verify": false,
          "type": "number",
          "hint": "Number",
          "label": "Number",
          "placeholder": "Number"
        }
      ],
      "banks": [
      ],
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
          "regExp": "\/^(62\\d{14,17})$\/",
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
      "payment_url": "https:\/\/payments.example\/payment?project_id=627&payment_id=sdk_ios_1649238758&payment_amount=1000&payment_currency=RUB&payment_description=test&customer_id=12&force_payment_method=card&language_code=en&region_code=RU&inner_service=mSDK&signature=SIGNATURE_PLACEHOLDER",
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
          "name": "first_name",
          "required": true,
          "hidden": false,
          "tokenize": true,
          "verify": false,
          "type": "text",
          "hint": "First name",
          "label": "First name",
          "placeholder": "First name"
        },
        {
          "name": "customer_phone",
          "required": true,
          "hidden": false,
          "tokenize": false,
          "verify": false,
          "type": "tel",
          "hint": "customer_phone",
          "label": "customer_phone",
          "placeholder": "customer_phone",
          "validator": "MobilePhone"
        },
        {
          "name": "email",
          "required": true,
          "hidden": false,
          "tokenize": false,
          "verify": false,
          "type": "email",
          "hint": "email",
          "label": "email",
          "placeholder": "email",
          "validator": "Email"
        }
      ],
      "banks": [
      ],
      "wallet_mode_ask": 1,
      "family": "",
      "card_types": [
      ],
      "payment_url": null,
      "code": "google_pay_host",
      "translations": {
        "title": "Google Pay"
      },
      "vat_info": true,
      "name": "GooglePay via Host",
      "icons": null
    },
    "87": {
      "id": 87,
      "customer_fields": [
        {
          "name": "first_name",
          "required": true,
          "hidden": false,
          "tokenize": true,
          "verify": false,
          "type": "text",
          "hint": "First name",
          "label": "First name",
          "placeholder": "First name"
        },
        {
          "name": "customer_phone",
          "required": true,
          "hidden": false,
          "tokenize": false,
          "verify": false,
          "type": "tel",
          "hint": "customer_phone",
          "label": "customer_phone",
          "placeholder": "customer_phone",
          "validator": "MobilePhone"
        },
        {
          "name": "email",
          "required": true,
          "hidden": false,
          "tokenize": false,
          "verify": false,
          "type": "email",
          "hint": "email",
          "label": "email",
          "placeholder": "email",
          "validator": "Email"
        }
      ],
      "banks": [
      ],
      "wallet_mode_ask": 1,
      "family": "",
      "card_types": [
      ],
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
      "token": "TOKEN_PLACEHOLDER",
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
          "holder": "JOHN DOE",
          "country": "BR",
          "bank_name": "CIAGROUP",
          "type": "mastercard",
          "product_name": "PREPAID",
          "expiry": "02\/24"
        }
      },
      "operation_type": [
        "purchase"
      ],
      "last_payout_date": null
    }
  ],
  "sid": "SID_PLACEHOLDER",
  "translations": {
  },
  "cardTypes": {
  },
  "secureLogos": {
  }
}  """.trimIndent()

/**
 * The value already went through trimIndent, which removes the common leading indent of the
 * non-blank lines; the first line is a bare { with no indent, so the common indent is zero and
 * every line keeps its spaces, and the trailing spaces after the closing brace stay because that
 * last line is not blank. JSON parsers skip such whitespace, so the parsed content is unaffected.
 * Containers such as banks and secureLogos are present but empty, and last_tokenize_date and
 * last_payout_date are null, so a parser reading this text meets empty and null values.
 */
fun getInitWithCustomerFieldsAll() = InitWithCustomerFieldsAll
