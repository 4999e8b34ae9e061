/*
 * Builds and runs one cryptogram board screen: it inflates the layout, picks a built-in puzzle by
 * the device language, and renders it as rows of letter tiles and space tiles. Tiles whose letter
 * is hidden go into pendingButtons in board order, and the head of that queue is the current
 * target, highlighted and mirrored in game.selectedChar. The tappable option tiles from the info
 * view, with their pulse animation, are handed to LetterTapHandler through shared Ref boxes. That
 * handler advances currentTextView and pendingButtons as guesses succeed, so those fields are its
 * shared state with this fragment.
 */
package game.ui

import callbacks.GameCallback

import handlers.OptionHandler

import views.OptionViews

import settings.SaveConfig

import core.Navigator

import model.Game
import model.Symbol
import model.SymbolRow

import app.cryptogram.ui.SymbolClickListener

import ui.options.PrimaryOptionViews
import ui.options.SecondaryOptionViews

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.abg.cryptogram.R

import java.util.LinkedList

import kotlin.jvm.internal.Ref

class GameFragment : Fragment() {

    /**
     * Set in onAttach, so it is usable only from then on. It is the context used for the save
     * config, row layouts and highlight drawable.
     */
    lateinit var thisContext: Context
    /**
     * The host context is cast directly, so an activity that does not implement Navigator fails
     * here with a ClassCastException.
     */
    lateinit var navigator: Navigator

    /**
     * Created anew in every onViewCreated, so a game never outlives the view it was built for.
     */
    lateinit var game: Game

    /**
     * The hidden tile the player is filling now. It is always the head of pendingButtons while
     * that queue is non-empty, and LetterTapHandler reassigns it as guesses succeed.
     */
    lateinit var currentTextView: TextView
    /**
     * Unrevealed tiles paired with their answer letters, in row-then-column order.
     * LetterTapHandler removes an entry once its letter is guessed and peeks at the next one.
     */
    val pendingButtons = LinkedList<Pair<TextView, Char>>()
    /**
     * Holds the number view of every letter tile, given or hidden, paired with its letter.
     */
    val counterViews = LinkedList<Pair<TextView, Char>>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        thisContext = context
        navigator = context as Navigator
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.game_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A rebuilt view starts a new board, so the previous view's tiles are dropped.
        pendingButtons.clear()
        counterViews.clear()

        val saveConfig = SaveConfig(thisContext, false)

        val cont = view.findViewById<LinearLayout>(R.id.container)
        val holder = view.findViewById<FrameLayout>(R.id.symbolsHolder)
        val startTile = view.findViewById<View>(R.id.startTile)

        // The help dialog opens on every view creation, before the board is built.
        HelpDialogFragment().show(parentFragmentManager, "IntroFragment")

        val gameCallback = GameCallback(this, saveConfig, cont, 15)
        game = Game(
            gameCallback
        )

