/*
 * Hosts every screen as a fragment in the content view. goTo builds a new fragment for the
 * destination and replaces whatever is shown. The activity can also load an interstitial ad and
 * keep it.
 */
package com.abg.cryptogram

import ads.InterstitialAd
import ads.InterstitialAdLoader
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.cryptogram.ui.CryptogramFragment
import app.cryptogram.ui.Destinations
import app.cryptogram.ui.MenuFragment
import app.cryptogram.ui.QuoteFragment
import app.cryptogram.ui.TipFragment
import core.Navigator
import game.ui.GameFragment

/**
 * Starts on the menu and shows each screen in place of the last one.
 */
class MainActivity : FragmentActivity(), Navigator {

    var interstitialAd: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // shown screen, and adding the menu again would replace it.
        if (savedInstanceState == null) goTo(Destinations.MENU)
    }

    override fun goTo(destination: Destinations, args: Bundle?) {
        val fragment = when (destination) {
            Destinations.MENU -> MenuFragment()
            Destinations.CRYPTOGRAM -> CryptogramFragment()
            Destinations.QUOTE -> QuoteFragment()
            Destinations.TIP -> TipFragment()
            Destinations.PRACTICE -> GameFragment()
        }
        fragment.arguments = args
        // replace swaps out the current fragment. Without addToBackStack, Back does not return to
        // the previous screen.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
    }

    fun loadInterstitialAd() {
        // The field stays as it was until the loader calls back with an ad.
        InterstitialAdLoader(this).loadAd { interstitialAd = it }
    }
}
