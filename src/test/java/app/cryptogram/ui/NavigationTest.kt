/*
 * Walks MainActivity from the menu through the cryptogram, quote and tip screens back to the menu.
 * Each click is followed by idling the main looper, so the fragment transaction commits before the
 * next screen lookup.
 */
package app.cryptogram.ui

import android.widget.TextView
import androidx.core.os.bundleOf
import com.abg.cryptogram.MainActivity
import com.abg.cryptogram.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class NavigationTest {

    @Test
    fun walksMenuCryptogramQuoteTipMenu() {
        // Lets view models get this test's application rather than one kept from an earlier test.
        forgetOldApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun screen() = activity.supportFragmentManager.findFragmentById(android.R.id.content)!!
        fun click(id: Int) {
            screen().requireView().findViewById<TextView>(id).performClick()
            ShadowLooper.idleMainLooper()
        }
        ShadowLooper.idleMainLooper()
        assertTrue(screen() is MenuFragment)

        click(R.id.play_button)
        val cryptogram = screen() as CryptogramFragment
        assertEquals("Level 1", cryptogram.requireView().findViewById<TextView>(R.id.lvl_cryptogram_text_view).text)
        assertNotNull(activity.interstitialAd)

        // The quote screen shows the quote and author passed in the bundle.
        activity.goTo(Destinations.QUOTE, bundleOf("quote" to "Know thyself.", "author" to "Socrates"))
        ShadowLooper.idleMainLooper()
        assertEquals("Know thyself.", screen().requireView().findViewById<TextView>(R.id.quote_text_view).text)
        assertEquals("Socrates", screen().requireView().findViewById<TextView>(R.id.quote_author_text_view).text)

        click(R.id.quote_button)
        val tip = screen().requireView().findViewById<TextView>(R.id.tip_text_view).text.toString()
        // Any tip from the tips array passes, whichever one is picked.
        assertTrue(tip in activity.resources.getStringArray(R.array.tips))

        click(R.id.tip_button)
        assertTrue(screen() is MenuFragment)
    }
}
