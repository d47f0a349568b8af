/*
 * Binds the camera screen's controls and routes their clicks. uiinit must run first: it looks up
 * every view from App.ctx into static fields, loads two sounds and attaches one shared click
 * listener and one effect listener. Later code tells controls apart by comparing the clicked View
 * with those fields. Clicker maps each control to a case that calls ItemManager. A tap on the
 * camera surface focuses, or in VR mode steps through effects according to which half of the
 * overlay was touched. vrmode and reinitui switch between the overlay image and the normal control
 * holder.
 */
package ixrelia.VrThermalVision.Ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import ixrelia.VrThermalVision.AppScreens.App;
import ixrelia.VrThermalVision.AppScreens.AppMenu;
import ixrelia.VrThermalVision.AppScreens.AppMenuHelper;
import ixrelia.VrThermalVision.Io.data.Var;
import ixrelia.VrThermalVision.R;

public class ItemListner {
	public  static ImageButton swapCamera;
	public static ImageButton vrmode;
	public static ImageButton snapPic;
	public static ImageButton gallary,rewvid;
	public static RelativeLayout lockedhol;
	public static ImageButton record,unlock;
	public static ImageButton set;
	public static ImageButton effectchange;
	public static ImageButton share;
	public static ImageButton flash;
	public static TextView text_seekbar2;
	public static ImageView[] effect;
	public static ProgressBar pb;
	public static ImageView appname;
	public static ImageView zb;
	public static ImageView za;
	public static RelativeLayout uiholder,cam;
	public static RelativeLayout splashholder;
	public static SeekBar sb2,sb;
	public static  View freeapp,freeapp1;
	public static 	View focus;
	/**
	 * Shared by all plain controls; Clicker tells them apart by identity.
	 */
	private static View.OnClickListener click;
	private static View.OnClickListener effectClick;
	static SoundPool soundPool;
	/**
	 * Set by the overlay's touch listener before its click arrives: true when the touch was in the
	 * right half.
	 */
	private static boolean right;
	/**
	 * Counts effect steps in the current VR session; reinitui zeroes it.
	 */
	static int reset;
	private static int sound,sound1;
	public static ImageView temp,temp1;
	/**
	 * Saturation 0 gives grayscale. The filter is set on the view itself, which is returned for
	 * chaining.
	 */
	public static ImageView blackandwhiteimage(ImageView src) {
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
		src.setColorFilter(filter);

		return src;
	}

	public static ImageView colorimage(ImageView src) {
		ColorMatrix matrix = new ColorMatrix();
		// Saturation 1 is the identity matrix, which undoes blackandwhiteimage.
		matrix.setSaturation(1);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
		src.setColorFilter(filter);

		return src;
	}

