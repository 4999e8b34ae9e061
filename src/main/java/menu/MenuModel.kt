package menu

interface MenuModel
