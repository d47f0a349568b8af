/*
 * Shows a splash layout, then steps its progress bar from 0 to 99 with a short sleep at each step
 * before opening AppMenu and finishing itself.
 */
package ixrelia.VrThermalVision.AppScreens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import ixrelia.VrThermalVision.R;

public class SplashScreen extends Activity  {
    private ProgressBar progressBar;
    private SplashScreen splash;
    /**
     * Sleep per progress step in milliseconds, about 100 ms over the whole loop.
     */
    private long time=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        splash=this;
        progressBar = findViewById(R.id.progressBar);
        // Posting runs flow on the main thread after the bar is attached, so the progress updates
        // and startActivity calls happen on the UI thread.
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                flow();
            }
        });



    }

    //advance the progress bar, then open the menu
    public void flow() {
        for (int i = 0; i < 100; i++) {
            try {
                Thread.sleep(time);

            } catch (InterruptedException e) {

                splash.startActivity(new Intent(splash, AppMenu.class));
            }
            progressBar.setProgress(i);
        }
        splash.startActivity(new Intent(splash, AppMenu.class));
        splash.finish();
    }


}
