/*
 * Launches the Capacitor bridge activity and, once base setup finishes, paints the window
 * background a fixed dark color.
 */
package io.elvenix.app;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the decor view background to deep dark
        try {
            // Any failure here is swallowed, so startup continues with the default background.
            getWindow().getDecorView().setBackgroundColor(android.graphics.Color.parseColor("#0B0A14"));
        } catch (Exception ignored) {}
    }
}
