package com.renbero.msdk.core

import android.content.Context
import androidx.startup.Initializer

internal class ContextInitializer : Initializer<Context> {
    override fun create(context: Context): Context {
        // Saves the application context rather than the given context for later header lookups.
        return context.applicationContext.also { appContext = it }
    }

    /**
     * Has no dependencies, so androidx.startup can run it without ordering constraints.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
