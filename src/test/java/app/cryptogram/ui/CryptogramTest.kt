/*
 * Drives the cryptogram screen of MainActivity under Robolectric. Each test fixes the dice and the
 * saved level, starts the activity on the cryptogram destination, then presses keyboard tiles and
 * reads the board back as text rows. The helpers share the activity field, so open must run before
 * screen, board or press. Progress lives under the level key of the cryptogram_my preferences,
 * which tests check after a win, a loss and the wrap-around.
 */
package app.cryptogram.ui

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.abg.cryptogram.MainActivity
import com.abg.cryptogram.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import java.util.Random

/**
 * The default ViewModel factory keeps the first Application it was given for the whole process,
 * while Robolectric makes one for each test: let it take this test's.
 */
fun forgetOldApplication() =
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)

@RunWith(RobolectricTestRunner::class)
class CryptogramTest {
    private lateinit var activity: MainActivity
    // Fetched anew on each read, because each test gets its own application.
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("cryptogram_my", 0)

    /** Opens the cryptogram at a level with every roll fixed: 100 hides every letter, 0 shows all. */
    private fun open(level: Int = 0, roll: Int = 100): CryptogramFragment {
        util.Dice.random = object : Random() {
            // Every draw yields roll modulo its bound; for example, roll 7 with bound 5 gives 2.
            override fun nextInt(bound: Int) = roll % bound
        }
        // commit writes synchronously, so the activity reads this level when it starts.
        prefs.edit().putInt("level", level).commit()
        forgetOldApplication()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.goTo(Destinations.CRYPTOGRAM)
        return screen() as CryptogramFragment
    }

    // Idling first lets pending fragment transactions commit before the lookup.
    private fun screen() = ShadowLooper.idleMainLooper().let { activity.supportFragmentManager.findFragmentById(android.R.id.content)!! }