        val symbols = ArrayList<SymbolRow>()
        val optionViews: OptionViews
        val infoLayout: Int
        // Only a "ru" language code selects the Russian board and option views. Any other code
        // falls through to the English board.
        val code = view.context.resources.configuration.locale.language
        if (code == "ru") {
            optionViews = SecondaryOptionViews()

            val row1  = arrayListOf(Symbol('У', 1, true, true, 1), Symbol('П', 2, true, false, 1), Symbol('А', 3, true, true, 1), Symbol('Д', 4, false, false, 1), Symbol('И', 5, true, false, 1))
            symbols.add(SymbolRow(symbols = row1))

            val row2  = arrayListOf(Symbol('С', 6, true, true, 1), Symbol('Е', 7, true, true, 1), Symbol('М', 8, true, false, 1), Symbol('Ь', 9, true, false, 1), Symbol(' ', -1, true, false, 2), Symbol('Р', 10, true, true, 1), Symbol('А', 3, true, true, 1), Symbol('З', 11, false, false, 1))
            symbols.add(SymbolRow(symbols = row2))

            val row3  = arrayListOf(Symbol('И', 5, false, false, 1), Symbol(' ', -1, true, false, 2), Symbol('В', 12, true, true, 1), Symbol('О', 13, true, true, 1), Symbol('С', 6, true, true, 1), Symbol('Е', 7, true, true, 1), Symbol('М', 8, true, false, 1), Symbol('Ь', 9, true, false, 1))
            symbols.add(SymbolRow(symbols = row3))

            val row4  = arrayListOf(Symbol('Р', 10, true, true, 1), Symbol('А', 3, true, true, 1), Symbol('З', 11, true, false, 1))
            symbols.add(SymbolRow(symbols = row4))

            val row5  = arrayListOf(Symbol('П', 2, false, false, 1), Symbol('О', 13, true, true, 1), Symbol('Д', 4, true, false, 1), Symbol('Н', 14, true, true, 1), Symbol('И', 5, true, false, 1), Symbol('М', 8, false, false, 1), Symbol('И', 5, true, false, 1), Symbol('С', 6, true, true, 1), Symbol('Ь', 9, false, false, 1))
            symbols.add(SymbolRow(symbols = row5))

            // Each count equals how many entries of that letter in the rows above were built with
            // false as their third argument. Every letter here appears once that way.
            val letters = mutableMapOf('П' to 1, 'М' to 1, 'З' to 1, 'И' to 1, 'Д' to 1, 'Ь' to 1)
            game.letterCounts = letters
            infoLayout = R.layout.ru_remember_layout
        } else {
            optionViews = PrimaryOptionViews()

            val row1  = arrayListOf(Symbol('F', 1, true, true, 1), Symbol('A', 2, true, true, 1), Symbol('L', 3, true, true, 1), Symbol('L', 3, false, true, 1))
            symbols.add(SymbolRow(symbols = row1))

            val row2  = arrayListOf(Symbol('S', 4, true, true, 1), Symbol('E', 5, true, false, 1), Symbol('V', 6, true, true, 1), Symbol('E', 5, true, false, 1), Symbol('N', 7, true, true, 1))
            symbols.add(SymbolRow(symbols = row2))

            val row3  = arrayListOf(Symbol('T', 8, true, false, 1), Symbol('I', 9, false, false, 1), Symbol('M', 10, true, true, 1), Symbol('E', 5, false, false, 1), Symbol('S', 4, true, true, 1), Symbol(' ', -1, true, false, 2), Symbol('A', 2, true, true, 1), Symbol('N', 7, true, true, 1), Symbol('D', 11, true, true, 1))
            symbols.add(SymbolRow(symbols = row3))

            val row4  = arrayListOf(Symbol('G', 12, true, true, 1), Symbol('E', 5, true, false, 1), Symbol('T', 8, true, false, 1), Symbol(' ', -1, true, false, 2), Symbol('U', 13, true, true, 1), Symbol('P', 14, true, true, 1))
            symbols.add(SymbolRow(symbols = row4))

            val row5  = arrayListOf(Symbol('E', 5, true, false, 1), Symbol('I', 9, true, false, 1), Symbol('G', 12, true, true, 1), Symbol('H', 15, false, false, 1), Symbol('T', 8, true, false, 1))
            symbols.add(SymbolRow(symbols = row5))

            val row6  = arrayListOf(Symbol('T', 8, true, false, 1), Symbol('I', 9, false, false, 1), Symbol('M', 10, true, true, 1), Symbol('E', 5, false, false, 1), Symbol('S', 4, true, true, 1), Symbol(' ', -1, true, false, 2), Symbol('A', 2, true, true, 1), Symbol('N', 7, true, true, 1), Symbol('D', 11, true, true, 1))
            symbols.add(SymbolRow(symbols = row6))

            // As in the Russian branch, each count matches the entries of that letter built with
            // false as their third argument. 'I' and 'E' each have two such tiles, in the third
            // and sixth rows, so both count 2.
            val letters = mutableMapOf('L' to 1, 'I' to 2, 'E' to 2, 'H' to 1)
            game.letterCounts = letters
            infoLayout = R.layout.message_page_2
        }
        // Inflated without a parent and then attached to the symbols holder. Its own root layout
        // params are therefore not applied by the inflater.
        val infoView = layoutInflater.inflate(infoLayout, null)
        holder.addView(infoView)
        game.lives = 6
        // Runs on the freshly attached info view before the tile queue and pulse calls below.
        optionViews.findViews(infoView)

