package app.cryptogram.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.w_2
import com.abg.cryptogram.R
import core.Navigator

/**
 * Shows the quote and author passed in g, then moves on to the tip screen.
 */
class QuoteFragment : w_2() {

    lateinit var navigator: Navigator

    override fun w(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.fragment_quote, container, false)
    }
    override fun F(view: View) {
        val button = view.findViewById<Button>(R.id.quote_button)
        val quoteTextView = view.findViewById<TextView>(R.id.quote_text_view)
        val authorTextView = view.findViewById<TextView>(R.id.quote_author_text_view)

        // With g null both labels get null text and show empty rather than failing.
        quoteTextView.text = g?.getString("quote")
        authorTextView.text = g?.getString("author")
        button.setOnClickListener { navigator.goTo(Destinations.TIP) }
    }

    override fun u(context: Context) {
        super.u(context)
        // The hosting context must implement Navigator, or this cast throws ClassCastException.
        navigator = context as Navigator
    }
}
