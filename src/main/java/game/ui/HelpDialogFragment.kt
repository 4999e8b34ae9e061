/*
 * Shows a help dialog with a sample row of numbered letter tiles, chosen by the device language,
 * built from the help_dialog layout. Letters come from the first character of each string in
 * intro_symbols_2, and a repeated letter keeps the same number. Some numbers are drawn in the
 * highlighted color. The dialog has an Ok button and a transparent window background.
 */
package game.ui

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.abg.cryptogram.R

class HelpDialogFragment : DialogFragment() {


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = layoutInflater.inflate(R.layout.help_dialog, null)

        val introHolder = view.findViewById<LinearLayout>(R.id.intro)
        // At least four strings are required, each non-empty, because the series below indexes
        // array[0] through array[3] and takes character 0 of each.
        val array = resources.getStringArray(R.array.intro_symbols_2)
        val code = resources.configuration.locale.language

        // Repeated entries reuse the same letter and number. In the English row, array[2] appears
        // twice with 3 and array[1] twice with 2, which shows that one letter always maps to one
        // number.
        val series = if (code == "ru") arrayListOf(
            HelpEntry(array[0][0], 1, false),
            HelpEntry(array[1][0], 2, false),
            HelpEntry(array[2][0], 3, true),
            HelpEntry(array[3][0], 4, false),
            HelpEntry(array[2][0], 3, true),
        ) else arrayListOf(
            HelpEntry(array[0][0], 1, false),
            HelpEntry(array[1][0], 2, true),
            HelpEntry(array[2][0], 3, false),
            HelpEntry(array[2][0], 3, false),
            HelpEntry(array[1][0], 2, true),
            HelpEntry(array[3][0], 4, false),
        )
        val layout = LinearLayout(view.context)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        for (i in series.indices) {
            val help = series[i]
            val letter = help.letter
            val num = help.number
            val emboss = help.highlighted
            val tileView = layoutInflater.inflate(R.layout.letter_tile, null)
            val letterView = tileView.findViewById<TextView>(R.id.symbol_tile)
            val numberView = tileView.findViewById<TextView>(R.id.symbol_number)
            // Only the number's color marks a highlighted entry. The letter text is drawn the same
            // either way.
            if (emboss) {
                numberView.setTextColor(resources.getColor(R.color.highlighted))
            }
            letterView.text = letter.toString()
            numberView.text = num.toString()
            layout.addView(tileView)
        }
        introHolder.addView(layout)
        val builder = AlertDialog.Builder(view.context)
        return builder.setView(view)
            .setPositiveButton("Ok", OkClickListener()).create()
            .apply { window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }
    }
}
