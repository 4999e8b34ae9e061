/*
 * Stores the indicator style, and every setStyle asks for a new layout and a redraw.
 */
package widget

import android.content.Context
import android.view.View
import style.IndicatorStyle

class IndicatorView(context: Context) : View(context) {
    var indicatorStyle: IndicatorStyle? = null
        /**
         * Only setStyle can assign the style, so layout and redraw always follow a change.
         */
        private set

    fun setStyle(style: IndicatorStyle) {
        indicatorStyle = style
        requestLayout()
        invalidate()
    }
}
