/*
 * Named font weights with their numeric values, from 300 to 700.
 */
package model

enum class FontWeight(val weight: Int) {
    LIGHT(300),
    REGULAR(400),
    MEDIUM(500),
    BOLD(700),
}
