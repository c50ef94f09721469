/*
 * Exposes logo URL lookup by key and the list of known keys.
 */
package com.renbero.msdk.core.manager.resource.logo

interface SecureLogoResourceManager {

    fun getLogoUrl(key: String): String?

    fun getAllKeys(): List<String>

}
