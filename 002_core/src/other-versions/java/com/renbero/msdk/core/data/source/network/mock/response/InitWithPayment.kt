/*
 * Holds a fixed JSON reply describing an existing payment and returns it unchanged through a
 * public getter.
 */
package com.renbero.msdk.core.data.source.network.mock.response

/**
 * Unlike the customer-fields reply, this one has no paymentMethods or savedAccounts keys; its
 * payment is in processing status with sum 123.
 */
private val InitWithPayment = """{
  "status": "success",
  "payment": {
    "account": {
      "card_holder": "JOHN DOE",
      "id": 27453661,
      "expiry_month": "02",
      "number": "555555******4444",
      "type": "mastercard",
      "expiry_year": "2024"
    },
    "cascading_with_redirect": false,
    "complete_fields": [],
    "currency": "RUB",
    "date": "2022-04-22T08:49:20+0000",
    "id": "sdk_android_1650617310",
    "method": "card",
    "project_name": "SDK",
    "status": "processing",
    "sum": 123,
    "type": "purchase"
  },
  "sid": "SID_PLACEHOLDER",
  "translations": {
  },
  "cardTypes": {
  },
  "secureLogos": {
  }
}  """.trimIndent()

fun getInitWithPayment() = InitWithPayment
