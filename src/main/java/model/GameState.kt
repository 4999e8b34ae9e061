/*
 * The outcomes a round reports to its state listener.
 */
package model

enum class GameState {
    WIN, GAME_OVER
}
