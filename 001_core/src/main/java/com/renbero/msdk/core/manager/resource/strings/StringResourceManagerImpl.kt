/*
 * Reads the session repository's untyped translations map; each getter returns null when the key
 * is absent or its value is not of the requested type.
 */
package com.renbero.msdk.core.manager.resource.strings

import com.renbero.msdk.core.data.repository.session.SessionRepository
import com.renbero.msdk.core.domain.entities.init.translation.LinkMessage

internal class StringResourceManagerImpl(private val sessionRepository: SessionRepository) :
    StringResourceManager {

    override fun getStringByKey(key: String): String? = sessionRepository.translations[key] as? String

    override fun getLinkMessageByKey(key: String): LinkMessage? = sessionRepository.translations[key] as? LinkMessage
}
