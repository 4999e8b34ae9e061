/*
 * Opens the practice game from the main menu and checks GameFragment: the intro help dialog, the
 * six-tile English board, the pulsing keys that point to the next letter, a rebuilt view, a wrong
 * key, and the Russian board. The helpers share the activity field set by open. pulsing reads
 * Android's internal animation handler by reflection to see which keys animate.
 */
package game.ui

import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.cryptogram.ui.Destinations
import app.cryptogram.ui.MenuFragment
import com.abg.cryptogram.MainActivity
import com.abg.cryptogram.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PracticeTest {
    private lateinit var activity: MainActivity

    /**
     * Idling first lets pending fragment transactions commit before the lookup.
     */
    private fun screen() = ShadowLooper.idleMainLooper().let { activity.supportFragmentManager.findFragmentById(android.R.id.content)!! }

    private fun open(): GameFragment {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        screen().requireView().findViewById<View>(R.id.practice_button).performClick()
        return screen() as GameFragment
    }

    private fun View.texts(): List<TextView> =
        if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() } else listOfNotNull(this as? TextView)

    /**
     * Returns the first TextView under the symbols holder whose text starts with the letter.
     */
    private fun key(fragment: GameFragment, letter: Char) =
        fragment.requireView().findViewById<View>(R.id.symbolsHolder).texts().first { it.text[0] == letter }

    /**
     * The keys whose pulse runs, from the animation handler's lists. Robolectric makes an infinite
     * animation end after a second, so this is read right after a key press starts one.
     */
    private fun pulsing(): List<Char> {
        val handler = Class.forName("android.animation.AnimationHandler").getMethod("getInstance").invoke(null)
        val animators = listOf("mAnimationCallbacks", "mPausedAnimators")
            .flatMap { handler.javaClass.getDeclaredField(it).apply { isAccessible = true }.get(handler) as List<*> }
        // Keeps only running ObjectAnimators and assumes each targets a TextView, so an animator
        // on any other target would throw here.
        return animators.filterIsInstance<ObjectAnimator>().filter { it.isRunning }.map { (it.target as TextView).text[0] }
    }

    @Test
    fun playsTheEnglishBoardToTheMenu() {
        val fragment = open()
        // The intro help dialog is showing when the board first appears, and it is the only
        // dialog.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("IntroFragment") is HelpDialogFragment)
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        assertEquals(6, fragment.pendingButtons.size)
        assertTrue(fragment.currentTextView.background != null)
        while (fragment.pendingButtons.isNotEmpty()) key(fragment, fragment.game.selectedChar!!).performClick()
        assertTrue(screen() is MenuFragment)
    }

    @Test
    fun pulsesTheNeededKeysInOrder() {
        val fragment = open()
        // Each pair gives the key pressed and the keys that should then pulse; after the last
        // letter, H, nothing pulses.
        for ((pressed, next) in listOf("L" to "I", "I" to "E", "E" to "H", "H" to "")) {
            key(fragment, pressed[0]).performClick()
            assertEquals(pressed, next.toList(), pulsing())
        }
    }

    @Test
    fun rebuiltViewStartsANewBoard() {
        val fragment = open()
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        assertEquals(6, fragment.pendingButtons.size)
        assertTrue(fragment.currentTextView.isAttachedToWindow)
    }

    @Test
    fun wrongKeyLeavesTheBoard() {
        val fragment = open()
        val tile = fragment.currentTextView
        key(fragment, 'Z').performClick()
        assertEquals(6, fragment.pendingButtons.size)
        // A wrong key leaves all 6 tiles pending and the current tile empty, and keeps L selected.
        assertEquals(tile, fragment.currentTextView)
        assertEquals("", tile.text)
        assertEquals('L', fragment.game.selectedChar)
    }

    /**
     * Under ru qualifiers the board starts at Д, pressing it moves the pulse to З, and the help
     * dialog's tiles spell its own sample word.
     */
    @Test
    @Config(qualifiers = "ru")
    fun russianBoardKeyboardAndHelp() {
        val fragment = open()
        assertEquals('Д', fragment.game.selectedChar)
        key(fragment, 'Д').performClick()
        assertEquals(listOf('З'), pulsing())
        val help = activity.supportFragmentManager.findFragmentByTag("IntroFragment") as HelpDialogFragment
        val tiles = help.dialog!!.findViewById<View>(R.id.intro).texts().filter { it.id == R.id.symbol_tile }
        assertEquals("СЛОВО", tiles.joinToString("") { it.text })
    }
}
