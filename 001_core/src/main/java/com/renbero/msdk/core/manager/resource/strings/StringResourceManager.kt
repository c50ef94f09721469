/*
 * Looks up translations by key, either as plain strings or link messages.
 */
package com.renbero.msdk.core.manager.resource.strings

import com.renbero.msdk.core.domain.entities.init.translation.LinkMessage

interface StringResourceManager {

    fun getStringByKey(key: String): String?

    fun getLinkMessageByKey(key: String): LinkMessage?

}