        val optionTiles = optionViews.tileQueue()
        // A mutable box holding the option tile that currently pulses. It is shared with
        // LetterTapHandler, which moves it to the next queued tile after a correct guess.
        var activeHolder = Ref.ObjectRef<Any>()
        activeHolder.element = optionTiles.peek()

        var animatorHolder = Ref.ObjectRef<Any>()
        // Holds whatever startPulse returns. LetterTapHandler casts it to ObjectAnimator to cancel
        // it, so startPulse must return an ObjectAnimator.
        animatorHolder.element = optionViews.startPulse(activeHolder.element as View)

        game.onOptionPicked = OptionHandler(optionViews, 2, this)

        // Each SymbolRow becomes one horizontal LinearLayout appended to the container, so board
        // rows map one-to-one to on-screen rows.
        for (row in symbols) {
            val set = row.symbols

            val layout = LinearLayout(thisContext)
            layout.orientation = LinearLayout.HORIZONTAL
            layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            for (i in set.indices) {
                // Type 1 gets a letter tile with a number badge. Any other type gets a space tile
                // that shows the symbol's own character.
                val view = when (set[i].type) {
                    1 -> {
                        val symbol = set[i]
                        val view = layoutInflater.inflate(R.layout.letter_tile, null)
                        val tile = view.findViewById<TextView>(R.id.symbol_tile)
                        val counter = view.findViewById<TextView>(R.id.symbol_number)
                        // A given letter is shown and stays inert. A hidden one starts blank, gets
                        // a click listener and joins pendingButtons, so queue order follows row
                        // and column order.
                        if (symbol.given) {
                            tile.text = symbol.letter.toString()
                        } else {
                            tile.setOnClickListener(SymbolClickListener(this, tile, symbol, 1))
                            tile.text = ""
                            pendingButtons.add(Pair(tile, symbol.letter))
                        }
                        counterViews.add(Pair(counter, symbol.letter))
                        // The number is blanked when hideNumber is set. For example, number 7 with
                        // hideNumber false shows "7", and with it true shows "".
                        counter.text = symbol.number.toString().takeUnless { symbol.hideNumber } ?: ""
                        view
                    }

                    else -> {
                        val symbol = set[i]
                        layoutInflater.inflate(R.layout.space_layout, null).apply {
                            findViewById<TextView>(R.id.space).text = symbol.letter.toString()
                        }
                    }
                }
                layout.addView(view)
            }
            cont.addView(layout)
        }

        // Runs only after all rows are built, so the first hidden tile on the board becomes the
        // initial target. If no tile is hidden, nothing is selected.
        pendingButtons.peek()?.let { data ->
            currentTextView = data.first
            highlight(currentTextView, true)
            game.selectedChar = pendingButtons.element().second
        }

        // Installed last, once currentTextView and the shared holders are set, because the handler
        // reads all of them on each tap.
        optionViews.setClickListeners(LetterTapHandler(this, animatorHolder, optionTiles, activeHolder, startTile, optionViews))
    }

    /**
     * Selecting applies the shape drawable as the background. Deselecting removes the background
     * entirely rather than restoring any earlier one.
     */
    fun highlight(textView: TextView, select: Boolean) {
        textView.background = if (select) thisContext.getDrawable(R.drawable.shape) else null
    }
}
