// Stand-in for the phone's Nokia UI interface com.nokia.mid.ui.DirectGraphics (no registry serves the Nokia UI API).
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/** Extra drawing on a Graphics: images with a flip or rotation. */
public interface DirectGraphics {

    /**
     * Draws img at x, y by the anchor (0 is top left). The manipulation is a rotation of 90, 180
     * or 270 degrees counter-clockwise, plus 0x2000 to flip horizontally and 0x4000 to flip vertically;
     * the flips are done before the rotation.
     */
    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
