/*
 * Keeps its checker and the application context rather than the passed context, so a passed
 * activity is not kept alive by the client.
 */
package app.core

import android.content.Context
import availability.LightAvailabilityChecker

/** Keeps the application context and the availability checker the client was made with. */
class ApiClient(context: Context, private val availability: LightAvailabilityChecker) {
    private val context: Context = context.applicationContext
}
