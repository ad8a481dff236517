/*
 * Launch screen that first compares this app's package name with each name from
 * CatFaceMyNDK.getPackages. If no name matches, onCreate stops with an ArithmeticException. On a
 * match it logs, then starts a background thread that waits three seconds, opens the main screen
 * and finishes the splash.
 */
package com.telmelix.cat.face.editor.CatFace_activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.telmelix.cat.face.editor.CatFaceMyNDK;
import com.telmelix.cat.face.editor.R;

public class CatFace_SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.cat_face_activity_splash);

        // The loop stops at the first equal entry. An empty array leaves isMatch false, and a null
        // array makes the for-each loop throw NullPointerException.
        boolean isMatch = false;
        CatFaceMyNDK ndk = new CatFaceMyNDK();
        String[] str = ndk.getPackages();

        for (String st : str) {
            if (getPackageName().equals(st)) {
                isMatch = true;
                break;
            }
        }

        if (!isMatch) {

            // throws ArithmeticException when the package name is not in the native list
            int crash = 5 / 0;
        } else {

            Log.e("MyNdk", "not Changed");
        }

        // The wait runs off the main thread so the splash layout stays on screen. If the sleep is
        // interrupted, navigation simply happens sooner.
        Thread thread = new Thread() {

            @Override
            public void run() {

                try {

                    sleep(3000);

                } catch (InterruptedException e) {

                    e.printStackTrace();
                }

                Intent i = new Intent(CatFace_SplashActivity.this, CatFace_MainActivity.class);
                // REORDER_TO_FRONT brings an existing main screen instance to the front instead of
                // stacking a new one.
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
                finish();
            }
        };
        thread.start();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }
}
