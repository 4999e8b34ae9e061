/*
 * A shared percent roller, where nextInt(101) yields 0 through 100 with both ends included.
 */
package util

import java.util.Random

/**
 * The game's dice: rollPercent() rolls 0 to 100 for a percentage check, random is the Random
 * behind it.
 */
object Dice {
    var random = Random()

    fun rollPercent(): Int = random.nextInt(101)
}
