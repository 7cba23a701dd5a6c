/*
 * Serves only as an entry point: it starts SplashActivity and closes itself.
 */
package com.valvanor.player.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class EntryActivity extends Activity {

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SplashActivity.class));
        // Finishing right away keeps this activity out of the back stack, so pressing Back from
        // the splash screen does not return here.
        finish();
    }
}
