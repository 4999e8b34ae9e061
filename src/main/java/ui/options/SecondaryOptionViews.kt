/*
 * Binds a second key set of 33 TextViews, with ids o1 to o33, to fields, gives every key the same
 * click listener, and returns four of them to highlight. It fills the same three OptionViews hooks
 * as the primary set, but with more keys and a different highlighted group. findViews has to run
 * before the other two methods. Every field is lateinit, and reading one that is still unset
 * throws UninitializedPropertyAccessException.
 */
package ui.options

import android.view.View
import android.widget.TextView
import com.abg.cryptogram.R
import java.util.LinkedList
import views.KeyClickListener
import views.OptionViews

class SecondaryOptionViews : OptionViews() {
    /**
     * Each field holds one key view after findViews has set it, and keeps it until findViews runs
     * again with another root.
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
    lateinit var option27 : TextView
    lateinit var option28 : TextView
    lateinit var option29 : TextView
    lateinit var option30 : TextView
    lateinit var option31 : TextView
    lateinit var option32 : TextView
    lateinit var option33 : TextView


    /**
     * Field optionN is bound to R.id.oN, so option27 is bound to R.id.o27. These ids use the short
     * o prefix, unlike the option_N ids of the primary set. Every one of the 33 ids must resolve
     * to a TextView under the given root. Calling this again with another root rebinds all 33
     * fields.
     */
    override fun findViews(view: View) {
        option1 = view.findViewById(R.id.o1)
        option2 = view.findViewById(R.id.o2)
        option3 = view.findViewById(R.id.o3)
        option4 = view.findViewById(R.id.o4)
        option5 = view.findViewById(R.id.o5)
        option6 = view.findViewById(R.id.o6)
        option7 = view.findViewById(R.id.o7)
        option8 = view.findViewById(R.id.o8)
        option9 = view.findViewById(R.id.o9)
        option10 = view.findViewById(R.id.o10)
        option11 = view.findViewById(R.id.o11)
        option12 = view.findViewById(R.id.o12)
        option13 = view.findViewById(R.id.o13)
        option14 = view.findViewById(R.id.o14)
        option15 = view.findViewById(R.id.o15)
        option16 = view.findViewById(R.id.o16)
        option17 = view.findViewById(R.id.o17)
        option18 = view.findViewById(R.id.o18)
        option19 = view.findViewById(R.id.o19)
        option20 = view.findViewById(R.id.o20)
        option21 = view.findViewById(R.id.o21)
        option22 = view.findViewById(R.id.o22)
        option23 = view.findViewById(R.id.o23)
        option24 = view.findViewById(R.id.o24)
        option25 = view.findViewById(R.id.o25)
        option26 = view.findViewById(R.id.o26)
        option27 = view.findViewById(R.id.o27)
        option28 = view.findViewById(R.id.o28)
        option29 = view.findViewById(R.id.o29)
        option30 = view.findViewById(R.id.o30)
        option31 = view.findViewById(R.id.o31)
        option32 = view.findViewById(R.id.o32)
        option33 = view.findViewById(R.id.o33)
    }

    /**
     * Registers one shared listener on all 33 keys, in numeric order. Because the listener is
     * shared, its onClick must work out which key was pressed from the View passed in. Calling
     * this again replaces each key's earlier listener.
     */
    override fun setClickListeners(listener: KeyClickListener) {
        option1.setOnClickListener(listener)
        option2.setOnClickListener(listener)
        option3.setOnClickListener(listener)
        option4.setOnClickListener(listener)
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
        option22.setOnClickListener(listener)
        option23.setOnClickListener(listener)
        option24.setOnClickListener(listener)
        option25.setOnClickListener(listener)
        option26.setOnClickListener(listener)
        option27.setOnClickListener(listener)
        option28.setOnClickListener(listener)
        option29.setOnClickListener(listener)
        option30.setOnClickListener(listener)
        option31.setOnClickListener(listener)
        option32.setOnClickListener(listener)
        option33.setOnClickListener(listener)
    }

    /**
     * Builds a new LinkedList on each call, so a caller can change the list without affecting
     * later results. The list always has four entries, option5, option8, option9 and option16, and
     * iteration follows that order.
     */
    override fun getHighlightedViews(): LinkedList<TextView> {
        val list = LinkedList<TextView>()
        list.add(option5)
        list.add(option8)
        list.add(option9)
        list.add(option16)
        return list
    }
}
