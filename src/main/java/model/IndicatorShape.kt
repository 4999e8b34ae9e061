package model

/** The legacy indicator shape: a RoundedRectangleShapeVariant or a CircleShapeVariant. */
interface IndicatorShape
