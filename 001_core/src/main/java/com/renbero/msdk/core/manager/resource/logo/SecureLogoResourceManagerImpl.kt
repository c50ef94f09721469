/*
 * Answers logo lookups straight from the session repository's secureLogos map, reading it on every
 * call rather than keeping a copy.
 */
package com.renbero.msdk.core.manager.resource.logo

import com.renbero.msdk.core.data.repository.session.SessionRepository

internal class SecureLogoResourceManagerImpl(
    private val sessionRepository: SessionRepository
) : SecureLogoResourceManager {
    override fun getAllKeys(): List<String> = sessionRepository.secureLogos.keys.toList()

    override fun getLogoUrl(key: String): String? = sessionRepository.secureLogos[key]
}
