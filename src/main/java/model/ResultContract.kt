package model

interface ResultContract {
    companion object {
        fun <T> listOf(vararg items: T): List<T> = items.toList()
    }
}
