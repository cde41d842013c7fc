/*
 * Draws a translucent state layer over the content: the content is drawn first, then a full-size
 * rectangle of the base color at 0.3 alpha while pressed, or at 0.1 alpha while hovered or
 * focused.
 */
package app.ads

import app.tasks.NodeDrawScope
import colors.ColorOps
import drawing.CanvasScope
import runtime.MutableValueState
import runtime.ValueState

class InteractionIndication(
    isPressed: MutableValueState<Boolean>,
    isHovered: MutableValueState<Boolean>,
    isFocused: MutableValueState<Boolean>
) : IndicationDrawer {
    /**
     * The mutable states are exposed only as read-only values.
     */
    val pressed: ValueState<Boolean> = isPressed
    val hovered: ValueState<Boolean> = isHovered
    val focused: ValueState<Boolean> = isFocused

    override fun drawStateLayer(drawScope: NodeDrawScope) {
        val canvas = drawScope.canvasScope
        drawScope.drawContent()

        val pressedNow = pressed.value

        if (pressedNow) {
            CanvasScope.fillRect(
                drawScope,
                ColorOps.withAlpha(ColorOps.base, 0.3f),
                canvas.size(),
                0.0f,
                null,
                122
            )
            // Pressed takes priority and returns early, so hover or focus never adds a second
            // layer on top.
            return
        }

        val hoveredNow = hovered.value

        if (hoveredNow || focused.value) {
            CanvasScope.fillRect(
                drawScope,
                ColorOps.withAlpha(ColorOps.base, 0.1f),
                canvas.size(),
                0.0f,
                null,
                122
            )
        }
    }
}
