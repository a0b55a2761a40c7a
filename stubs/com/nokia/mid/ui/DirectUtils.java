// Stand-in for the phone's Nokia UI class com.nokia.mid.ui.DirectUtils (no registry serves the Nokia UI API).
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils {

    // MIDP transforms by clockwise rotation 0, 90, 180, 270: unmirrored, then mirrored first.
    private static final int[] PLAIN = {Sprite.TRANS_NONE, Sprite.TRANS_ROT90, Sprite.TRANS_ROT180, Sprite.TRANS_ROT270};
    private static final int[] MIRRORED = {Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT90,
            Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_MIRROR_ROT270};

    /** Returns a DirectGraphics that draws on g. */
    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
                boolean flipH = (manipulation & 0x2000) != 0;
                boolean flipV = (manipulation & 0x4000) != 0;
                // A vertical flip is a mirror then a half turn; the rotation is counter-clockwise.
                int clockwise = (360 - (manipulation & 0x1FFF) % 360 + (flipV ? 180 : 0)) % 360;
                int transform = (flipH != flipV ? MIRRORED : PLAIN)[clockwise / 90];
                g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y,
                        anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
            }
        };
    }
}
