package util.observable

import kotlin.reflect.KProperty

/**
 * To attach listeners, can just override beforeChange (called before value changed, returning false keeps the old value), afterChange (called after value changed)
 */
abstract class ObservableProperty<V>(initialValue: V) {
    private var value = initialValue

    abstract fun afterChange(property: KProperty<*>, oldValue: V, newValue: V)
    open fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V) : Boolean {
        return true
    }

    open operator fun getValue(thisRef: Any?, property: KProperty<*>): V {
        return value
    }

    open operator fun setValue(thisRef: Any?, property: KProperty<*>, newValue: V) {
        val oldValue = this.value
        if (!beforeChange(property, oldValue, newValue)) {
            return
        }
        this.value = newValue
        // This runs after the store, so reading the property inside afterChange already yields
        // newValue.
        afterChange(property, oldValue, newValue)
    }

    override fun toString() : String {
        return "ObservableProperty(value=$value)"
    }
}
