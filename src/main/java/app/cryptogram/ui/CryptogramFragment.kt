/*
 * Builds and runs one cryptogram level. onViewCreated reads the saved level index and picks a
 * keyboard and language. It then wraps the level text into short lines, turns each letter into a
 * numbered Symbol that is either given or hidden, and inflates one tile per symbol. Hidden tiles
 * are queued in pendingLetters in reading order, and currentTextView points at the selected one.
 * Keyboard presses run tryChar, which fills that tile and moves on, or costs a life. onAttach must
 * run first, because thisContext and navigator are used here and by setTileHighlight.
 */
package app.cryptogram.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.Fragment
import com.abg.cryptogram.MainActivity
import com.abg.cryptogram.R
import core.GameViewModel
import core.Navigator
import figure.FigureViews
import handlers.OptionHandler
import java.util.LinkedList
import java.util.Locale
import ui.options.PrimaryOptionViews
import ui.options.SecondaryOptionViews
import util.Dice
import model.Game
import model.GameState
import model.Symbol
import model.SymbolRow
import views.KeyClickListener
import views.OptionViews
import settings.SaveConfig
import state.StateHandler

class CryptogramFragment : Fragment() {

    /**
     * Hidden tiles not yet solved, each paired with its answer letter, in reading order; the head
     * becomes the selected tile after a correct guess.
     */
    val pendingLetters = LinkedList<Pair<TextView, Char>>()
    /**
     * Number label of every letter tile, given or hidden, paired with its letter.
     */
    val letterViews = LinkedList<Pair<TextView, Char>>()
    val viewModel by activityViewModels<GameViewModel>()

    lateinit var navigator: Navigator
    lateinit var thisContext: Context

    /**
     * Tile that receives the next correct guess; it is set at start, by tryChar, and by
     * SymbolClickListener when a hidden tile is tapped.
     */
    lateinit var currentTextView: TextView
    lateinit var saveConfig: SaveConfig
    lateinit var keyBoardView: View
    lateinit var game: Game
    /**
     * Set by the hint button; the next tap on a hidden tile, handled in SymbolClickListener,
     * spends a hint and clears it.
     */
    var hintMode = false
    lateinit var hintTextView: TextView
    lateinit var hintCountText: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cryptogram, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A rebuilt view starts a new board, so the previous view's tiles are dropped.
        pendingLetters.clear()
        letterViews.clear()
        // Detaches and drops any earlier interstitial before requesting a new one; the cast relies
        // on onAttach having set navigator.
        val mainActivity = navigator as MainActivity
        mainActivity.interstitialAd?.setAdEventListener(null)
        mainActivity.interstitialAd = null
        mainActivity.loadInterstitialAd()
        val context = requireContext()
        saveConfig = SaveConfig(context, false)

        val shared = context.getSharedPreferences("cryptogram_my", Context.MODE_PRIVATE)
        // Saved zero-based level index, 0 when none is stored; it indexes viewModel.levels and is
        // shown one higher, so 0 displays as level 1.
        val current = shared.getInt("level", 0)

        val currentLevel = viewModel.levels[current]

        val levelTextView = view.findViewById<TextView>(R.id.lvl_cryptogram_text_view)
        val layout = view.findViewById<FrameLayout>(R.id.cryptogram_keyboard_container)

        val optionViews: OptionViews
        val resource: Int
        // The language setting picks the locale written into the view context's resources, along
        // with the matching keyboard layout and option views; any value other than ru falls back
        // to English.
        if (saveConfig.getLanguage() == "ru") {
            val localeContext = view.context
            val locale = Locale("ru")
            Locale.setDefault(locale)
            val resources = localeContext.resources
            val configuration = resources.configuration
            configuration.setLocale(locale)
            resources.updateConfiguration(configuration, resources.displayMetrics)
            optionViews = SecondaryOptionViews()
            resource = R.layout.keyboard_cryptogram_2
        } else {
            val localeContext = view.context
            val locale = Locale("en")
            Locale.setDefault(locale)
            val resources = localeContext.resources
            val configuration = resources.configuration
            configuration.setLocale(locale)
            resources.updateConfiguration(configuration, resources.displayMetrics)
            optionViews = PrimaryOptionViews()
            resource = R.layout.keyboard_cryptogram
        }

        val optionsButton = view.findViewById<ImageButton>(R.id.options_button)
        optionsButton.setOnClickListener {
            val optionsDialog = UserOptionsDialog()
            optionsDialog.show(parentFragmentManager, "options")
        }