    // Collects TextViews depth-first in child order. A view that is neither a group nor a TextView
    // adds nothing.
    private fun View.texts(): List<TextView> =
        if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() } else listOfNotNull(this as? TextView)

    // Clicks the first key whose text starts with the letter, and throws if no key does.
    private fun press(fragment: CryptogramFragment, letter: Char) = fragment.keyBoardView.texts().first { it.text[0] == letter }.performClick()

    private fun solve(fragment: CryptogramFragment) {
        // Always presses the selected letter, relying on each correct press to remove one pending
        // letter so the loop ends.
        while (fragment.pendingLetters.isNotEmpty()) press(fragment, fragment.game.selectedChar!!)
    }

    /** Each row of tiles: a letter tile as its letter (or _) and number, punctuation as itself. */
    private fun board(fragment: CryptogramFragment): List<String> {
        val rows = fragment.requireView().findViewById<ViewGroup>(R.id.cryptogram_text_container)
        return (0 until rows.childCount).map { r ->
            val row = rows.getChildAt(r) as ViewGroup
            (0 until row.childCount).joinToString(",") { i ->
                val tile = row.getChildAt(i).texts()
                // A tile with one TextView is punctuation or a space. Otherwise the letter is
                // shown, or _ if empty, followed by the number text; a solved K tile with its
                // number hidden reads K.
                if (tile.size == 1) tile[0].text.toString() else tile[0].text.ifEmpty { "_" }.toString() + tile[1].text
            }
        }
    }

    // One more stage shows with each wrong guess: one miss gives [true, false, false].
    private fun stages(fragment: CryptogramFragment) =
        listOf(R.id.stage_1, R.id.stage_2, R.id.stage_3).map { fragment.requireView().findViewById<View>(it).visibility == View.VISIBLE }

    @Test
    fun playsALevelToTheQuote() {
        val fragment = open(level = 0)
        assertEquals("Level 1", fragment.requireView().findViewById<TextView>(R.id.lvl_cryptogram_text_view).text)
        // Level 0 has 11 hidden letters numbered 1 to 11 over two rows.
        assertEquals(listOf("_1,_2,_3,_4, ", "_5,_6,_7,_8,_9,_10,_11,."), board(fragment))
        assertTrue(fragment.currentTextView.background != null)

        press(fragment, 'K')
        assertEquals("K,_2,_3,_4, ", board(fragment)[0])
        // After K the selection moves to N. The wrong Z costs a life, 3 down to 2, shows the first
        // stage and leaves the selection on N.
        press(fragment, 'Z')
        assertEquals(2, fragment.game.lives)
        assertEquals(listOf(true, false, false), stages(fragment))
        assertEquals("N", fragment.game.selectedChar.toString())

        solve(fragment)
        val quote = screen().requireView()
        assertEquals("Know thyself.", quote.findViewById<TextView>(R.id.quote_text_view).text)
        assertEquals("Socrates", quote.findViewById<TextView>(R.id.quote_author_text_view).text)
        // Solving opens the quote screen and saves the next level.
        assertEquals(1, prefs.getInt("level", 0))
    }

    @Test
    fun rebuiltViewStartsANewBoard() {
        val fragment = open(level = 0)
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        // Detaching and attaching rebuilds the view, and the new board again has all 11 pending
        // letters, on tiles inside the new view.
        assertEquals(11, fragment.pendingLetters.size)
        assertTrue(fragment.currentTextView.isAttachedToWindow)
    }

    // A repeated letter keeps its number everywhere: T is 1 and O is 2 in every word.
    @Test
    fun wrapsLinesAndNumbersLetters() {
        // "TO BE OR NOT TO BE." wraps before NOT and before BE.
        assertEquals(listOf("_1,_2, ,_3,_4, ,_2,_5, ", "_6,_2,_1, ,_1,_2, ", "_3,_4,."), board(open(level = 8)))
        // Fully shown letters hide their numbers.
        assertEquals(listOf("T,O, ,B,E, ,O,R, ", "N,O,T, ,T,O, ", "B,E,."), board(open(level = 8, roll = 0)))
    }

    @Test
    fun revealThresholdFallsWithTheLevel() {
        // Each roll equal to the threshold reveals everything at the given level but not at the
        // next one; for example, 60 leaves nothing pending at level 7 but does at level 8.
        for ((index, threshold) in listOf(7 to 60, 15 to 40, 30 to 35, 40 to 30)) {
            assertTrue("index $index", open(index, threshold).pendingLetters.isEmpty())
            assertTrue("index ${index + 1}", open(index + 1, threshold).pendingLetters.isNotEmpty())
        }
    }

    @Test
    fun gameOverAtNoLivesStartsTheLevelAgain() {
        val fragment = open(level = 3)
        press(fragment, 'Z')
        press(fragment, 'Z')
        assertEquals(listOf(true, true, false), stages(fragment))
        // The third miss ends the game and opens a new cryptogram at the same level, with 3 lives
        // and no stages shown.
        press(fragment, 'Z')
        val again = screen() as CryptogramFragment
        assertNotSame(fragment, again)
        assertEquals(3, again.game.lives)
        assertEquals(listOf(false, false, false), stages(again))
        assertEquals(3, prefs.getInt("level", 0))
    }

    @Test
    fun lastLevelWrapsToTheFirst() {
        val fragment = open(level = 0)
        // A first open is needed only to read the level count from the view model.
        val last = fragment.viewModel.levels.size - 1
        solve(open(level = last))
        assertTrue(screen() is QuoteFragment)
        // Solving the last level wraps the saved level to 0; the default of -1 would show a
        // missing key.
        assertEquals(0, prefs.getInt("level", -1))
    }

    @Test
    fun hintShowsTheTappedLetterOnce() {
        val fragment = open(level = 0)
        fragment.requireView().findViewById<View>(R.id.hint_button).performClick()
        assertEquals(View.GONE, fragment.keyBoardView.visibility)
        assertEquals(View.VISIBLE, fragment.hintTextView.visibility)

        // In hint mode, tapping the pending tile at index 1, whose letter is N, opens the hint
        // dialog, leaves 2 hints and brings the keyboard back.
        fragment.pendingLetters[1].first.performClick()
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.findFragmentByTag("Hint dialog")!!
        assertEquals('N', dialog.requireArguments().getChar("hint"))
        assertEquals("2x", fragment.hintCountText.text)
        assertEquals(View.VISIBLE, fragment.keyBoardView.visibility)

        fragment.game.hints = 0
        // With no hints left, the hint button does not hide the keyboard.
        fragment.requireView().findViewById<View>(R.id.hint_button).performClick()
        assertEquals(View.VISIBLE, fragment.keyBoardView.visibility)
    }

    @Test
    fun optionsSwitchTheGameToRussian() {
        val fragment = open(level = 0)
        fragment.requireView().findViewById<View>(R.id.options_button).performClick()
        ShadowLooper.idleMainLooper()
        // Item 1 of the options list switches the language and replaces the screen with a new
        // cryptogram.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).clickOnItem(1)
        val russian = screen() as CryptogramFragment
        assertEquals("Уровень 1", russian.requireView().findViewById<TextView>(R.id.lvl_cryptogram_text_view).text)
        // Keys o1 to o33 now carry Russian letters in order, with Ё at o33.
        assertEquals(listOf("А", "Д", "З", "И", "П", "Ё"), listOf(R.id.o1, R.id.o5, R.id.o8, R.id.o9, R.id.o16, R.id.o33)
            .map { russian.keyBoardView.findViewById<TextView>(it).text.toString() })
        assertEquals('В', russian.pendingLetters.first().second)
    }
}
