package actionmode

import android.view.MenuItem
import menu.MenuModel

interface ActionModeCallback {
    fun onCreateActionMode(mode: ActionMode, menu: MenuModel): Boolean

    fun onPrepareActionMode(mode: ActionMode?, menu: MenuModel?): Boolean

    fun onActionItemClicked(mode: ActionMode?, item: MenuItem): Boolean

    fun onDestroyActionMode(mode: ActionMode)
}
