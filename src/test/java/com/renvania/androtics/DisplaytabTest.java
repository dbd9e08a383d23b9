/*
 * Drives Displaytab through Robolectric's display shadow and a fake GL10 to check the display rows
 * and the GPU rows added after rendering starts. The display config is changed before each launch
 * so the screen reads it when created. The renderer is then taken from its field by reflection and
 * called directly, since no GL thread runs here. The second test sweeps every rotation for a
 * phone-like and a tablet-like display to pin the orientation names.
 */
package com.renvania.androtics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.opengl.GLSurfaceView;
import android.view.Display;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.internal.DisplayConfig;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.function.Consumer;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class DisplaytabTest {

    /**
     * Calls ShadowDisplayManager.changeDisplay by reflection on the default display, letting the
     * consumer edit its DisplayConfig in place.
     */
    private static void change(Consumer<DisplayConfig> display) {
        ReflectionHelpers.callStaticMethod(ShadowDisplayManager.class, "changeDisplay",
                ClassParameter.from(int.class, Display.DEFAULT_DISPLAY), ClassParameter.from(Consumer.class, display));
    }

    @Test
    public void showsTheDisplayThenWhatTheRendererReads() {
        change(config -> {
            config.logicalWidth = 1080;
            config.logicalHeight = 1920;
            config.physicalXDpi = 420f;
            config.physicalYDpi = 420f;
            config.rotation = Surface.ROTATION_0;
            // A single mode at 59.94 Hz, shown as 59, so the rate is truncated, not rounded.
            config.supportedModes = new Display.Mode[]{new Display.Mode(config.modeId, 1080, 1920, 59.94f)};
        });

        Displaytab screen = Screens.launch(Displaytab.class).get();

        // 1920 / 1080 = 1.7777..., shown to three places as 1.778; each density is shown as whole
        // ppi.
        assertEquals(Arrays.asList("Resolution: 1080 x 1920", "Pixel Density: 420 X / 420 Y ppi",
                "Aspect Ratio: 1.778 : 1", "Refresh Rate: 59 Hz", "Orientation: Portrait"),
                Screens.rows(screen).subList(0, 5));

        // The proxy answers glGetString according to the requested name; every other call, here
        // the integer query, writes 16 into the passed array at the passed offset.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGetString")) {
                        int name = (Integer) args[0];
                        return name == GL10.GL_VENDOR ? "Acme" : name == GL10.GL_RENDERER ? "Acme GPU 9" : "OpenGL ES 3.2";
                    }
                    ((int[]) args[1])[(Integer) args[2]] = 16;
                    return null;
                });
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(screen, "glRenderer");
        // Calling onSurfaceCreated plays the GL thread's part; the screen then adds rows 5 to 7,
        // joining vendor and renderer with a space.
        renderer.onSurfaceCreated(gl, null);

        assertEquals(Arrays.asList("GPU: Acme Acme GPU 9", "Graphics API: OpenGL ES 3.2", "Texture Units: 16"),
                Screens.rows(screen).subList(5, 8));
        // Once the GL strings are read, the screen's GLSurfaceView has been taken out of the
        // layout.
        assertNull(ReflectionHelpers.<GLSurfaceView>getField(screen, "glView").getParent());
    }

    @Test
    public void namesEachRotationFromTheNaturalOrientation() {
        // natural 0 is a phone, tall at rotation 0; natural 1 is a tablet, wide at rotation 0.
        String[][] names = {{"Portrait", "Landscape", "Reverse Portrait", "Reverse Landscape"},
                {"Landscape", "Portrait", "Reverse Landscape", "Reverse Portrait"}};
        for (int natural = 0; natural < 2; natural++) {
            for (int rotation = Surface.ROTATION_0; rotation <= Surface.ROTATION_270; rotation++) {
                // Copied to an effectively final local so the lambda can capture it.
                int turned = rotation;
                // Wide when rotation and natural differ in parity: natural 0 at rotation 1 gives
                // 800 x 480, a phone turned once.
                boolean wide = (rotation + natural) % 2 == 1;
                change(config -> {
                    config.rotation = turned;
                    config.logicalWidth = wide ? 800 : 480;
                    config.logicalHeight = wide ? 480 : 800;
                });
                assertEquals("Orientation: " + names[natural][rotation],
                        Screens.rows(Screens.launch(Displaytab.class).get()).get(4));
            }
        }
    }
}
