/*
 * Plain mutable holder of two integer offsets with no behaviour.
 */
package net.jalrotro.kommander_lite.model;

/**
 * 画布在预览中的偏移
 */
public final class CanvasPosition {
    public int cavasXOffset;
    public int cavasYOffset;
}
