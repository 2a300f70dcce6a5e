/*
 * Shows the splash layout and applies the brand logo and background chosen for the running package
 * name. After a two-second countdown it opens the activation screen and closes itself. The
 * countdown is kept in a field so that onDestroy can cancel it, which means onCreate must have
 * started it first.
 */
package vts.btrack.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ImageView;

import vts.ansschool.R;
import vts.btrack.extra.BrandLogos;

public class SplashScreen extends AppCompatActivity {
    ImageView splashLogo;
    private CountDownTimer splashTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getPackageName().equals("vts.schooldesk"))
                setContentView(R.layout.splash);
            else
                setContentView(R.layout.splash);
        } catch (Exception e) {
            setContentView(R.layout.splash);
        }
        String packageName = getPackageName();

        splashLogo = findViewById(R.id.splashlogo);
        ViewGroup layout=findViewById(R.id.rel_splash_bg);
        // The package name, the logo view and the background layout all go to BrandLogos, so one
        // splash layout serves every package.
        BrandLogos.applyBrandLogo(packageName,splashLogo,SplashScreen.this,layout);

        // start() returns the timer itself, so the field holds the running countdown that
        // onDestroy cancels.
        splashTimer = new SplashTimer().start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before its time opens nothing.
        splashTimer.cancel();
    }

    // Opens the activation screen once the splash duration has passed
    private class SplashTimer extends CountDownTimer {
        SplashTimer() {
            // The total and the interval are both 2000 ms, so the countdown is one two-second
            // wait; onTick does nothing.
            super(2000, 2000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {

            Intent loginAct = new Intent(SplashScreen.this, Activation.class);
            SplashScreen.this.startActivity(loginAct);
            // Finishing removes the splash from the back stack, so pressing back on the activation
            // screen does not return here.
            finish();
        }
    }
}
