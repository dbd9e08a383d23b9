/*
 * Shows display and graphics details as label/value rows, using the same preference counter and
 * every-fourth-launch interstitial as the device screen. onCreate fills resolution, pixel density,
 * aspect ratio, refresh rate and orientation from the default display. It then adds a tiny
 * GLSurfaceView whose renderer runs on the GL thread. When the surface is created, the renderer
 * reads vendor, renderer, GL version and the texture-unit limit, then posts to the UI thread to
 * write those rows and remove the view.
 */
package com.renvania.androtics;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class Displaytab extends AppCompatActivity {

    LinearLayout rootLayout;
    LinearLayout[] rowLayouts;
    TextView[] valueViews;
    LayoutInflater inflater;
    /**
     * graphicsInfo, glVersion and maxTextureUnits are written by the renderer on the GL thread and
     * then shown on the UI thread; onCreate fills the rest.
     */
    String resolution, graphicsInfo, glVersion, maxTextureUnits, refreshRate, aspectRatio, orientation, pixelDensity;
    InterstitialAd interstitialAd;
    SharedPreferences prefs;
    boolean donated = false;
    int launchCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_displaytab);

        //show ads after every 4th launch

        String[] labels = {getResources().getString(R.string.resolution), getResources().getString(R.string.pixelsdensity), getResources().getString(R.string.aspectratio),
                getResources().getString(R.string.refreshrate), getResources().getString(R.string.orientation), getResources().getString(R.string.graphics),
                getResources().getString(R.string.graphicsapi), getResources().getString(R.string.textureunits)};

        // This is the same "mysettings" counter the device screen raises, so opening either screen
        // advances one shared count.
        try {
            prefs = getApplicationContext().getSharedPreferences("mysettings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            donated = prefs.getBoolean("donateapp", false);
            launchCount = prefs.getInt("tmp_count", 0);
            launchCount += 1;
            editor.putInt("tmp_count", launchCount);
            editor.commit();
        } catch (Exception e) {
        }

        try {

            if (!donated) {
                // The check matches the device screen's, but this screen loads a different ad
                // unit.
                if (launchCount % 4 == 0) {
                    interstitialAd = new InterstitialAd(this);
                    interstitialAd.setAdUnitId(getResources().getString(R.string.cpuz_ad2));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                }
            }
        } catch (Exception e) {
        }

        inflater = LayoutInflater.from(this);
        rootLayout = findViewById(R.id.dsproot);
        rowLayouts = new LinearLayout[8];
        valueViews = new TextView[16];

        // Rows follow the same two-child txtlayout pairing: row i owns valueViews[2i] and
        // valueViews[2i+1].
        for (int i = 0; i < 8; i++) {
            rowLayouts[i] = (LinearLayout) inflater.inflate(R.layout.txtlayout, null);
            valueViews[i * 2] = (TextView) rowLayouts[i].getChildAt(0);
            valueViews[i * 2 + 1] = (TextView) rowLayouts[i].getChildAt(1);
        }

        // All display values share one try, so a failure leaves the failing value and any later
        // ones null. orientation also stays null if the rotation matches none of the four
        // constants.
        try {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            // getRealMetrics, available from API 17, reports the full panel size; older devices
            // fall back to getMetrics, which can leave out areas such as system bars.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealMetrics(dm);
            } else {
                display.getMetrics(dm);
            }

            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            // xdpi and ydpi are floats, and the cast truncates, so 403.4 becomes 403.
            int screenDpiX = (int) dm.xdpi;
            int screenDpiY = (int) dm.ydpi;
            resolution = Integer.toString(screenWidth) + " x " + Integer.toString(screenHeight);
            pixelDensity = Integer.toString(screenDpiX) + " X / " + Integer.toString(screenDpiY) + " Y ppi";
            // Each side is scaled by its own dpi so that non-square pixels don't skew the ratio,
            // and then height is divided by width. Example: 1080 x 1920 at 400/400 dpi gives
            // 1920*400/(400*1080) = 1.778, shown as "1.778 : 1"; held in landscape, the same
            // screen gives "0.563 : 1".
            aspectRatio = String.format("%.3f", Float.valueOf((float) screenHeight * screenDpiX / ((float) screenDpiY * screenWidth))) + " : 1";
            refreshRate = Integer.toString((int) display.getRefreshRate()) + " Hz";
            // ROTATION_0 is the display's natural orientation. A display that is wide at 0 or 180
            // degrees, or tall at 90 or 270, is landscape in it, so portrait and landscape swap.
            int orientationInt = display.getRotation();
            if (orientationInt % 2 == 0 ? screenWidth > screenHeight : screenHeight > screenWidth) {
                // XOR with 1 swaps 0 with 1 and 2 with 3. Example: a tablet in its natural
                // landscape position reports rotation 0 with width greater than height, so 0
                // becomes 1 and it shows as landscape.
                orientationInt ^= 1;
            }
            if (orientationInt == Surface.ROTATION_0) {
                orientation = getResources().getString(R.string.portrait);
            } else if (orientationInt == Surface.ROTATION_90) {
                orientation = getResources().getString(R.string.landscape);
            } else if (orientationInt == Surface.ROTATION_180) {
                orientation = getResources().getString(R.string.reverseportrait);
            } else if (orientationInt == Surface.ROTATION_270) {
                orientation = getResources().getString(R.string.reverselandscape);
            }

        } catch (Exception e) {
        }

        // The three graphics entries are still unset here because the renderer has not run yet;
        // their rows get text once onSurfaceCreated posts back.
        String[] values = {resolution, pixelDensity, aspectRatio, refreshRate, orientation, graphicsInfo, glVersion, maxTextureUnits};

        for (int i = 0; i < 8; i++) {
            valueViews[i * 2].setText(labels[i]);
            valueViews[i * 2 + 1].setText(values[i]);
            rootLayout.addView(rowLayouts[i]);
        }

        // This view exists only to obtain a GL context for the queries in the renderer.
        glView = new GLSurfaceView(this);
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = am.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x30000 is 3.0 and
        // 0x20000 is 2.0. glEsLevel must be set before the renderer is installed, because
        // onSurfaceCreated reads it on the GL thread.
        if (configurationInfo.reqGlEsVersion >= 0x30000) {
            glEsLevel = 3;
        } else if (configurationInfo.reqGlEsVersion >= 0x20000) {
            glEsLevel = 2;
        } else {
            glEsLevel = 1;
        }
        // A 2.0 context is requested at every level; glEsLevel only chooses which texture-unit
        // query runs.
        glView.setEGLContextClientVersion(2);
        glView.setRenderer(glRenderer);
        // The 1x1 size keeps the view almost invisible, and adding it to the layout is what lets
        // its surface be created and the renderer start.
        rootLayout.addView(glView, new LinearLayout.LayoutParams(1, 1));
    }

    private GLSurfaceView glView;
    /**
     * This stays 0 until onCreate sets it to 1, 2 or 3.
     */
    int glEsLevel = 0;

    @Override
    public void onBackPressed() {
        try {
            // When no ad launch happened, interstitialAd stays null and the catch still navigates
            // back; a shown ad takes the place of this press instead.
            if (!donated && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    /**
     * As a field initializer, the renderer exists before onCreate passes it to the view. Only
     * onSurfaceCreated does work; no frame draws anything.
     */
    private GLSurfaceView.Renderer glRenderer = new GLSurfaceView.Renderer() {
        @Override
        public void onDrawFrame(GL10 gl) {
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // value[0] stays 0 if the query writes nothing, and that 0 is then shown.
            int[] value = new int[1];
            // Levels 3 and 2 run the same queries; level 1 asks for the fixed-function GL11
            // texture-unit limit instead.
            if (glEsLevel == 3) {
                graphicsInfo = gl.glGetString(GL10.GL_VENDOR) + " " + gl.glGetString(GL10.GL_RENDERER);
                glVersion = gl.glGetString(GL10.GL_VERSION);
                gl.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, value, 0);
            } else if (glEsLevel == 2) {
                graphicsInfo = gl.glGetString(GL10.GL_VENDOR) + " " + gl.glGetString(GL10.GL_RENDERER);
                glVersion = gl.glGetString(GL10.GL_VERSION);
                gl.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, value, 0);
            } else {
                graphicsInfo = gl.glGetString(GL10.GL_VENDOR) + " " + gl.glGetString(GL10.GL_RENDERER);
                glVersion = gl.glGetString(GL10.GL_VERSION);
                gl.glGetIntegerv(GL11.GL_MAX_TEXTURE_UNITS, value, 0);
            }
            try {
                maxTextureUnits = Integer.toString(value[0]);
            } catch (Exception e) {
            }

            // views may only be touched on the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Indexes 11, 13 and 15 are the value views of rows 5, 6 and 7: graphics,
                    // graphics API and texture units. Removing glView afterwards detaches the
                    // surface, which was needed only for this one query.
                    valueViews[11].setText(graphicsInfo);
                    valueViews[13].setText(glVersion);
                    valueViews[15].setText(maxTextureUnits);
                    rootLayout.removeView(glView);
                }
            });
        }
    };
}
