/*
 * Builds and shows the app's dialogs: a rate/share prompt, a quit confirmation and a full-version
 * prompt. Each is created with AlertDialog.Builder on a stored context and shown inside a try that
 * swallows any exception. The rate dialog's Quit button chains into the quit dialog, whose Yes
 * button calls Var.finish. Its Rate button opens a market URL through openWebURL. The Share, Buy
 * and Restore buttons only close their dialog.
 */
package ixrelia.VrThermalVision.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import ixrelia.VrThermalVision.AppScreens.App;
import ixrelia.VrThermalVision.AppScreens.stub;
import ixrelia.VrThermalVision.Io.data.Var;

public class AlertManager {

  public static void showr() {
        AlertDialog alertDialog = new AlertDialog.Builder(
                App.ctx).create();

        alertDialog.setTitle("Rate/Share");
        alertDialog.setMessage(Var.ratemsg);

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"Rate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openWebURL("market://details?id=" + Appname, App.ctx);

                dialog.cancel();
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"Quit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showq();
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Share", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });


        try {
            alertDialog.show();
        }catch (Exception e){}

    }



    public static void showq() {
        AlertDialog alertDialog = new AlertDialog.Builder(
                App.ctx).create();

        alertDialog.setTitle(Var.quit1);
        alertDialog.setMessage(Var.quitm);

        // The positive slot is labelled "No" and only cancels; the negative slot is labelled "Yes"
        // and exits through Var.finish.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               Var.finish();
            }
        });


        try {
            alertDialog.show();
        }catch (Exception e){}

    }


    static final String Appname = "com.example.thermalcamera";



    private static Message createDialogListener(final int i) {


        DialogInterface.OnClickListener dialogClickListener = null;

        dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                if (i == 0) {

                            dialog.cancel();


                }
                if (i == 1) {
                    ((Activity) App.ctx).finish();
                }


            }
        };


        return null;
    }


    /**
     * Starts an ACTION_VIEW intent for the parsed URL directly from the given context, with no
     * resolve check.
     */
    public static void openWebURL( String inURL, Context context) {
        Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse(inURL));

        context.startActivity( browse );
    }



    /**
     * Shows the dialog on stub.ctx instead of App.ctx.
     */
    public static void showfull(){

        showfull(stub.ctx);
    }


    public static void showfull(Context ctx){
        AlertDialog alertDialog = new AlertDialog.Builder(
                ctx).create();

        alertDialog.setTitle(Var.Fullm);
        alertDialog.setMessage(Var.Fullfm);

        alertDialog.setButton(Dialog.BUTTON_POSITIVE,"Buy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });

        alertDialog.setButton(Dialog.BUTTON_NEGATIVE,"Restore", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });


        try {
            alertDialog.show();
        }catch (Exception e){

        }
    }

}
