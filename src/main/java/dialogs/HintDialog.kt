/*
 * Shows the hint title and the letter taken from the arguments, and OK only closes the dialog.
 */
package dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.abg.cryptogram.R

/**
 * Shows the letter handed in under "hint".
 */
class HintDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.hint_title)
            .setMessage(requireArguments().getChar("hint").toString())
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }
}