        keyBoardView = layoutInflater.inflate(resource, null)
        layout.addView(keyBoardView)

        levelTextView.text = resources.getString(R.string.level) + " ${current + 1}"

        val textContainer = view.findViewById<LinearLayout>(R.id.cryptogram_text_container)

        val figureView = view.findViewById<View>(R.id.cryptogram_figure)

        val figureViews = FigureViews()
        figureViews.stage1Image = figureView.findViewById(R.id.stage_1)
        figureViews.stage2Image = figureView.findViewById(R.id.stage_2)
        figureViews.stage3Image = figureView.findViewById(R.id.stage_3)

        val handler = StateHandler(this, textContainer, figureViews, currentLevel, 17)

        game = Game(handler)

        val hintButton = view.findViewById<ImageButton>(R.id.hint_button)
        hintTextView = view.findViewById(R.id.hint_text_view)
        hintCountText = view.findViewById(R.id.hint_count_view)
        val hintCount = game.hints

        hintCountText.text = "${hintCount}x"
        hintButton.setOnClickListener {
            if (game.hints > 0) {
                hintMode = true
                keyBoardView.visibility = View.GONE
                hintTextView.visibility = View.VISIBLE
            }
        }

        // Greedy wrap: a word opens a new line, marked by a slash, when the running length plus
        // the word reaches 9, counting one space per word. For THE CAT SAT ON, THE gives 4 and CAT
        // gives 8, SAT would make 11 so it opens a line at 4, and ON makes 7, giving THE CAT /SAT
        // ON.
        val currentText = currentLevel.text.uppercase(Locale.ROOT)
        val textArray = currentText.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }
        var linesLength = 0
        val stringBuilder = StringBuilder()
        for (word in textArray) {
            if (linesLength + word.length >= 9) {
                stringBuilder.append("/")
                stringBuilder.append(word)
                linesLength = word.length + 1
                stringBuilder.append(" ")
            } else {
                linesLength += word.length + 1
                stringBuilder.append(word)
                stringBuilder.append(' ')
            }
        }
        // A first word of 9 or more letters also gets a slash, so a leading slash is cut to avoid
        // an empty first line.
        val text = stringBuilder.toString().trim().run {
            if (this[0] == '/') {
                substring(1)
            } else this
        }

        // Each distinct letter gets the next number from 1, in order of first appearance, so equal
        // letters share a number.
        val letterNumbers = mutableMapOf<Char, Int>()
        var key = 1
        var symbolCount = 1
        var row = ArrayList<SymbolRow>()
        var rowItems = ArrayList<Symbol>()

        // One SymbolRow per line; the space left before each slash stays in its line as a
        // non-letter symbol.
        val lines = text.split("/")
        for (line in lines) {
            for (index in line.indices) {
                val char = line[index]
                if (char.isLetter()) {
                    // Percent chance that a tile is given: 60 up to index 7, then 40, less 5 past
                    // each of 15, 30 and 40. Index 20 gives 35 and index 45 gives 25.
                    var probability = if (current > 7) 40 else 60
                    if (current > 15) probability -= 5
                    if (current > 30) probability -= 5
                    if (current > 40) probability -= 5
                    if (probability < 0 || probability >= 101) throw IllegalArgumentException("Вероятность должна быть в диапазоне от 0 до 100%")
                    val isGiven = Dice.rollPercent() <= probability
                    val number: Int
                    // letterCounts counts hidden occurrences per letter: the first sighting stores
                    // 0 or 1, and each later hidden one adds 1.
                    if (!letterNumbers.containsKey(char)) {
                        number = key
                        game.letterCounts.put(char, if (isGiven) 0 else 1)
                        letterNumbers[char] = key++
                    } else {
                        number = letterNumbers.getValue(char)
                        if (!isGiven) game.letterCounts[char]?.let { game.letterCounts[char] = it + 1 }
                    }
                    if (!isGiven) {
                        // totalLetters counts hidden tiles; symbolCount starts at 1, so it reaches
                        // 2 on the first hidden letter, which becomes the initial selectedChar.
                        game.totalLetters++
                        if (++symbolCount == 2) {
                            game.selectedChar = char
                        }
                    }
                    rowItems.add(Symbol(char, number, isGiven, false, 1))
                } else {
                    // Non-letters carry number -1, count as given and use type 2, so they are
                    // drawn as plain marks.
                    rowItems.add(Symbol(char, -1, true, false, 2))
                }
            }
            row.add(SymbolRow(rowItems))
            rowItems = ArrayList()
        }
        // A letter whose every occurrence is given keeps count 0, so its number is blanked on all
        // of its tiles.
        val hideNumberList = game.letterCounts.filter { it.value == 0 }
        for ((k, _) in hideNumberList) for (r in row) for (symbol in r.symbols)
            if (symbol.letter == k) {
                symbol.hideNumber = true
            }

        val overlay = view.findViewById<View>(R.id.cryptogram_layout)

        game.onOptionPicked = OptionHandler(optionViews, 1, this)

        //Action for letter button click
        val tryChar = { textView: TextView, char: Char ->
            val result = game.checkGuess(textView, char)
            if (result) {
                // Correct guess: the tile shows the letter, stops taking taps, loses its highlight
                // and leaves the queue. The queue's new head, if any, is then selected; with an
                // empty queue the solved tile stays current.
                currentTextView.text = char.toString()
                currentTextView.setOnClickListener(null)
                setTileHighlight(currentTextView, false)
                pendingLetters.remove(Pair(currentTextView, char))
                val next = pendingLetters.peek()
                if (next != null) {
                    currentTextView = next.first
                    setTileHighlight(currentTextView, true)
                    game.selectedChar = pendingLetters.element().second
                }
            } else {
                // Wrong guess: one life is lost, GAME_OVER fires at zero or below, the figure
                // redraws, and the overlay fades in and then out, 200 ms each way.
                game.lives -= 1
                if (game.lives <= 0) {
                    game.onStateChanged(GameState.GAME_OVER)
                }
                figureViews.showLives(game.lives)
                overlay.animate()
                    .alpha(1f)
                    .setDuration(200)
                    .withEndAction {
                        overlay.animate().alpha(0f).setDuration(200).start()
                    }
                    .start()
            }
        }

        for (r in row) {
            val items = r.symbols
            val linearLayout = LinearLayout(thisContext)
            linearLayout.orientation = LinearLayout.HORIZONTAL
            linearLayout.layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            for (i in items.indices) {
                if (items[i].type == 1) {
                    val item = items[i]
                    val box = layoutInflater.inflate(R.layout.cryptogram_letter, null)
                    val button = box.findViewById<TextView>(R.id.letter)
                    val hint = box.findViewById<TextView>(R.id.hint)
                    // Given tiles show their letter and get no listener; hidden ones start blank,
                    // join the queue and use SymbolClickListener in its type 0 mode.
                    if (item.given) button.text = item.letter.toString()
                    else {
                        button.setOnClickListener(SymbolClickListener(this, button, item, 0))
                        button.text = ""
                        pendingLetters.add(Pair(button, item.letter))
                    }
                    letterViews.add(Pair(hint, item.letter))
                    hint.text = if (item.hideNumber) "" else item.number.toString()
                    linearLayout.addView(box)
                } else {
                    val item = items[i]
                    val box = layoutInflater.inflate(R.layout.cryptogram_punctuation_mark, null)
                    val text = box.findViewById<TextView>(R.id.punctuation_mark)
                    text.text = "${item.letter}"
                    linearLayout.addView(box)
                }
            }
            textContainer.addView(linearLayout)
        }
        // Selects the first hidden tile in reading order, which is the same letter already chosen
        // while parsing.
        val start = pendingLetters.peek()
        if (start != null) {
            currentTextView = start.first
            setTileHighlight(currentTextView, true)
            game.selectedChar = pendingLetters.element().second
        }

        //Keyboard clicks
        val keyBoardListener = KeyClickListener(4, tryChar)
        // Key views must be found before listeners are attached; each key press reaches tryChar.
        optionViews.findViews(keyBoardView)
        optionViews.setClickListeners(keyBoardListener)
    }

    /**
     * Selection shows as a drawable background; deselecting sets the background to null, clearing
     * whatever the tile had.
     */
    fun setTileHighlight(view: TextView, select: Boolean) {
        val selectedDrawable =
            if (select) thisContext.getDrawable(R.drawable.background_letter_select) else null
        view.background = selectedDrawable
    }

    /**
     * Runs before onViewCreated, which needs this context and the navigator; the host must
     * implement Navigator, or the cast throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.thisContext = context
        navigator = context as Navigator
    }
}