	public static void uiinit()
	{
		// A single stream, so a new sound can cut off the one playing. The ids from load are used
		// later by playsound.
		soundPool=new SoundPool(1, AudioManager.STREAM_MUSIC,0);
		sound = soundPool.load(App.ctx, R.raw.snap,1);
		sound1= soundPool.load(App.ctx, R.raw.click,1);

		((Activity)App.ctx).findViewById(R.id.scaleimg).setVisibility(View.INVISIBLE);
		Var.LoadStrings();
		Var. cool=0;
		Display display = ((Activity) App.ctx).getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		cam=((Activity)App.ctx).findViewById(R.id.camera);
		lockedhol =((Activity)App.ctx).findViewById(R.id.lockedef);
		unlock=((Activity)App.ctx).findViewById(R.id.unlock);
		rewvid=((Activity)App.ctx).findViewById(R.id.rewad);
		rewvid.setImageBitmap(AppMenuHelper.genrewardtext(App.ctx));
	Var. mCamView=((Activity)App.ctx).findViewById(R.id.mcamV);
		splashholder=((Activity)App.ctx).findViewById(R.id.splash);
		uiholder=((Activity)App.ctx).findViewById(R.id.holder);
		uiholder.setVisibility(View.INVISIBLE);
		appname = ((Activity)App.ctx).findViewById(R.id.appname);
		pb=((Activity)App.ctx).findViewById(R.id.pb);
		swapCamera = ((Activity)App.ctx).findViewById(R.id.swap);
		 vrmode=((Activity)App.ctx).findViewById(R.id.button);
		 snapPic=((Activity)App.ctx).findViewById(R.id.snap);
		 gallary=((Activity)App.ctx).findViewById(R.id.gal);
		 effectchange =  ((Activity)App.ctx).findViewById(R.id.cool);
		 share=((Activity)App.ctx).findViewById(R.id.share);
		 flash=((Activity)App.ctx).findViewById(R.id.flash);
		 // focus is the holder itself, so a tap on its empty space counts as a camera tap.
		 focus	=uiholder;
		 record=((Activity)App.ctx).findViewById(R.id.rec);
		 record.setImageResource(R.drawable.camerarec1);
		 set=((Activity)App.ctx).findViewById(R.id.setting);

		click=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Clicker(v);
			}
		};
		effectClick=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				effectClicker(v);
			}
		};
		 // Seventeen slots are filled below, one per ef view.
		 effect = new ImageView[Var.maxeffects];
		effect[0] = ((Activity)App.ctx).findViewById(R.id.ef1);
		effect[1] = ((Activity)App.ctx).findViewById(R.id.ef2);
		effect[2] = ((Activity)App.ctx).findViewById(R.id.ef3);
		effect[3] = ((Activity)App.ctx).findViewById(R.id.ef4);
		effect[4] = ((Activity)App.ctx).findViewById(R.id.ef5);
		effect[5] = ((Activity)App.ctx).findViewById(R.id.ef6);
		effect[6] = ((Activity)App.ctx).findViewById(R.id.ef7);
		effect[7] = ((Activity)App.ctx).findViewById(R.id.ef8);
		effect[8] = ((Activity)App.ctx).findViewById(R.id.ef9);
		effect[9] = ((Activity)App.ctx).findViewById(R.id.ef10);
		effect[10] = ((Activity)App.ctx).findViewById(R.id.ef11);
		effect[11] = ((Activity)App.ctx).findViewById(R.id.ef12);
		effect[12] = ((Activity)App.ctx).findViewById(R.id.ef13);
		effect[13] = ((Activity)App.ctx).findViewById(R.id.ef14);
		effect[14] = ((Activity)App.ctx).findViewById(R.id.ef15);
		effect[15] = ((Activity)App.ctx).findViewById(R.id.ef16);
		effect[16] = ((Activity)App.ctx).findViewById(R.id.ef17);
		ColorMatrix colorMatrix = new ColorMatrix();
		// Scales alpha to 0.13, so the overlay shows at about 13% opacity.
		colorMatrix.setScale(1f, 1f, 1f, 0.13f);
		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
		((ImageView)((Activity)App.ctx).findViewById(R.id.scaleimg)).setColorFilter(colorFilter);
		freeapp=((Activity)App.ctx).findViewById(R.id.freeapp1);
		freeapp1=((Activity)App.ctx).findViewById(R.id.freeapp1);
		swapCamera.setOnClickListener(click);
		vrmode.setOnClickListener(click);
		snapPic.setOnClickListener(click);
		gallary.setOnClickListener(click);
		effectchange.setOnClickListener(click);
		flash.setOnClickListener(click);
		focus.setOnClickListener(click);
		record.setOnClickListener(click);
		share.setOnClickListener(click);
		set.setOnClickListener(click);
		 cam.setOnClickListener(click);
		unlock.setOnClickListener(click);
		rewvid.setOnClickListener(click);
		App.app.findViewById(R.id.scaleimg).setOnClickListener(click);
		App.app.findViewById(R.id.scaleimg).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On a 1000-pixel-wide overlay, x = 600 sets right and x = 500 clears it.
				if (event.getX()> v.getWidth()/2)
				{
					right=true;
				}
				else
				{
					right=false;
				}
				// Returning false lets the touch go on to become the click that Clicker handles.
				return  false;
			}
		});
		Var.mCamView.setOnClickListener(click);


		for(int i=0;i<effect.length;i++)
		{
			effect[i].setOnClickListener(effectClick);

		}


		// Hides swap when there is only one camera to switch to.
		if (Camera.getNumberOfCameras() == 1) {
			swapCamera.setVisibility(View.INVISIBLE);
		}
		if (!App.ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
			flash.setVisibility(View.GONE);
		}
		if (!App.ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
			focus.setVisibility(View.GONE);
		}
	}
	public static void vrmode()
	{
		// Enters VR: shows the overlay with one of two images chosen by Var.vrstrip, and hides the
		// control holder.
		Var.vrmode=true;
		if(Var.vrstrip)
		{
			((ImageView)((Activity)App.ctx).findViewById(R.id.scaleimg)).setImageResource(R.drawable.sc);
			((Activity)App.ctx).findViewById(R.id.scaleimg).setVisibility(View.VISIBLE);
		}
		else
		{
			((Activity)App.ctx).findViewById(R.id.scaleimg).setVisibility(View.VISIBLE);
			((ImageView)((Activity)App.ctx).findViewById(R.id.scaleimg)).setImageResource(R.drawable.vrh);}
		((Activity)App.ctx).findViewById(R.id.holder).setVisibility(View.GONE);
	}
	public static void effectselc(int id)
	{
		// effectClicker passes a 1-based id, so selectEffect gets the 0-based slot. -1 only plays
		// the click.
		if(id!=-1) {
			ItemManager.selectEffect(id - 1);
		}
		playsound(1);
	}

	public static void reinitui()
	{
		reset=0;
		Var.vrmode=false;
		((Activity)App.ctx).findViewById(R.id.scaleimg).setVisibility(View.GONE);
		((Activity)App.ctx).findViewById(R.id.holder).setVisibility(View.VISIBLE);

	}


	public static void  effectClicker(View v)
	{   int i;

		for ( i = 0; i <=Var.maxeffects; i++) {
			// The index is clamped to the last slot so the final pass, i equal to maxeffects,
			// stays in range. A match at slot i selects effect i.
			if(v==effect[Math.min(i,effect.length-1)])
			{
				effectselc(i+1);
				break;
			}
		}


	}
	public static void  Clicker(View v)
	{
		if(v==unlock)
		{
			// Passes how far the current effect lies past Var.orginaleffects, then refreshes the
			// lock display.
			AppMenuHelper.unlock(Var.cool-Var.orginaleffects);
			ItemManager.showLockState();
		}
		// unlock and rewvid leave j at -1, so the switch does nothing for them.
		if(v==rewvid) {
			AppMenu.ShowRewardAd();
		}
		int j=-1;
		if(v==vrmode){j=12;}
		if(v== swapCamera) {j=0;}
		if(v== snapPic) {j=1;}
		if(v==gallary) {j=2;}
		if(v==effectchange) {j=3;}
		// The holder, overlay, camera layout and camera view all share the tap action.
		if(v==focus || v==App.app.findViewById(R.id.scaleimg) || v==cam  ||v==Var.mCamView) {j=5;}
		if(v==flash) {j=6;}
		if(v==record) {j=7;}
		if(v==set) {j=10;}
		if(v==share) {j=11;}
		// j is never set to 4, 8 or 9 here, so those cases don't run from this method.
		switch (j)
		{
			case 0:
				ItemManager.swap();
				break;

			case 1:
				ItemManager.snap();
				break;
			case 2:
				ItemManager.gal();
				break;
			case 3:
				ItemManager.mode();
				break;
			case 4:
				ItemManager.browse();
				break;
			case 5:
				// Outside VR a tap focuses. Inside VR it steps effects or leaves VR.
				if(!Var.vrmode)
				{ItemManager.focus();}
				if(Var.vrmode)
				{
					vrmodeswitch();
				}
				break;
			case 6:
				ItemManager.flash();
				break;
			case 7:
				ItemManager.record();
				break;
			case 8:
				ItemManager.next();
				break;
			case 9:
				ItemManager.prev();
				break;
			case 10:
				ItemManager.setting();
				break;
			case 11:
				ItemManager.share();
				break;
			case 12:
				vrmode();


		}
	}

	/**
	 * With Var.vrexit set, any tap leaves VR. Otherwise each tap moves Var.cool one step toward
	 * the touched side. With maxeffects at 3, taps 1 to 4 change the effect and the fifth calls
	 * reinitui.
	 */
	private static void vrmodeswitch() {
		if (Var.vrexit) {
			reinitui();

		} else {
			if (reset<=Var.maxeffects && Var.vrmode)
			{
				reset++;
				if(right)
				{
					++Var. cool;
					ItemManager.selectEffect( Var.cool);
				}
				else
				{
					--Var. cool;
					ItemManager.selectEffect( Var.cool);
				}
			}
			else
			{
				reinitui();
			}

		}
	}
	/**
	 * Only values below 11 play a sound. 0 plays the shutter when Var.bcams is set, and any other
	 * value plays the click when Var.buis is set.
	 */
	public static void playsound(int isclick)
	{
		if(isclick<11)
		{
			if(Var.bcams && isclick==0)
			{
				soundPool.play(sound,1, 1, 0, 0, 1f);
			}
			if (Var.buis && isclick!=0) {
				soundPool.play(sound1,1, 1, 0, 0, 1f);
			}
		}
		if(isclick==0)
		{
			if(Var.buis)
			{

			}
		}
	}
}
