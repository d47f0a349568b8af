/*
 * Static helpers that load shader text from raw resources and check that a vertex and fragment
 * shader pair compiles. CompileShader stores the compiler log of a failed compile in the shared
 * Error field. TestCompileShader compiles both sources, frees the shader objects and returns
 * either "1" or that log.
 */
package ixrelia.VrThermalVision.Camera;

import android.opengl.GLES20;
import android.util.Log;

import ixrelia.VrThermalVision.AppScreens.App;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ShaderManager {


    public static int[]  Programs;
    public static String Error="";
    public static void init() {
    }

    /**
     * Reads the same way as the filter's loader: each line gets the platform line separator
     * appended, and null is returned when the resource can't be read.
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
                  body.append(line); body.append(nl);
                }
            } finally {
               bufferedReader.close();
           }
        } catch (IOException e) {
            return null;
        }

        return body.toString();
    }




    /**
     * The handle comes from the caller's glCreateShader. It is deleted here only on failure, so on
     * success the caller owns it and must delete it.
     */
    static public int CompileShader(int handle,String source) {
            GLES20.glShaderSource(handle, source);

            GLES20.glCompileShader(handle);

            final int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(handle, GLES20.GL_COMPILE_STATUS, compileStatus, 0);

            if (compileStatus[0] == 0)
            {
                Log.v("Shader", "Could not compile shader:" + GLES20.glGetShaderInfoLog(handle));
                Error=GLES20.glGetShaderInfoLog(handle);
                GLES20.glDeleteShader(handle);

                return -1;
            }

        return handle;
    }

    static public String  TestCompileShader(String vertexShaderSrc,String FragShaderSrc){
        int vertexShader =  CompileShader(GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER),
                vertexShaderSrc);
        int fragmentShader = CompileShader(GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER),
                FragShaderSrc);

        // Only compiled for the test, so those that compiled are deleted again.
        if (vertexShader != -1) GLES20.glDeleteShader(vertexShader);
        if (fragmentShader != -1) GLES20.glDeleteShader(fragmentShader);
        // Error is written only by failing compiles, so the text returned belongs to this call.
        // When both shaders fail it holds the fragment log, because that compile ran second.
        if((vertexShader==-1) || (fragmentShader==-1)) return Error;
        else return "1";

    }

}
