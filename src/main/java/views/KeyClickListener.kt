/*
 * Casts the clicked view to TextView and passes on its first character. A view that is not a
 * TextView, or one with empty text, throws.
 */
package views

import android.view.View
import android.widget.TextView

/**
 * A key's click listener: hands the tapped key and the letter it shows on to action.
 */
class KeyClickListener(private val tag: Int, private val action: (TextView, Char) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        val key = v as TextView
        action(key, key.text[0])
    }
}
