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

/**
 * Shows the quote and author passed in arguments, then moves on to the tip screen.
 */
class QuoteFragment : Fragment() {

    lateinit var navigator: Navigator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.fragment_quote, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val button = view.findViewById<Button>(R.id.quote_button)
        val quoteTextView = view.findViewById<TextView>(R.id.quote_text_view)
        val authorTextView = view.findViewById<TextView>(R.id.quote_author_text_view)

        // With arguments null both labels get null text and show empty rather than failing.
        quoteTextView.text = arguments?.getString("quote")
        authorTextView.text = arguments?.getString("author")
        button.setOnClickListener { navigator.goTo(Destinations.TIP) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting context must implement Navigator, or this cast throws ClassCastException.
        navigator = context as Navigator
    }
}
