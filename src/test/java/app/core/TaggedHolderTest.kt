/*
 * Checks TaggedHolder, whose constructors pick a behavior from their argument types and, in some
 * cases, an integer tag, with one test per behavior such as image loading, URL rewriting, typeface
 * lookup or action-mode wrapping. Callbacks append to the shared log list, so most assertions read
 * back what was delivered and in what order. Android classes run under Robolectric, and posted
 * work runs only when a test idles the main looper.
 */
package app.core

import actionmode.ActionModeHost
import android.app.Activity
import android.content.ContextWrapper
import android.graphics.*
import android.graphics.drawable.*
import android.os.Looper
import android.view.*
import android.widget.*
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.lifecycle.*
import cache.ClassValueCache
import com.google.android.gms.tasks.Tasks
import fonts.TypefaceProvider
import functions.*
import image.LoadableImageView
import imageloader.*
import model.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowLog
import serial.Serializer
import solver.*
import storage.Storage
import support.LifecycleContainer
import support.ResultRegistry
import tasks.PendingCall
import java.io.*
import java.time.Duration
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class TaggedHolderTest {
    private val app = RuntimeEnvironment.getApplication()
    // Every callback appends here. JUnit makes a new test class instance for each test method, so
    // each test starts with an empty list.
    private val log = ArrayList<Any?>()
    // Moves the paused main looper's clock forward by ms and runs whatever falls due. idle(0) runs
    // only work that is already due, such as a plain post.
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    // Takes the activity through create, start and resume and grants it window focus, without
    // which a view cannot hold focus.
    private fun activity() = Robolectric.buildActivity(Activity::class.java).setup().windowFocusChanged(true).get()

    @Test
    fun loadAndSetImage() {
        val view = LoadableImageView(app)
        val executor = Executors.newSingleThreadExecutor()
        // Each call builds a fresh holder on the same view and executor. The last two lambdas both
        // append their argument, so a delivered drawable and a thrown error land in the log alike.
        // sync decides whether the result arrives within the call or only after the executor and
        // the looper run.
        fun load(url: String?, sync: Boolean) = TaggedHolder(null, executor, 3, false)
            .loadAndSetImage(view, { log += "collected" }, url, Color.RED, sync, { log += it }, { log += it })
        // A null URL delivers a ColorDrawable in the given placeholder color.
        load(null, true)
        assertEquals(Color.RED, (log.removeLast() as ColorDrawable).color)
        val png = File.createTempFile("img", ".png")
        // A 2x2 bitmap saved as PNG gives a real file that decodes, so its file: URL yields a
        // BitmapDrawable.
        png.outputStream().use { Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0, it) }
        val url = png.toURI().toString()
        load(url, true)
        assertTrue(log.removeLast() is BitmapDrawable)
        // A missing file ends in a FileNotFoundException passed to the callbacks, and the first
        // log entry is then the collected marker.
        load("$url.missing", true)
        assertEquals("collected", log[0])
        assertTrue(log.last() is FileNotFoundException)
        val gate = CountDownLatch(1)
        // Blocking the only executor thread keeps the next asynchronous load queued, so it can
        // still be cancelled when the second load starts.
        executor.submit { gate.await() }
        load(url, false)
        val first = view.loadingTask!!
        // A second load on the same view cancels the pending task and stores a new one in
        // loadingTask.
        load(url, false)
        assertTrue(first.isCancelled && first !== view.loadingTask)
        // Releasing the gate lets the queued task run. get waits up to 5 seconds, and idle(0) then
        // runs the main-thread post that delivers the bitmap.
        gate.countDown()
        view.loadingTask!!.get(5, TimeUnit.SECONDS)
        idle(0)
        assertTrue(log.last() is BitmapDrawable)
    }

    @Test
    fun loadImageRewritesAssetUrls() {
        // This loader records each URL it receives and returns one fixed reference, so the test
        // can check both the rewriting and that the reference comes back unchanged.
        val ref = object : LoadReference {}
        val holder = TaggedHolder(object : ImageLoader {
            override fun loadImage(imageUrl: String, callback: ImageLoadCallback) = ref.also { log += imageUrl }
            override fun loadImageBytes(imageUrl: String, callback: ImageLoadCallback) = ref.also { log += "b $imageUrl" }
        })
        val callback = object : ImageLoadCallback {}
        assertSame(ref, holder.loadImage("divkit-asset://a", callback))
        holder.loadImageBytes("divkit-asset://b", callback, 1)
        holder.loadImage("http://c", callback, 1)
        holder.loadImageBytes("http://d", callback)
        assertEquals(listOf("file:///android_asset/divkit/a", "b file:///android_asset/divkit/b", "http://c", "b http://d"), log)
        assertEquals(false, holder.hasSvgSupport())
    }

    @Test
    fun resolveTypeface() {
        // The named provider only knows weight 700 and gives null for any other weight.
        val named = TypefaceProvider { if (it == 700) Typeface.MONOSPACE else null }
        val holder = TaggedHolder(mapOf("mono" to named), TypefaceProvider { Typeface.SERIF }, 3, false)
        fun get(name: String, weight: Long?) = holder.resolveTypeface(name, FontWeight.BOLD, weight)
        // A null weight reaches MONOSPACE just as 700 does. With 300 the provider gives null, so
        // the result falls back to Typeface.DEFAULT. An unknown name goes to the default provider,
        // which gives SERIF.
        assertEquals(listOf(Typeface.MONOSPACE, Typeface.MONOSPACE, Typeface.DEFAULT, Typeface.SERIF),
            listOf(get("mono", null), get("mono", 700), get("mono", 300), get("sans", null)))
    }

    @Test
    fun restoreFocus() {
        val view = View(app)
        activity().setContentView(view)
        // The view sits in a focused activity window, and a fresh holder's restoreFocus must give
        // it focus.
        TaggedHolder(view, object : focus.FocusTracker {}, 3, false).restoreFocus()
        assertTrue(view.isFocused)
    }

    @Test
    fun actionModeWrapper() {
        val activity = activity()
        // Logs each insets request, so the log shows when the wrapper asks for insets.
        val subDecor = object : View(activity) {
            override fun requestApplyInsets() { log += "insets" }
        }
        val (modeView, fading) = View(activity) to View(activity)
        activity.setContentView(LinearLayout(activity).apply { addView(modeView); addView(fading) })
        // Runs the posts queued by setContentView before the action mode starts.
        idle(0)
        val popup = Runnable { log += "popup" }
        val host = ActionModeHost(subDecor, activity.window, PopupWindow(activity), popup, modeView) { log += "I" }
        val mode = activity.startActionMode(object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu) = true
            override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false
            override fun onActionItemClicked(mode: ActionMode, item: MenuItem) = false
            override fun onDestroyActionMode(mode: ActionMode) {}
        })!!
        host.actionMode = mode
        host.fadeAnimation = ViewCompat.animate(fading).alpha(0.5f)
        // The popup runnable is posted 100 ms ahead. The expected log has no popup entry, so
        // destroying the mode must remove this post before idle(1000) reaches it.
        activity.window.decorView.postDelayed(popup, 100)
        val holder = TaggedHolder(object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu) = log.add("create")
            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = log.add("prepare")
            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem) = log.add("click")
            override fun onDestroyActionMode(mode: ActionMode) { log += "destroy" }
        }, host, 3, false)
        // The wrapper forwards each call to the inner callback and returns its result. After
        // create it also asks the host view for insets, which gives the log order create, insets,
        // prepare, click.
        assertTrue(holder.onCreateActionMode(mode, mode.menu) && holder.onPrepareActionMode(mode, null)
            && holder.onActionItemClicked(mode, RoboMenuItem()))
        // Destroy clears host.actionMode and requests insets again. Once the looper runs, it also
        // ends the fade with alpha back at 1 and hides the mode view.
        holder.onDestroyActionMode(mode)
        assertNull(host.actionMode)
        idle(1000)
        assertEquals(listOf("create", "insets", "prepare", "click", "destroy", "insets", "I"), log)
        assertEquals(1f, fading.alpha)
        assertEquals(View.GONE, modeView.visibility)
    }

    @Test
    fun unregister() {
        lateinit var lifecycle: LifecycleRegistry
        // LifecycleRegistry needs an owner, and lateinit lets the owner lambda return the registry
        // itself.
        lifecycle = LifecycleRegistry { lifecycle }
        val observer = LifecycleEventObserver { _, _ -> }
        lifecycle.addObserver(observer)
        val registry = ResultRegistry().apply {
            // Key k is registered but not launched, and it has a callback, a parsed result, a
            // lifecycle observer and a stored pending result. Key j is registered and launched,
            // with nothing else.
            requestCodeToKey += mapOf(1 to "k", 2 to "j"); keyToRequestCode += mapOf("k" to 1, "j" to 2); launchedKeys += "j"
            keyToCallback["k"] = 1; parsedPendingResults["k"] = 2
            keyToLifecycleContainer["k"] = LifecycleContainer(lifecycle).apply { observers += observer }
            pendingResults.putParcelable("k", ActivityResult(Activity.RESULT_OK, null))
        }
        for (key in listOf("k", "j")) TaggedHolder(registry, key, ActivityResultContracts.StartActivityForResult()).unregister()
        // Unregistering removes k's request-code mapping in both directions and all its other
        // state, while j, being launched, keeps its code 2.
        assertEquals(mapOf(2 to "j") to mapOf("j" to 2), registry.requestCodeToKey to registry.keyToRequestCode)
        assertTrue(registry.keyToCallback.isEmpty() && registry.parsedPendingResults.isEmpty() && registry.pendingResults.isEmpty
            && lifecycle.observerCount == 0)
        assertEquals(2, ShadowLog.getLogsForTag("ActivityResultRegistry").size)
    }

    @Test
    fun onCompleteDropsPendingCall() {
        val (registry, call) = Registry(app) to object : PendingCall {}
        registry.calls[call] = true
        // Passing a finished task to onComplete removes the holder's call from the registry's
        // calls map.
        TaggedHolder(call, registry, 3, false).onComplete(Tasks.forResult<Any?>(null))
        assertTrue(registry.calls.isEmpty())
    }

    @Test
    fun resolveDependency() {
        val serializer = object : Serializer {}
        val text = String::class
        for (tag in listOf(5, 6)) {
            log.clear()
            // Tags 5 and 6 both cache per class, null results included, so four lookups of two
            // classes call the callback only twice.
            val holder = TaggedHolder(Callback { log += it; if (it === text) serializer else null }, tag)
            repeat(2) {
                assertSame(serializer, holder.resolveDependency(text))
                assertNull(holder.resolveDependency(Int::class))
            }
            assertEquals(2, log.size)
        }
        val holder = TaggedHolder(Callback { log += it; serializer }, 5)
        holder.resolveDependency(text)
        (holder.secondary as ClassValueCache).get(String::class.java).reference.clear()
        // Clearing the cached reference forces one more callback call. The loop left 2 entries,
        // the lookup before the clear added a third, and this lookup adds the fourth.
        assertSame(serializer, holder.resolveDependency(text))
        assertEquals(4, log.size)
    }

    @Test
    fun lazyValueRunsProducerOnce() {
        // The producer returns the log size after adding to it. Both reads giving 1 shows that it
        // ran once and its value was kept.
        val holder = TaggedHolder(Producer { log.add(0); log.size })
        assertEquals(listOf(1, 1), listOf(holder.lazyValue, holder.lazyValue))
    }

    @Test
    fun toStringByTag() {
        // Tag 8 with two numbers gives the bounds text, lower value first.
        assertEquals("Bounds{lower=1 upper=2}", TaggedHolder(1, 2, 8, false).toString())
        val row = TaggedHolder(object : VariableRow {})
        // Only weights[8] is set, so the row text lists weights 0 to 8 with 2.0 last, followed by
        // the variable's own text.
        row.primary = Variable().apply { weights[8] = 2f }
        assertEquals("[ 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 2.0 ] ${row.primary}", row.toString())
    }

    @Test
    fun constructors() {
        // Clearing the shared instance makes the next constructor build a registry from this
        // test's application.
        Registry.instance = null
        // A ContextWrapper and the application both yield the same registry, whose context is the
        // application rather than the wrapper.
        val registry = TaggedHolder(ContextWrapper(app)).secondary as Registry
        assertSame(registry, TaggedHolder(app).secondary)
        assertSame(app, registry.context)
        val (storage, threads) = Storage() to ArrayList<Thread>()
        // The stream supplier records the thread it runs on, and the holder copies the returned
        // bytes into storage off the calling thread.
        TaggedHolder({ threads += Thread.currentThread(); "data".byteInputStream() }, storage, object : settings.Settings {})
        // Polls for up to about 5 seconds (501 tries of 10 ms) for the content to arrive.
        for (i in 0..500) if (storage.content == null) Thread.sleep(10)
        assertEquals("data", storage.content?.decodeToString())
        // The supplier ran exactly once, on a thread other than the test's.
        assertNotSame(Thread.currentThread(), threads.single())
    }
}
