/*
 * Supplies the level list of the saved language from string arrays, with each item split at '|'
 * into text and author.
 */
package core

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.abg.cryptogram.R
import model.Level
import settings.SaveConfig

class GameViewModel(application: Application) : AndroidViewModel(application) {

    /** The levels of the saved language, read on each access so that a language switch counts. */
    val levels: List<Level>
        get() {
            val app = getApplication<Application>()
            val array = if (SaveConfig(app, false).getLanguage() == "ru") R.array.levels_ru else R.array.levels_en
            // An item without '|' has no second part, so the destructuring throws. A third part
            // and anything after it is ignored.
            return app.resources.getStringArray(array).map { it.split('|').let { (text, author) -> Level(text, author) } }
        }
}
