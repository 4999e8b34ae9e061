package base

class Done private constructor() {
    companion object {
        val instance = Done()
    }
}
