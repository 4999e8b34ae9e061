/*
 * Shows the languages as a list dialog. Picking one saves it, then reopens the cryptogram, whose
 * levels are read again in the new language.
 */
package app.cryptogram.ui

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.abg.cryptogram.R
import core.Navigator
import settings.SaveConfig

/**
 * Lets the player choose the language, then opens the cryptogram again in it.
 */
class UserOptionsDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The index which from R.array.languages picks from this array, so both lists must keep
        // the same order and length.
        val languages = arrayOf("en", "ru")
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.language)
            .setItems(R.array.languages) { _, which ->
                SaveConfig(requireContext(), false).setLanguage(languages[which])
                (requireActivity() as Navigator).goTo(Destinations.CRYPTOGRAM)
            }
            .create()
    }
}
