/*
 * Holds string tags that name UI elements, such as texts, fields, buttons and images, so each
 * element can be found by a fixed string. Most values equal their constant's name. Prefix and
 * postfix constants carry their own underscore, so joining them to a base tag adds exactly one
 * separator. The rest are complete tags used as they stand.
 */
package com.renbero.msdk.ui

object TestTagsConstants {
    /**
     * A prefix is prepended to a base tag to scope it to one payment option, for example
     * PREFIX_APS + PAY_BUTTON gives "APS_PAY_BUTTON".
     */
    const val PREFIX_SAVE_CARD = "SAVE_CARD_"
    const val PREFIX_NEW_CARD = "NEW_CARD_"
    const val PREFIX_GOOGLE_PAY = "GOOGLE_PAY_"
    const val PREFIX_APS = "APS_"

    /**
     * A postfix is appended to a base tag, for example SAVE_BUTTON + POSTFIX_ICON gives
     * "SAVE_BUTTON_ICON". The private ones cannot be reached from outside this object.
     */
    const val POSTFIX_CUSTOMER_FIELD = "_CUSTOMER_FIELD"
    private const val POSTFIX_REGULAR = "_REGULAR"
    private const val POSTFIX_EXPRESS = "_EXPRESS"
    const val POSTFIX_LINK = "_LINK"
    const val POSTFIX_ICON = "_ICON"
    const val POSTFIX_DEFAULT = "_DEFAULT"
    const val POSTFIX_LOCAL = "_LOCAL"
    const val POSTFIX_REMOTE = "_REMOTE"
    const val POSTFIX_TEXT = "_TEXT"
    private const val POSTFIX_BUTTON = "_BUTTON"
    private const val POSTFIX_TEXT_FIELD = "_TEXT_FIELD"

    // Labels and values
    const val POSTFIX_LABEL = "_LABEL"
    const val POSTFIX_VALUE = "_VALUE"

    // General
    const val DARK_THEME = "DARK"
    const val LIGHT_THEME = "LIGHT"

    const val FREE_SPACE_CLOSE_PAYMENT_BUTTON = "FREE_SPACE_CLOSE_PAYMENT_BUTTON"

    const val FOOTER_IMAGE = "FOOTER_IMAGE"
    const val LOGO_IMAGE = "LOGO_IMAGE"
    const val LANGUAGE_ICON = "LANGUAGE_ICON"

    const val SCREEN_TITLE_TEXT = "SCREEN_TITLE_TEXT"

    const val FOOTER_LABEL_TEXT = "FOOTER_LABEL_TEXT"

    const val COINS_VALUE_TEXT = "COINS_VALUE_TEXT"

    const val CURRENCY_VALUE_TEXT = "CURRENCY_VALUE_TEXT"

    const val LANGUAGE_VALUE_TEXT = "LANGUAGE_VALUE_TEXT"

    const val PAYMENT_ID_LABEL_TEXT = "PAYMENT_ID_LABEL_TEXT"
    const val PAYMENT_ID_VALUE_TEXT = "PAYMENT_ID_VALUE_TEXT"

    const val PAYMENT_DESCRIPTION_LABEL_TEXT = "PAYMENT_DESCRIPTION_LABEL_TEXT"
    const val PAYMENT_DESCRIPTION_VALUE_TEXT = "PAYMENT_DESCRIPTION_VALUE_TEXT"

    const val PAYMENT_DETAILS_LABEL_TEXT = "PAYMENT_DETAILS_LABEL_TEXT"
    const val ADDRESS_LABEL_TEXT = "ADDRESS_LABEL_TEXT"
    const val ADDRESS_VALUE_TEXT = "ADDRESS_VALUE_TEXT"

    /**
     * These are full literal strings and are not built from the private regular and express
     * postfixes, so editing those postfixes leaves these tags unchanged.
     */
    const val RECURRING_AGREEMENTS_REGULAR_LABEL_TEXT = "RECURRING_AGREEMENTS_REGULAR_LABEL_TEXT"
    const val RECURRING_AGREEMENTS_EXPRESS_LABEL_TEXT = "RECURRING_AGREEMENTS_EXPRESS_LABEL_TEXT"

    const val PAYMENT_METHOD_ITEM_TITLE_TEXT = "PAYMENT_METHOD_ITEM_TITLE_TEXT"

    const val PAYMENT_METHOD_ITEM_SECTION = "PAYMENT_METHOD_ITEM_SECTION"

    const val APS_PAYMENT_DISCLAIMER_TEXT = "APS_PAYMENT_DISCLAIMER_TEXT"

    const val LOADING_TITLE_TEXT = "LOADING_TITLE_TEXT"
    const val LOADING_SUB_TITLE_TEXT = "LOADING_SUB_TITLE_TEXT"

    const val SBP_QR_IMAGE = "SBP_QR_IMAGE"
    const val SBP_QR_LINK_TEXT = "SBP_QR_LINK_TEXT"

    const val ADDITIONAL_DATA_DISCLAIMER_TEXT = "ADDITIONAL_DATA_DISCLAIMER_TEXT"

    const val BUTTON_CURRENCY_TEXT = "BUTTON_CURRENCY_TEXT"
    const val BUTTON_AMOUNT_TEXT = "BUTTON_AMOUNT_TEXT"
    const val BUTTON_LABEL_TEXT = "BUTTON_LABEL_TEXT"

    /**
     * These already end with "_TEXT_FIELD", so a prefix alone scopes them, for example
     * PREFIX_NEW_CARD + PAN_TEXT_FIELD gives "NEW_CARD_PAN_TEXT_FIELD".
     */
    const val CVV_TEXT_FIELD = "CVV_TEXT_FIELD"
    const val EXPIRY_TEXT_FIELD = "EXPIRY_TEXT_FIELD"
    const val CARDHOLDER_TEXT_FIELD = "CARDHOLDER_TEXT_FIELD"
    const val PAN_TEXT_FIELD = "PAN_TEXT_FIELD"

    const val SCREEN_CLOSE_BUTTON = "SCREEN_CLOSE_BUTTON"
    const val SCREEN_BACK_BUTTON = "SCREEN_BACK_BUTTON"
    const val PAYMENT_DETAILS_BUTTON = "PAYMENT_DETAILS_BUTTON"
    const val SAVE_BUTTON = "SAVE_BUTTON"
    const val AUTHORIZE_BUTTON = "AUTHORIZE_BUTTON"
    const val PAY_BUTTON = "PAY_BUTTON"
    const val PROCEED_BUTTON = "PROCEED_BUTTON"
    const val CONFIRMATION_BUTTON = "CONFIRMATION_BUTTON"
    const val CLOSE_BUTTON = "CLOSE_BUTTON"
    const val TRY_AGAIN_BUTTON = "TRY_AGAIN_BUTTON"
    const val DONE_BUTTON = "DONE_BUTTON"
    const val GOOGLE_PAY_BUTTON = "GOOGLE_PAY_BUTTON"
    const val CARD_SCANNING_BUTTON = "CARD_SCANNING_BUTTON"
    const val DELETE_CARD_BUTTON = "DELETE_CARD_BUTTON"
    const val CVV_INFO_BUTTON = "CVV_INFO_BUTTON"

    const val CANCEL_PAYMENT_BUTTON = "CANCEL_PAYMENT_BUTTON"
}
