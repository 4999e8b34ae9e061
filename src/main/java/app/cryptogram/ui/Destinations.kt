/*
 * Lists the screens MainActivity.goTo can switch to, one fragment each.
 */
package app.cryptogram.ui

/**
 * The screens MainActivity shows. PRACTICE is the fixed practice board.
 */
enum class Destinations {
    MENU, CRYPTOGRAM, QUOTE, TIP, PRACTICE
}
