/*
 * Binds 26 TextView keys from an inflated layout to fields, gives every key one shared click
 * listener, and returns a fixed group of four keys to highlight. It fills three hooks inherited
 * from OptionViews. findViews has to run first. The fields are lateinit, so calling
 * setClickListeners or getHighlightedViews before it throws UninitializedPropertyAccessException
 * on the first field read.
 */
package ui.options

import android.view.View
import android.widget.TextView
import com.abg.cryptogram.R
import java.util.LinkedList
import views.KeyClickListener
import views.OptionViews

class PrimaryOptionViews : OptionViews() {

    /**
     * Each field holds one key view once findViews has set it, and keeps it until findViews runs
     * again. Reading a field before that throws UninitializedPropertyAccessException.
     */
    lateinit var option1 : TextView
    lateinit var option2 : TextView
    lateinit var option3 : TextView
    lateinit var option4 : TextView
    lateinit var option5 : TextView
    lateinit var option6 : TextView
    lateinit var option7 : TextView
    lateinit var option8 : TextView
    lateinit var option9 : TextView
    lateinit var option10 : TextView
    lateinit var option11 : TextView
    lateinit var option12 : TextView
    lateinit var option13 : TextView
    lateinit var option14 : TextView
    lateinit var option15 : TextView
    lateinit var option16 : TextView
    lateinit var option17 : TextView
    lateinit var option18 : TextView
    lateinit var option19 : TextView
    lateinit var option20 : TextView
    lateinit var option21 : TextView
    lateinit var option22 : TextView
    lateinit var option23 : TextView
    lateinit var option24 : TextView
    lateinit var option25 : TextView
    lateinit var option26 : TextView

    /**
     * Looks up each key by its option_N id under the given root, where N matches the field's
     * number: option1 is bound to R.id.option_1 and option26 to R.id.option_26. The root must hold
     * all 26 ids as TextViews. Calling this again with a new root rebinds every field to the views
     * found there.
     */
    override fun findViews(view: View) {
        option1 = view.findViewById(R.id.option_1)
        option2 = view.findViewById(R.id.option_2)
        option3 = view.findViewById(R.id.option_3)
        option4 = view.findViewById(R.id.option_4)
        option5 = view.findViewById(R.id.option_5)
        option6 = view.findViewById(R.id.option_6)
        option7 = view.findViewById(R.id.option_7)
        option8 = view.findViewById(R.id.option_8)
        option9 = view.findViewById(R.id.option_9)
        option10 = view.findViewById(R.id.option_10)
        option11 = view.findViewById(R.id.option_11)
        option12 = view.findViewById(R.id.option_12)
        option13 = view.findViewById(R.id.option_13)
        option14 = view.findViewById(R.id.option_14)
        option15 = view.findViewById(R.id.option_15)
        option16 = view.findViewById(R.id.option_16)
        option17 = view.findViewById(R.id.option_17)
        option18 = view.findViewById(R.id.option_18)
        option19 = view.findViewById(R.id.option_19)
        option20 = view.findViewById(R.id.option_20)
        option21 = view.findViewById(R.id.option_21)
        option22 = view.findViewById(R.id.option_22)
        option23 = view.findViewById(R.id.option_23)
        option24 = view.findViewById(R.id.option_24)
        option25 = view.findViewById(R.id.option_25)
        option26 = view.findViewById(R.id.option_26)
    }

    /**
     * The same listener instance goes to all 26 keys, so the listener has to tell them apart by
     * the View passed to its onClick. Each call touches only its own view, so the order of the
     * calls has no effect on the result. Calling this again replaces each key's earlier listener.
     */
    override fun setClickListeners(listener: KeyClickListener) {
        option1.setOnClickListener(listener)
        option2.setOnClickListener(listener)
        option3.setOnClickListener(listener)
        option5.setOnClickListener(listener)
        option6.setOnClickListener(listener)
        option7.setOnClickListener(listener)
        option8.setOnClickListener(listener)
        option9.setOnClickListener(listener)
        option10.setOnClickListener(listener)
        option11.setOnClickListener(listener)
        option12.setOnClickListener(listener)
        option13.setOnClickListener(listener)
        option14.setOnClickListener(listener)
        option15.setOnClickListener(listener)
        option16.setOnClickListener(listener)
        option17.setOnClickListener(listener)
        option18.setOnClickListener(listener)
        option19.setOnClickListener(listener)
        option20.setOnClickListener(listener)
        option21.setOnClickListener(listener)
        option4.setOnClickListener(listener)
        option22.setOnClickListener(listener)
        option23.setOnClickListener(listener)
        option24.setOnClickListener(listener)
        option25.setOnClickListener(listener)
        option26.setOnClickListener(listener)
    }

    /**
     * A new list is built on each call, so callers may change it without affecting later calls. It
     * always holds four views, in the order option12, option9, option5, option8 (L, I, E, H).
     */
    override fun getHighlightedViews(): LinkedList<TextView> {
        // Callers that iterate the list see the keys in the order they are added here.
        val list = LinkedList<TextView>()
        list.add(option12)
        list.add(option9)
        list.add(option5)
        list.add(option8)
        return list
    }
}
