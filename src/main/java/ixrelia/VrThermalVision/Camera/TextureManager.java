/*
 * Keeps a shared set of six GL texture names and the gallery image the app displays. initTex
 * creates the names, sets slot 5 up as an external OES texture, uploads the ramp and background
 * into slots 1 and 2, and prepares the last chosen gallery image again. Choosing an image decodes
 * and rotates it into TempBitmap and raises toloadbitmap. loadbitmapImg later uploads it into slot
 * 4, so preparing and uploading are two separate calls.
 */
package ixrelia.VrThermalVision.Camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import ixrelia.VrThermalVision.AppScreens.App;
import ixrelia.VrThermalVision.Io.data.Var;
import ixrelia.VrThermalVision.R;

public class TextureManager {
    public static int[] Texture;
    public static Bitmap TempBitmap;
    public static int iwidth,iheight;
    /**
     * ar is the image height divided by its width after rotation; toloadbitmap means TempBitmap is
     * still waiting to be uploaded.
     */
    public static float ar;public static boolean toloadbitmap;
    public static float arimageW;
    public static String Lastimagepath;

    public static void initTex(){



        Texture = new int[6];
        Var.lastrecord=false;
        GLES20.glGenTextures(6, Texture, 0);
     GLES20.glBindTexture(android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES,Texture[5]);
        GLES20.glTexParameteri(android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);

        loadTexture(R.drawable.ramp,1);
        loadTexture(R.drawable.bg,2);

        reloadimage();
    }

    public static void deleteTex() {
        if (Texture != null) {
            for(int i = 0; i < Texture.length; i++) {
                if (Texture[i] != 0 && Texture[i] > 0) {
                    GLES20.glDeleteTextures(1, Texture, i);
                }
            }
        }
    }

  /**
   * Uploads the bitmap as level 0 into the given slot with nearest filtering, then recycles it, so
   * the caller must not use the bitmap afterwards.
   */
  private static void loadTexture(Bitmap  bitmap,int usedTex){
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,Texture[usedTex]);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
              GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
              GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
      GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    bitmap.recycle();
   };

    private static void loadTexture(int resid,int usedTex){
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inScaled false, the drawable keeps its stored pixel size instead of being scaled to
        // the screen density.
        opts.inScaled=false;
        Bitmap   tex = BitmapFactory.decodeResource(App.ctx.getResources(), resid, opts);
        loadTexture(tex,usedTex);
        tex.recycle();
    };
    /**
     * Prepares the previously chosen image again after the textures are recreated; nothing happens
     * if no image has been chosen.
     */
    public static void reloadimage(){
        if(Lastimagepath!=null){
            createImgTex(BitmapFactory.decodeFile(Lastimagepath));}
    };
    public static void LoadGalImage(String imagepath){
        Lastimagepath=imagepath;
        createImgTex(BitmapFactory.decodeFile(Lastimagepath));
    }

    public static void createImgTex(Bitmap tempbitmap){
        Matrix m = new Matrix();
        TempBitmap=tempbitmap;
        if (TempBitmap==null)return;




        // Portrait images are rotated 270 degrees about their centre into landscape, and
        // Var.irotate records this. For example, 3000 wide by 4000 tall comes out 4000 by 3000,
        // which gives ar 0.75.
        if (TempBitmap.getHeight()>TempBitmap.getWidth()) {
            m.setRotate(270,TempBitmap.getWidth()/2, TempBitmap.getHeight()/2);
            Var.irotate =true;

        }   else  Var.irotate =false;
        try {
            // If the bitmap was already recycled, it is decoded again from the last path before
            // the rotated copy is made.
            if(tempbitmap.isRecycled()){
                if(Lastimagepath!=null) {
                    tempbitmap=BitmapFactory.decodeFile(Lastimagepath);
                }
            }
            TempBitmap = Bitmap.createBitmap(tempbitmap, 0, 0,tempbitmap.getWidth(),tempbitmap.getHeight(), m, false);
            iheight=TempBitmap.getHeight();iwidth=TempBitmap.getWidth();
            toloadbitmap=true;
            ar=(float) iheight/ iwidth;
        }
        catch (Exception e){}



    };

    /**
     * Requires TempBitmap to be non-null and not yet uploaded. The flag is cleared only when slot
     * 4 has a texture name.
     */
    public  static void loadbitmapImg(){

        loadTexture(TempBitmap,4);
        if(Texture[4]!=0){
            toloadbitmap=false;}
        TempBitmap.recycle();
    }

}
