/*
 * Holds two untyped slots, primary and secondary, whose contents are fixed by the constructor and
 * recorded in the int tag. Each method casts those slots to the types it needs, so a method only
 * works on a holder built for that role; any other role ends in a cast failure. The roles shown
 * include an action mode callback wrapper, an image loader that rewrites asset URLs, a dependency
 * cache keyed by class, a lazy value, an activity result unregistration handle and a task
 * completion listener. The companion object turns an Indicator model into an IndicatorStyle and
 * applies it to an IndicatorView.
 */
package app.core

import actionmode.ActionModeFadeListener
import actionmode.ActionModeHost
import availability.AvailabilityChecker
import availability.LightAvailabilityChecker
import base.Deferred
import binding.ImageResultListener
import cache.CacheEntry
import cache.CacheFactory
import cache.ClassValueCache
import callbacks.ImageReadyCallback
import expressions.Expression
import expressions.ExpressionResolver
import fetch.ImageLoadTask
import focus.FocusTracker
import fonts.TypefaceProvider
import functions.Callback
import functions.Producer
import image.LoadableImageView
import imageloader.ImageLoadCallback
import imageloader.ImageLoader
import imageloader.LoadReference
import inputs.InputSource
import model.CircleShapeVariant
import model.DefaultItemPlacement
import model.DefaultPlacement
import model.FontWeight
import model.Indicator
import model.IndicatorAnimation
import model.ItemPlacement
import model.RoundedRectangleShape
import model.RoundedRectangleShapeVariant
import model.SizeUnit
import model.StretchItemPlacement
import reporting.ErrorCollector
import serial.Serializer
import settings.Settings
import shape.ItemShape
import solver.Variable
import solver.VariableRow
import sources.SourceInfo
import storage.Storage
import style.CircleParams
import style.CircleStyle
import style.DefaultPlacementStyle
import style.IndicatorStyle
import style.PlacementStyle
import style.RoundedRectStyle
import style.StretchPlacementStyle
import support.Containers
import support.ResultRegistry
import tasks.PendingCall
import urls.AssetUrlConverter
import util.Dimensions
import widget.ImageHolder
import widget.IndicatorView

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Parcelable
import android.util.DisplayMetrics
import android.util.Log
import android.util.SparseIntArray
import android.util.TypedValue
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.view.ViewCompat

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import java.util.Collections
import java.util.ConcurrentModificationException
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import kotlin.math.roundToInt
import kotlin.reflect.KClass

