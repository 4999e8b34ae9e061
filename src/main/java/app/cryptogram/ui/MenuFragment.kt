/*
 * Inflates the menu layout and wires its two buttons to the host activity's Navigator. Play opens
 * the cryptogram and practice opens the practice board.
 */
package app.cryptogram.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.abg.cryptogram.R
import core.Navigator

class MenuFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The host activity must implement Navigator, or this cast throws.
        val navigator = requireActivity() as Navigator
        view.findViewById<Button>(R.id.play_button).setOnClickListener { navigator.goTo(Destinations.CRYPTOGRAM) }
        view.findViewById<Button>(R.id.practice_button).setOnClickListener { navigator.goTo(Destinations.PRACTICE) }
    }
}
