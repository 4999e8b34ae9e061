/*
 * The activity implements it, and screens cast their activity to it to switch screens.
 */
package core

import android.os.Bundle
import app.cryptogram.ui.Destinations

/**
 * Moves the app to another screen. args become the new screen's arguments.
 */
interface Navigator {
    fun goTo(destination: Destinations, args: Bundle? = null)
}
