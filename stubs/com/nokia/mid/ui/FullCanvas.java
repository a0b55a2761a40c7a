// Stand-in for the phone's Nokia UI class com.nokia.mid.ui.FullCanvas (no registry serves the Nokia UI API).
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/** A canvas that takes the whole screen. */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
