package actionmode

interface ActionMode