class TaggedHolder private constructor(
    @JvmField val tag: Int,
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?
) : OnCompleteListener<Any?>, ImageLoader, ActionMode.Callback {

    /**
     * Sets up the slots from the tag alone. Tag 9 gets two synchronized insertion-ordered maps,
     * and tag 21 gets the boxed value 1 in both slots. Every other tag gets a fresh SparseIntArray
     * in primary and the shared AvailabilityChecker in secondary.
     */
    constructor(tag: Int) : this(tag, null, null) {
        when (tag) {
            9 -> {
                primary = Collections.synchronizedMap(LinkedHashMap<Any?, Any?>())
                secondary = Collections.synchronizedMap(LinkedHashMap<Any?, Any?>())
            }
            21 -> {
                primary = 1
                secondary = 1
            }
            else -> {
                val availability = AvailabilityChecker.instance
                primary = SparseIntArray()
                secondary = availability
            }
        }
    }

    /**
     * Stores the values in (first, second) order. The flag is not used.
     */
    constructor(first: Any?, second: Any?, tag: Int, flag: Boolean) : this(tag, first, second)

    /**
     * Wraps the single animator in an AnimatorSet and stores it in secondary, which leaves primary
     * null. The Animation overload keeps the same tag 16 but puts its value in primary instead.
     */
    constructor(animator: Animator) : this(16, null, null) {
        secondary = AnimatorSet().apply { play(animator) }
    }

    constructor(animation: Animation) : this(16, animation, null)

    constructor(ownerView: View) : this(13, ownerView, null)

    /**
     * The Registry singleton is created at most once, under the class lock, and always from the
     * application context, so the holder does not keep the passed context alive through it. Later
     * callers get the existing instance, whatever context they pass.
     */
    constructor(context: Context) : this(0, null, null) {
        primary = ApiClient(context, LightAvailabilityChecker.instance)
        secondary = synchronized(Registry::class.java) {
            if (Registry.instance == null) {
                Registry.instance = Registry(context.applicationContext)
            }
            Registry.instance
        }
    }

    /**
     * The argument order differs from the primary constructor: second comes first and first comes
     * last.
     */
    constructor(second: Any?, tag: Int, first: Any?) : this(tag, first, second)

    /**
     * Wraps the given loader in a Registry. It uses a one-element converter list, which
     * resolveAssetUrl iterates.
     */
    constructor(providedImageLoader: ImageLoader) : this(7, Registry(providedImageLoader), listOf(AssetUrlConverter()))

    /**
     * Only the registry and key are kept, for unregister. The contract argument is not stored.
     */
    constructor(owner: ResultRegistry, key: String, second: ActivityResultContract<*, *>) : this(17, owner, key)

    constructor(key: String, c: ItemShape, source: SourceInfo) : this(1, c, key)

    constructor(c: Producer) : this(18, c, null)

    /**
     * Stores storage in primary and settings in secondary before handing a CacheFactory that
     * references this holder to Deferred.run. The slots are therefore already filled if that work
     * runs right away.
     */
    constructor(source: InputSource, migrations: Storage, settings: Settings) : this(10, migrations, settings) {
        Deferred.run(CacheFactory(source, 5, this))
    }

    /**
     * Tag 6 chooses a ConcurrentHashMap as the class cache, and any other tag chooses a
     * ClassValueCache. resolveDependency must be called on a holder with the matching tag, because
     * it branches on tag 5 versus everything else.
     */
    constructor(c: Callback, tag: Int) : this(tag, c, if (tag == 6) ConcurrentHashMap<Any, Any>() else ClassValueCache())

    constructor(key: VariableRow) : this(20, null, key)

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem): Boolean {
        return (primary as ActionMode.Callback).onActionItemClicked(mode, item)
    }

    /**
     * Cancels any load still attached to the view, then loads the url through an ImageLoadTask
     * whose callback reports to an ImageResultListener. A synchronous load runs on the calling
     * thread. An asynchronous load is submitted to the ExecutorService held in secondary, and the
     * returned future is stored as a view tag.
     */
    fun loadAndSetImage(
        imageView: ImageHolder,
        errorCollector: ErrorCollector,
        url: String?,
        placeholderColor: Int,
        synchronous: Boolean,
        drawableSetter: Callback,
        errorHandler: Callback
    ) {
        var result: Any? = null
        if (url != null) {
            val listener = ImageResultListener(errorCollector, drawableSetter, this, placeholderColor, errorHandler)
            val loadableView = imageView as LoadableImageView
            val current = loadableView.loadingTask
            // Cancelling with interruption keeps an older, slower load from delivering its image
            // after the newer one.
            current?.cancel(true)
            val callback = ImageReadyCallback(listener, 4, loadableView)
            val task = ImageLoadTask(url, synchronous, callback)
            if (synchronous) {
                task.run()
            } else {
                result = (secondary as ExecutorService).submit(task)
            }
            // Only the asynchronous path produces a future, so a synchronous load stores no tag
            // here.
            if (result != null) {
                loadableView.setTag(2131361921, result)
            }
            // Any non-null url marks the work as started, so the placeholder below is skipped even
            // when the load later fails.
            result = Unit
        }
        // Without a url only the placeholder color is shown
        if (result == null) {
            drawableSetter.invoke(ColorDrawable(placeholderColor))
        }
    }

    /**
     * Asks the sub-decor to re-apply window insets before delegating to the wrapped callback.
     */
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        val subDecor = (secondary as ActionModeHost).subDecor
        ViewCompat.requestApplyInsets(subDecor)
        return (primary as ActionMode.Callback).onPrepareActionMode(mode, menu)
    }

    /**
     * Lets the wrapped callback clean up first, then tears down the host's action mode UI. It
     * removes the pending popup-show runnable, replaces any running fade with a fade to alpha 0,
     * clears actionMode, re-applies insets and finally notifies the host.
     */
    override fun onDestroyActionMode(mode: ActionMode) {
        (primary as ActionMode.Callback).onDestroyActionMode(mode)
        val delegate = secondary as ActionModeHost
        if (delegate.actionModePopup != null) {
            delegate.window.getDecorView().removeCallbacks(delegate.showActionModePopup)
        }
        if (delegate.actionModeView != null) {
            val running = delegate.fadeAnimation
            // Cancelling the old fade first means only one animation drives the view's alpha, and
            // the field always refers to the current fade.
            if (running != null) running.cancel()
            val fadeOut = ViewCompat.animate(delegate.actionModeView)
            fadeOut.alpha(0.0f)
            delegate.fadeAnimation = fadeOut
            fadeOut.setListener(ActionModeFadeListener(2, this))
        }
        delegate.actionMode = null
        ViewCompat.requestApplyInsets(delegate.subDecor)
        delegate.onActionModeFinished()
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        return (primary as ActionMode.Callback).onCreateActionMode(mode, menu)
    }

    /**
     * Returns a cached Serializer per class. On tag 5, a live cached reference from the
     * ClassValueCache is used, or else getOrSet builds one through a CacheFactory. On other tags,
     * the Callback in primary computes the serializer once per key in the ConcurrentHashMap.
     */
    fun resolveDependency(type: KClass<*>): Serializer? {
        when (tag) {
            5 -> {
                val dependencyMap = secondary as ClassValueCache
                val dependency = dependencyMap.get(type.java)
                val cached = dependency.reference.get()
                // The cached value and the getOrSet result are both treated as CacheEntry, whose
                // value may itself be null.
                return ((cached ?: dependency.getOrSet(CacheFactory(this, 0, type))) as CacheEntry).value
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val dependencyMap = secondary as ConcurrentHashMap<Any, Any>
                val key = type.java
                var dependency = dependencyMap[key]
                // Two threads can both miss and both invoke the callback. putIfAbsent keeps only
                // the first entry, and the losing thread returns that stored entry, so every
                // caller sees the same serializer.
                if (dependency == null) {
                    // The result is wrapped even when it is null, so a class with no serializer is
                    // cached and the callback is not invoked for it again.
                    dependency = CacheEntry(
                        ((primary as Callback).invoke(type) as Serializer?),
                    )
                    val previous = dependencyMap.putIfAbsent(key, dependency)
                    if (previous != null) {
                        dependency = previous
                    }
                }
                return (dependency as CacheEntry).value
            }
        }
    }

    /**
     * Calls the Producer in primary on first access and caches the result in secondary. If
     * secondary is still null afterwards, because the producer returned null or the slot was
     * cleared between the two reads, it throws instead of returning null.
     */
    val lazyValue: Any
        get() {
            if (secondary == null) {
                secondary = (primary as Producer).invoke()
            }
            return secondary ?: throw ConcurrentModificationException("Set to null by another thread")
        }

    override fun hasSvgSupport(): Boolean? = false

    fun resolveAssetUrl(s: String): String {
        var url = s
        @Suppress("UNCHECKED_CAST")
        for (urlConverter in (secondary as List<AssetUrlConverter>)) {
            if (url.startsWith("divkit-asset", false)) {
                url = "file:///android_asset/divkit/" + url.substringAfter("divkit-asset://")
            }
        }
        return url
    }

    /**
     * A named provider from the map in primary overrides the default provider in secondary. A null
     * or unknown name falls back to the default. The weight enum and optional numeric weight are
     * combined by Dimensions.typefaceWeight, and a null typeface becomes Typeface.DEFAULT.
     */
    fun resolveTypeface(typefaceProvider: String?, fontWeight: FontWeight, fontWeightValue: Long?): Typeface {
        var library = secondary as TypefaceProvider
        if (typefaceProvider != null) {
            val named = (primary as Map<*, *>)[typefaceProvider] as TypefaceProvider?
            if (named != null) {
                library = named
            }
        }
        val typeface = library.getTypefaceFor(Dimensions.typefaceWeight(fontWeight, fontWeightValue))
        return typeface ?: Typeface.DEFAULT
    }

    /**
     * Does nothing unless a FocusTracker is held in secondary and the view's window has focus. A
     * shown view requests focus. A hidden view that still holds focus passes it toward the root in
     * the FOCUS_UP direction.
     */
    fun restoreFocus() {
        if ((secondary as FocusTracker?) != null) {
            val view = primary as View
            if (view.hasWindowFocus()) {
                view.setFocusable(true)
                view.setFocusableInTouchMode(true)
                if (view.isShown()) {
                    view.requestFocus()
                } else if (view.hasFocus()) {
                    view.getRootView()?.requestFocus(View.FOCUS_UP)
                }
            }
        }
    }

    /**
     * Every overload rewrites asset URLs before delegating to the wrapped Registry. The overloads
     * that take options ignore them and call the two-argument form.
     */
    override fun loadImage(imageUrl: String, callback: ImageLoadCallback): LoadReference =
        (primary as Registry).loadImage(resolveAssetUrl(imageUrl), callback)

    override fun loadImageBytes(imageUrl: String, callback: ImageLoadCallback): LoadReference =
        (primary as Registry).loadImageBytes(resolveAssetUrl(imageUrl), callback)

    override fun loadImage(imageUrl: String, callback: ImageLoadCallback, options: Int): LoadReference =
        loadImage(imageUrl, callback)

    override fun loadImageBytes(imageUrl: String, callback: ImageLoadCallback, options: Int): LoadReference =
        loadImageBytes(imageUrl, callback)

    /**
     * Removes every trace of the key from the registry: request code mappings, the callback,
     * parsed and bundled pending results, and finally the key's lifecycle container.
     */
    fun unregister() {
        val owner = primary as ResultRegistry
        val key = secondary as String
        // A key found in owner.launchedKeys keeps its request code mapping, and only the key's other entries
        // are dropped.
        if (!owner.launchedKeys.contains(key)) {
            val requestCode = owner.keyToRequestCode.remove(key)
            if (requestCode != null) {
                owner.requestCodeToKey.remove(requestCode)
            }
        }
        owner.keyToCallback.remove(key)
        // Each dropped pending result is logged before removal, so a result that arrived after
        // unregistration is visible in the log rather than silently lost.
        val pendingResults = owner.parsedPendingResults
        if (pendingResults.containsKey(key)) {
            Log.w("ActivityResultRegistry", "Dropping pending result for request $key: ${pendingResults[key]}")
            pendingResults.remove(key)
        }
        val pendingBundle = owner.pendingResults
        if (pendingBundle.containsKey(key)) {
            val pendingResult: Any?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                pendingResult = pendingBundle.getParcelable(key, ActivityResult::class.java)
            } else {
                @Suppress("DEPRECATION")
                val parcel: Parcelable? = pendingBundle.getParcelable(key)
                pendingResult = if (ActivityResult::class.java.isInstance(parcel)) parcel else null
            }
            Log.w("ActivityResultRegistry", "Dropping pending result for request $key: $pendingResult")
            pendingBundle.remove(key)
        }
        Containers.release(owner.keyToLifecycleContainer.get(key))
    }

    /**
     * Runs when the task completes, whether it succeeded or failed, and removes the PendingCall in
     * primary from the Registry's calls map so the call is no longer tracked as in flight.
     */
    override fun onComplete(task: Task<Any?>) {
        val cache = secondary as Registry
        @Suppress("UNCHECKED_CAST")
        (cache.calls as MutableMap<Any?, Any?>).remove(primary as PendingCall)
    }

    /**
     * Tag 8 prints both slots as lower and upper bounds. Tag 20 prints the first nine weights of
     * the Variable in primary, or just the brackets when primary is null, followed by primary
     * itself.
     */
    override fun toString(): String {
        return when (tag) {
            8 -> "Bounds{lower=${primary} upper=$secondary}"
            20 -> buildString {
                append("[ ")
                (primary as Variable?)?.let { variable ->
                    for (index in 0 until 9) {
                        append("${variable.weights[index]} ")
                    }
                }
                append("] $primary")
            }
            else -> super.toString()
        }
    }

    companion object {
        @JvmStatic
        fun applyIndicatorStyle(view: IndicatorView, resolver: ExpressionResolver, style: Indicator) {
            val displayMetrics = view.getResources().getDisplayMetrics()
            val itemSize = style.activeShape
            val activeItemScale = style.activeItemSize.evaluate(resolver).toDouble().toFloat()
            val spaceBetweenCenters = style.minimumItemSize.evaluate(resolver).toDouble().toFloat()
            val iconStart = style.inactiveItemColor
            val shape = style.inactiveShape
            val roundedShape = style.inactiveMinimumShape

            val iconStyle: ItemShape = if (shape != null) {
                applyIndicatorStyle(shape, displayMetrics, resolver, iconStart, 1.0f)
            } else if (itemSize != null) {
                // Scaling down by the inverse of the active scale means that resizing by
                // activeItemScale later gives back the active shape's original size.
                applyIndicatorStyle(itemSize, displayMetrics, resolver, iconStart, 1 / activeItemScale)
            } else {
                (if (roundedShape != null) applyIndicatorStyle(roundedShape, displayMetrics, resolver, iconStart, spaceBetweenCenters) else null)
                    ?: when (val variant = style.shape) {
                        is RoundedRectangleShapeVariant -> applyIndicatorStyle(variant.value, displayMetrics, resolver, iconStart, 1.0f)
                        is CircleShapeVariant -> {
                            val radius = Dimensions.toPx(variant.value.radius, displayMetrics, resolver)
                            val color = (iconStart.evaluate(resolver) as Number).toInt()
                            // Multiplying by 1.0f only converts the radius to a Float. For a
                            // radius of 6 px, CircleParams gets 6.0.
                            val circleParams = CircleParams(radius * 1.0f)
                            CircleStyle(color, circleParams)
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
            }
            val itemColor = style.activeItemColor
            val activeShapeStyle: ItemShape =
                if (itemSize != null) applyIndicatorStyle(itemSize, displayMetrics, resolver, itemColor, 1.0f)
                else adjustStyleSize(iconStyle, activeItemScale, itemColor.evaluate(resolver) as Int?)
            val minimumShapeStyle: ItemShape =
                if (roundedShape != null) applyIndicatorStyle(roundedShape, displayMetrics, resolver, iconStart, 1.0f)
                else adjustStyleSize(iconStyle, spaceBetweenCenters, null)

            val resolvedStyle = IndicatorStyle(
                when (style.animation.evaluate(resolver)) {
                    IndicatorAnimation.WORM -> 2
                    IndicatorAnimation.SLIDER -> 3
                    else -> 1
                },
                activeShapeStyle,
                iconStyle,
                minimumShapeStyle,
                (style.itemsPlacement ?: DefaultItemPlacement(DefaultPlacement(style.spaceBetweenCenters)))
                    .toIndicatorAnimation(displayMetrics, resolver)
            )
            view.setStyle(resolvedStyle)
        }

        /**
         * The default placement gives only the pixel spacing between centres. The stretch
         * placement adds the number of visible items, which is clamped to Int.
         */
        private fun ItemPlacement.toIndicatorAnimation(displayMetrics: DisplayMetrics, resolver: ExpressionResolver): PlacementStyle =
            when (this) {
                is DefaultItemPlacement -> {
                    val offset = Dimensions.fixedToPx(
                        value.spaceBetweenCenters,
                        displayMetrics,
                        resolver,
                    )
                    DefaultPlacementStyle(offset)
                }
                is StretchItemPlacement -> {
                    val offset = Dimensions.fixedToPx(
                        value.itemSpacing,
                        displayMetrics,
                        resolver,
                    )
                    val duration = value.maxVisibleItems.evaluate(resolver).toLong()
                    // Clamps the long value to the Int range
                    val shifted = duration shr 31
                    val count = if (shifted != 0L && shifted != -1L) {
                        if (duration > 0L) Int.MAX_VALUE else Int.MIN_VALUE
                    } else {
                        duration.toInt()
                    }
                    StretchPlacementStyle(count, offset)
                }
                else -> throw NoWhenBranchMatchedException()
            }

        @JvmStatic
        fun adjustStyleSize(style: ItemShape?, internalStyleMultiplier: Float, backgroundColor: Int?): ItemShape = when (style) {
            is RoundedRectStyle -> {
                val color = backgroundColor ?: style.color
                val corners = style.params
                Dimensions.roundedRectStyle(
                    color,
                    corners.itemWidth,
                    corners.itemHeight,
                    corners.cornerRadius,
                    internalStyleMultiplier,
                    style.strokeWidth,
                    style.strokeColor,
                )
            }
            is CircleStyle -> {
                val color = backgroundColor ?: style.color
                val radius = style.params.radius * internalStyleMultiplier
                CircleStyle(
                    color,
                    CircleParams(radius),
                )
            }
            else -> throw NoWhenBranchMatchedException()
        }

        @JvmStatic
        fun applyIndicatorStyle(
            dimens: RoundedRectangleShape,
            displayMetrics: DisplayMetrics,
            resolver: ExpressionResolver,
            defaultColor: Expression<*>,
            alphaMultiplier: Float,
        ): RoundedRectStyle {
            val stroke = dimens.stroke
            // When the stroke or its unit is missing, DP is assumed.
            val defaultUnits = stroke?.unit?.evaluate(resolver) ?: SizeUnit.DP
            val strokeWidth: Int? = stroke?.width?.let {
                val width = it.evaluate(resolver).toDouble()
                // Maps the unit's ordinal to a TypedValue complex unit
                val complexUnit = when (defaultUnits.ordinal) {
                    0 -> TypedValue.COMPLEX_UNIT_DIP
                    1 -> TypedValue.COMPLEX_UNIT_SP
                    2 -> TypedValue.COMPLEX_UNIT_PX
                    else -> throw NoWhenBranchMatchedException()
                }
                // For example, a width of 2 in DP at a density of 3 gives 6.0, which rounds to 6
                // px. A width of 1.5 in PX rounds to 2.
                TypedValue.applyDimension(complexUnit, width.toFloat(), displayMetrics).roundToInt()
            }
            // The shape's own background color wins over the color passed in by the caller.
            val color = ((dimens.backgroundColor ?: defaultColor).evaluate(resolver) as Number).toInt()
            val topLeftSize = Dimensions.toPx(dimens.itemWidth, displayMetrics, resolver)
            val topRightSize = Dimensions.toPx(dimens.itemHeight, displayMetrics, resolver)
            val bottomLeftSize = Dimensions.toPx(dimens.cornerRadius, displayMetrics, resolver)
            val widthValue: Float? = strokeWidth?.toFloat()
            val strokeColor = stroke?.color?.evaluate(resolver)
            return Dimensions.roundedRectStyle(
                color,
                topLeftSize,
                topRightSize,
                bottomLeftSize,
                alphaMultiplier,
                widthValue,
                strokeColor,
            )
        }
    }
}
