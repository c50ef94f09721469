package com.renbero.msdk.core.utils.resource

import com.renbero.msdk.core.appContext
import dev.icerock.moko.resources.FileResource
import dev.icerock.moko.resources.StringResource
import dev.icerock.moko.resources.desc.Resource
import dev.icerock.moko.resources.desc.StringDesc
import java.util.Locale

internal fun getString(resource: StringResource): String {
    // Throws NullPointerException until appContext is assigned.
    return StringDesc.Resource(resource).toString(context = appContext!!)
}

/**
 * Reads the content of a [FileResource] object and returns it as a string.
 *
 * @param resource The [FileResource] object to be read.
 * @return The content of the resource as a string.
 */
internal fun readAsText(resource: FileResource) = resource.readText(appContext!!)

/** Basic custom locale setup.
 * Sets the default locale for string formatting and Locale class.
 * @param country the string to be used as language code.
 */
fun setDefaultLocale(country: String) {
    // Switches both moko string lookup and the JVM default Locale, so strings and formatting use
    // one language.
    StringDesc.localeType = StringDesc.LocaleType.Custom(country)
    // Locale(country) treats the argument as a language code.
    Locale.setDefault(Locale(country))
}
