// Stand-in for SDL's activity, which hosts the native game engine: a plain Activity, no native library.
package org.libsdl.app;

import android.app.Activity;

/**
 * Loads no native code.
 */
public class SDLActivity extends Activity {
}
