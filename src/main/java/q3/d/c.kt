package q3.d

import java.util.Random

/**
 * The game's dice: b() rolls 0 to 100 for a percentage check, c() is the Random behind it.
 */
object c {
    var random = Random()

    fun b(): Int = random.nextInt(101)

    fun c(): Random = random
}
