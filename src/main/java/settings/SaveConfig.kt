/*
 * Reads and writes the chosen language in the "cryptogram_my" preferences, the same file in which
 * StateHandler keeps the level index.
 */
package settings

import android.content.Context

/**
 * The player's settings, kept beside the level index. commitNow writes them before returning.
 */
class SaveConfig(context: Context, private val commitNow: Boolean) {
    private val prefs = context.getSharedPreferences("cryptogram_my", Context.MODE_PRIVATE)
    /**
     * Read once at construction, so a later locale change needs a new SaveConfig.
     */
    private val deviceLanguage = context.resources.configuration.locale.language

    /** "en" or "ru"; until the player chooses, Russian on a Russian device, else English. */
    fun getLanguage(): String = prefs.getString("language", null) ?: if (deviceLanguage == "ru") "ru" else "en"

    fun setLanguage(language: String) {
        val editor = prefs.edit().putString("language", language)
        // commit writes synchronously, while apply updates memory at once and writes to disk
        // later.
        if (commitNow) editor.commit() else editor.apply()
    }
}
