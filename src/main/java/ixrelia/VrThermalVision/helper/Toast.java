/*
 * Wraps android.widget.Toast so only the newest message stays up: makeText cancels the previous
 * toast held in temp before creating a new one.
 */
package ixrelia.VrThermalVision.helper;

import android.content.Context;

public class Toast {
    static  android.widget.Toast temp;
    public static  final int LENGTH_SHORT = 0;

    public static final int LENGTH_LONG = 1;

    public static android.widget.Toast makeText(Context ctx, String mess,int length) {
        if(temp!=null)
             temp.cancel();

        temp= android.widget.Toast.makeText(ctx,mess,length);
        return temp;
    }

}
