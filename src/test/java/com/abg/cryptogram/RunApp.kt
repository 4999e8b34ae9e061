/*
 * Runs AppLauncher through JUnitCore from main, so the Robolectric launch can be started as a
 * plain program. It starts MainActivity, idles the looper and prints each shown TextView, indented
 * by depth. The process exits with 0 on success, or with 1 after printing the failure traces.
 */
package com.abg.cryptogram

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import kotlin.system.exitProcess

/** Starts the app under Robolectric and prints the texts on screen (not a surefire test: no *Test name). */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun launch() {
        // Optional resource qualifiers, such as ru, come from the qualifiers system property.
        System.getProperty("qualifiers")?.let { RuntimeEnvironment.setQualifiers(it) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        dump(activity.window.decorView, 0)
    }

    private fun dump(view: View, depth: Int) {
        // isShown skips views hidden either themselves or by an ancestor.
        if (view is TextView && view.isShown) println("  ".repeat(depth) + view.javaClass.simpleName + ": " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1)
    }
}

fun main() {
    val result = JUnitCore.runClasses(AppLauncher::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
