/*
 * Closes the dialog on any button press, whichever button it was.
 */
package game.ui

import android.content.DialogInterface

class OkClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
