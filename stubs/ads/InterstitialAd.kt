/*
 * Stand-in for the interstitial ad service's SDK (see README): it loads no ad and shows nothing.
 * Each load hands back a new, empty ad object.
 */
package ads

import android.content.Context

interface InterstitialAdEventListener

class InterstitialAd {
    private var listener: InterstitialAdEventListener? = null

    fun setAdEventListener(listener: InterstitialAdEventListener?) {
        this.listener = listener
    }
}

class InterstitialAdLoader(context: Context) {
    fun loadAd(onLoaded: (InterstitialAd) -> Unit) = onLoaded(InterstitialAd())
}
