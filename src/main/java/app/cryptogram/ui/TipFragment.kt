/*
 * Shows one entry from the tips string array and returns to the menu when its button is pressed;
 * onAttach supplies the navigator that the button uses.
 */
package app.cryptogram.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.abg.cryptogram.R
import core.Navigator
import util.Dice

class TipFragment: Fragment() {

    lateinit var navigator: Navigator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tip, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tipTextView = view.findViewById<TextView>(R.id.tip_text_view)
        val tips = resources.getStringArray(R.array.tips)

        // nextInt(2) yields 0 or 1, so the shown tip is one of the first two entries, and the
        // array needs at least two.
        tipTextView.text = tips[Dice.random.nextInt(2)]

        val button = view.findViewById<Button>(R.id.tip_button)
        button.setOnClickListener {
            navigator.goTo(Destinations.MENU)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        navigator = context as Navigator
    }
}
