package com.renbero.msdk.ui.utils.extensions.core

import com.renbero.msdk.core.appContext
import com.renbero.msdk.ui.PaymentActivity

/**
 * The text for a translation key: the server's translation when the session has one, else the
 * SDK's own string resource of the same name, else the key itself. Not composable, so it can be
 * called from semantics blocks and validators.
 */
fun getStringOverride(key: String): String =
    PaymentActivity.stringResourceManager.getStringByKey(key)
        ?: appContext?.let { context ->
            val id = context.resources.getIdentifier(key, "string", context.packageName)
            if (id != 0) context.getString(id) else null
        }
        ?: key

@JvmName("getStringOverrideOfKey")
fun String.getStringOverride(): String = getStringOverride(this)
