/*
 * Camera preview filter that runs a custom fragment shader from a raw resource over each frame,
 * feeding it a background image, a colour ramp and settings read from Var. When the camera library
 * asks for the fragment shader, the source is first test-compiled with the default vertex shader,
 * and a failed compile is reported and ends the app. Once the program exists, onCreate looks up
 * the uniform locations and uploads the two images into textures. onPreDraw then binds those
 * textures and pushes the current settings and clock before each draw, and onDestroy deletes the
 * textures.
 */
package ixrelia.VrThermalVision.Camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.flurry.android.FlurryAgent;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.otaliastudios.cameraview.filter.BaseFilter;

import ixrelia.VrThermalVision.AppScreens.App;
import ixrelia.VrThermalVision.Io.data.Var;
import ixrelia.VrThermalVision.R;
import ixrelia.VrThermalVision.helper.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CustomFilter  extends BaseFilter{

    /**
     * Uniform locations filled in onCreate. glGetUniformLocation gives -1 for a name the shader
     * does not have, and GL ignores uniform calls on location -1, so a missing uniform is skipped
     * without error.
     */
    private int imgfcpos; //imagefromcam
    private int scalepos;
    private int shaderTexPos1;//image
    private int shaderTexPos2;//ramp
    private int cameraTexPos1;
    private int offsetpos;
    private int simpos;
    private int colpos;
    private int vrmodepos;
    private int clockpos;
    /**
     * Base time in milliseconds for the shader clock; because it starts at 0, the first gettime
     * call always takes the restart branch.
     */
    private long starttime=0;
    private  int heipos=0,widpos=0;
    private  int framecpos=0;
    public  String Test;
    public  Boolean Pass;

    private float scale = 1.0f;
    private int[] Texture;
    /**
     * Maps a unit number to its GL_TEXTUREn constant, so one index can both select the active unit
     * and be passed as the sampler value.
     */
    int[] GLTEX = { android.opengl.GLES20.GL_TEXTURE0, android.opengl.GLES20.GL_TEXTURE1,
            android.opengl.GLES20.GL_TEXTURE2,
            android.opengl.GLES20.GL_TEXTURE3,
            android.opengl.GLES20.GL_TEXTURE4,
            android.opengl.GLES20.GL_TEXTURE5,
            android.opengl.GLES20.GL_TEXTURE6,
            android.opengl.GLES20.GL_TEXTURE7,
            android.opengl.GLES20.GL_TEXTURE8,
            android.opengl.GLES20.GL_TEXTURE9,
            android.opengl.GLES20.GL_TEXTURE10,
            android.opengl.GLES20.GL_TEXTURE11,
            android.opengl.GLES20.GL_TEXTURE12,
            android.opengl.GLES20.GL_TEXTURE13,
            android.opengl.GLES20.GL_TEXTURE14,
            android.opengl.GLES20.GL_TEXTURE15 };

    private long elapsed;
 private int texIndex1;
    private int texIndex2;
    private boolean BitUpdate=false;
    private   float clockValue;
 /**
  * Test-compiles the default vertex shader with this filter's fragment shader. On failure the
  * compiler log kept in Test is sent to Crashlytics and Flurry, shown as a toast on the UI thread,
  * and the app activity is finished; Pass stays null until this runs.
  */
 public  void ShaderTest(){
        if((Test=ShaderManager.TestCompileShader(LoadShader(R.raw.defver),
                LoadShader(R.raw.vrtn)))=="1"){
            Pass=true;
        }
        else {
            Pass=false;
            FirebaseCrashlytics.getInstance().setCustomKey("ShaderFailed", "FragShaderError:"+Test);
            FlurryAgent.logEvent("ShaderFailed FragShaderError: "+Test);
            App.app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(App.ctx,Test, Toast.LENGTH_LONG).show();
                }
            });
            App.app.finish();
        }
 }
    /**
     * Reads a raw text resource line by line and adds the platform line separator after each line,
     * so the shader source keeps its line structure; returns null if reading fails.
     */
    public static String LoadShader(int fragmentShaderId) {
        //read text file from raw resource
        String line;
        StringBuilder body = new StringBuilder();
        String nl = System.getProperty("line.separator");

        try {
            InputStream inputStream = App.ctx.getResources()
                    .openRawResource(fragmentShaderId);

            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(inputStream), 8192);

            try {
                while ((line = bufferedReader.readLine()) != null) {
                    body.append(line);
                    body.append(nl);
                }
            } finally {
                bufferedReader.close();
            }
        } catch (IOException e) {
            return null;
        }

        return body.toString();
    }

    @Override
    public String getFragmentShader() {

          // The compile test runs each time the library requests the source, before the same
          // resource is handed over.
          ShaderTest();

          return LoadShader(R.raw.vrtn);
   }

    @Override
    public void onCreate(int programHandle) {
        super.onCreate(programHandle);

       // The view size is cached in Var here and sent as the wid and hei uniforms on every frame.
       Var.cursHeight=Var.mCamView.getHeight();
        Var.cursWidth=Var.mCamView.getWidth();
        clockpos= GLES20.glGetUniformLocation(programHandle, "clock");
        scalepos= GLES20.glGetUniformLocation(programHandle, "scale");
        cameraTexPos1=GLES20.glGetUniformLocation(programHandle, "sceneBuffer");
        shaderTexPos1=GLES20.glGetUniformLocation(programHandle, "image");
        shaderTexPos2=  GLES20.glGetUniformLocation(programHandle, "rampBuffer");
      offsetpos = GLES20.glGetUniformLocation(programHandle, "offset");
        simpos = GLES20.glGetUniformLocation(programHandle, "sim");
        colpos= GLES20.glGetUniformLocation(programHandle, "acol");
        imgfcpos= GLES20.glGetUniformLocation(programHandle, "imgfromcam");
       vrmodepos= GLES20.glGetUniformLocation(programHandle, "vrmode");
        widpos= GLES20.glGetUniformLocation(programHandle, "wid");
        heipos= GLES20.glGetUniformLocation(programHandle, "hei");
        framecpos= GLES20.glGetUniformLocation(programHandle, "framec");
        LoadTextures();

    }

    /**
     * Generates five texture names and fills the first two: slot 0 gets the background image and
     * slot 1 the ramp. These are sampled from texture units 3 and 4.
     */
    private void LoadTextures() {
            Texture = new int[5];
           GLES20.glGenTextures(5, Texture, 0);
           texIndex1 = 3;
            genTex(R.drawable.bg, App.ctx,0);
           texIndex2 = 4;
           genTex(R.drawable.ramp, App.ctx,1);
    }

    @Override
    protected void onPreDraw(long timestampUs, float[] transformMatrix) {
        super.onPreDraw(timestampUs, transformMatrix);
        gettime();
            // Unit 3 holds the background texture, and the image sampler is set to 3; unit 4 holds
            // the ramp for rampBuffer in the same way.
            GLES20.glActiveTexture(GLTEX[texIndex1]);
           GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, Texture[0]);
            GLES20.glUniform1i(shaderTexPos1, texIndex1);
            GLES20.glActiveTexture(GLTEX[texIndex2]);
           GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, Texture[1]);
            GLES20.glUniform1i(shaderTexPos2, texIndex2);
            GLES20.glUniform1f(offsetpos, Var.offset);
            GLES20.glUniform1i(simpos, Var.mode);
            GLES20.glUniform1i(widpos, Var.cursWidth);
            GLES20.glUniform1i(heipos, Var.cursHeight);
            GLES20.glUniform1i(framecpos, Var.framc);
            GLES20.glUniform1f(clockpos, clockValue);
            GLES20.glUniform1f(scalepos, scale);
            if (Var.vrmode) {
                GLES20.glUniform1i(vrmodepos, 1);
            } else {
                GLES20.glUniform1i(vrmodepos, 0);
            }
            GLES20.glUniform1i(colpos, Var.cool);
            GLES20.glUniform1i(imgfcpos, Var.imagefromcamera ? 1 : 0);
    }

    /**
     * Milliseconds since starttime are divided as longs by 10 into hundredths of a second, so
     * 12345 ms gives 1234. Once more than 60000 ms have passed, starttime moves to now and the
     * next frame counts from zero again.
     */
    private void gettime(){
        long ctime=System.currentTimeMillis();
        elapsed =  ctime- starttime;
        // restart the shader clock once a minute
        if(elapsed>60000)starttime=System.currentTimeMillis();
    clockValue=elapsed/10;
    }


    /**
     * Decodes a drawable, binds it to the given texture slot with nearest filtering and edge
     * clamping, uploads it as level 0, then recycles the bitmap because GL has copied the pixels.
     */
    private void genTex(int resourcs,Context context,int index){
        Bitmap tex;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        tex = BitmapFactory.decodeResource(context.getResources(),resourcs, opts);
       GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,Texture[index]);

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, tex, 0);
        tex.recycle();
    }

    public float getScale() {
        return scale;
    }

    /**
     * Clamps the value to 0..1, so 1.5 becomes 1 and -0.2 becomes 0; the shader's scale uniform
     * gets it on the next draw.
     */
    public void setScale(float scale) {
        if (scale < 0) scale = 0;
        if (scale > 1) scale = 1;
        this.scale = scale;
    }

    @Override
    protected void onPostDraw(long timestampUs) {
        super.onPostDraw(timestampUs);
    }


    @Override
    public void onDestroy(){
        super.onDestroy();
        // Texture is null if onCreate never ran, so the guard skips deleting names that were never
        // generated.
        if (Texture != null) GLES20.glDeleteTextures(Texture.length, Texture, 0);
    }
}
