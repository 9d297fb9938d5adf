/*
 * Lists the two edges a bubble's arrow can sit on.
 */
package com.ch999.View;

/** Where a {@link BubbleLayout}'s arrow points. */
public enum ArrowDirection {
    TOP, BOTTOM
}
