/*
 * Rescales a view tree designed for a 480x800 px, density 1.5 reference screen to the current
 * display. InitDisplayMetrics reads the display metrics into dm and derives one uniform scale
 * factor. The Adaptation overloads and viewAdaption then do nothing on an exact reference screen;
 * otherwise SubViewAdaption walks LinearLayout, RelativeLayout and FrameLayout children, and
 * ResetwidthAndHeight rescales each view's text size, size, margins and padding. Tags steer the
 * walk: "no" under R.string.shepei_no leaves a view unscaled and stops the walk from entering it,
 * and "true" under R.string.app_name marks a view as already scaled so a later pass does not scale
 * it again.
 */
package com.dravitia.knight.Common;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Core.Config;

/**
 * All state is static: dm stays null and both scales stay 1.0 until InitDisplayMetrics runs, and
 * while dm is null the Dialog overloads, viewAdaption and resetLayoutParams return without doing
 * anything.
 */
public class ScreenAdaptation {
	
    /**
     * 参考分辨率（dip）的高
     */
    public static final int  REFER_DIP_HEIGHT=533;
    /**
     * 参考分辨率（dip）的宽
     */
    public static final int  REFER_DIP_WIDTH=320;
    
    /**
     * 参考分辨率（px）的高
     */
    public static final int  REFER_PX_HEIGHT=800;
    /**
     * 参考分辨率（px）的宽
     */
    public static final int  REFER_PX_WIDTH=480;
    
    /**
     * 参考密度
     */
    public  static final float REFER_DENSITY = 1.5f;
    

	//主要调试的期望显示尺寸
	public static DisplayMetrics dm=null; 
	/**
     * 高的缩放比例
     */
	public static float Vertical_scale = 1.0f; 
	
	/**
     * 宽的缩放比例
     */
	public static float Horizontal_scale = 1.0f;
	/**
     * 全屏高的缩放比例
     */
	public static float Full_Screen_Vertical_scale = 1.0f; 
	/**
     * 全屏宽的缩放比例
     */
	public static float Full_Screen_Horizontal_scale = 1.0f;
	
    //true - 代表已经是指定的标准分辨率， 不需要适配
    private static boolean Standard_480x800 = false;

    /**
     * 初始化
     * @param context
     */
    public static void InitDisplayMetrics(Activity context) {
        context.getWindowManager().getDefaultDisplay();
        dm = new DisplayMetrics();
        context.getApplicationContext().getWallpaperDesiredMinimumHeight();
        
		// Fills the new DisplayMetrics from the default display; isAdaptation later compares its
		// density and pixel sizes with the reference constants.
		context.getWindowManager().getDefaultDisplay().getMetrics(dm); //获取实际尺寸

		/** FullScreenscale - 获取全屏的宽和高的缩放比例 */
		Full_Screen_Horizontal_scale = (float)dm.widthPixels / REFER_DIP_HEIGHT;
		// The full-screen scales are never reduced to one value, so the getloacFull methods can
		// stretch width and height by different amounts.
		Full_Screen_Vertical_scale = (float)dm.heightPixels / REFER_DIP_WIDTH;
		
		/** 获取放置屏幕的缩放比例 */
		Horizontal_scale = (float) dm.widthPixels / REFER_DIP_HEIGHT;
		// Width is divided by the 533 reference and height by 320, which pairs the long reference
		// side with the width as on a landscape screen; example: 1280x720 pixels gives 1280/533 ≈
		// 2.40 and 720/320 = 2.25.
		Vertical_scale = (float) dm.heightPixels / REFER_DIP_WIDTH;
		//对比宽和高选最小值为比例，避免超出
        Horizontal_scale = (Horizontal_scale<Vertical_scale?Horizontal_scale:Vertical_scale);
        // Both scales take the smaller ratio, 2.25 in the example above, so scaled layouts keep
        // their aspect ratio and the tighter dimension decides the size.
        Vertical_scale = Horizontal_scale;
        
        // LogOut prints only when Config.DEBUG is set.
        LogOut.E("the H_scale:"+Horizontal_scale);
        LogOut.E("the V_scale:"+Vertical_scale);
        LogOut.E("the widthPixels:"+dm.widthPixels);
        LogOut.E("the heightPixels:"+dm.heightPixels);

    }
    
    /******************************************************************************************************************/    
    /******************************************************************************************************************/
    /**
     * 是否需要适配
     * <p/>
     * @return 返回true 需要适配； 返回false 不需要适配
     */
    public static boolean isAdaptation(){
        boolean result = true;
        // dm must already be set. Density is compared exactly with 1.5f, and the pixel size may
        // match in portrait or landscape; every other screen needs adaptation.
        if((dm.density==REFER_DENSITY)){
            if((dm.widthPixels==REFER_PX_WIDTH && dm.heightPixels==REFER_PX_HEIGHT) || ((dm.widthPixels==REFER_PX_HEIGHT && dm.heightPixels==REFER_PX_WIDTH))){
                result = false;//当前设备的分辨率是标准的分辨率不需要做屏幕适配
                // Side effect: marks the device as the standard screen; nothing in this class sets
                // the flag back to false.
                setStandard_480x800(true);
            }
        }
        return result;
    }
    /******************************************************************************************************************/
    // 入口
    /*
     * view 适配
     * <p/>
     * @param 父容器的Context
     * <p/>
     * @param 父容器的id
     */
    public static void Adaptation(Activity context,int parentlayoutid){
		// Only the Activity overloads initialize dm on first use; the Dialog overloads rely on one
		// of these, or on InitDisplayMetrics, having run first.
		if (dm == null) {		
			//初始化数据
			InitDisplayMetrics(context);
		}
        if(isAdaptation()==false){// 其他非标准分辨率
            return;
        }
        
        // The id must name an existing ViewGroup in the activity's layout, or the cast or the
        // child walk fails.
        ViewGroup vg = (ViewGroup)context.findViewById(parentlayoutid);
        // Children are scaled first and the root afterwards; both calls are needed because
        // SubViewAdaption never resizes the group it is given.
        SubViewAdaption(vg);
        ResetwidthAndHeight(vg);
		
    }
    /**
     * window view 适配 dialog view 适配
     * <p/>
     * @param父容器的Context
     * <p/>
     * @param parentView 父容器
     */ 
    public static void Adaptation(Activity context,ViewGroup parentView){
		if (dm == null) {		
			//初始化数据
			InitDisplayMetrics(context);
		}
        if(isAdaptation()==false){// 其他非标准分辨率
            return;
        }
        
        ViewGroup vg = parentView;
        SubViewAdaption(vg);
        ResetwidthAndHeight(vg);
    }
    /**
     * 给传进来的视图做适配
     * <p/>
     * @param 父容器的Context
     * <p/>
     * @param parentView 父容器
     */
    public static void Adaptation(Activity context,View parentView){
		if (dm == null) {		
			//初始化数据
			InitDisplayMetrics(context);
		}
        if(isAdaptation()==false){// 其他非标准分辨率
            return;
        }
        
        // 是否为ViewGroup
        if(parentView instanceof ViewGroup){
            ViewGroup vg = (ViewGroup)parentView;
            SubViewAdaption(vg);
            ResetwidthAndHeight(vg);
        }else{// 普通View
            // A plain View has no children, so only its own size is reset.
            ResetwidthAndHeight(parentView);
        }
    }   
    /**
     * <p/>
     * @param dialog
     * @param parentlayoutid
     */
    public static void Adaptation(Dialog context,int parentlayoutid){
    	 
		// Returns silently while dm is null, so a dialog adapted before any Activity overload has
		// run is left unscaled.
		if (dm == null) {
			return;
		}
        if(isAdaptation()==false){// 其他非标准分辨率
            return;
        }
        
        ViewGroup vg = (ViewGroup)context.findViewById(parentlayoutid);
        SubViewAdaption(vg);
        ResetwidthAndHeight(vg);
		
    } 
    /**
     * <p/>
     *Dialog ViewGroup 适配
     * @param dialog
     * @param parentView
     */
    public static void Adaptation(Dialog context,View parentView){
    	 
		if (dm == null) {
			return;
		}
        if(isAdaptation()==false){// 其他非标准分辨率
            return;
        }
        
        // Unlike the Activity overload that takes a View, this one casts without checking, so
        // parentView must be a ViewGroup.
        ViewGroup vg = (ViewGroup)parentView;
        SubViewAdaption(vg);
        ResetwidthAndHeight(vg);
    }  

    /******************************************************************************************************************/
    /**
     * 重新设置子控件大小和间隙
     * <p/>
     * @param vg 参数为父容器
     * <p/>
     * 
     */
    public static void SubViewAdaption(ViewGroup vg) {
        int max = vg.getChildCount();
        for (int i = 0; i < max; i++) {
            View view = vg.getChildAt(i);//发现无控件跳出循环
            // The child count is read once; a null child ends the loop, so any later children of
            // this group are skipped.
            if (view == null) {
                LogOut.E("--------> the view can't find in this layout!");
                break;
            }
            ResetwidthAndHeight(view);
            
            // 如果是ViewGroup, 就向下执行
            if(isViewGroup(view)){
                // Recursion covers only the layouts accepted by isViewGroup; children of other
                // containers are resized as leaves and never entered.
                SubViewAdaption((ViewGroup)view);
            }
        }
    }
    /***
     * 適配View
     * */
    public static void viewAdaption(View view){
    	 
    	// The tag is compared with ==, so a tag set from the literal "no" matches, while an equal
    	// string built at runtime does not.
    	if(view.getTag(R.string.shepei_no)!=null){
    		
    		if(view.getTag(R.string.shepei_no)=="no"){
    			
    			return;
    		}
    	}
		// This checks the opt-out tag before dm, and it never initializes dm.
		if (dm == null) {
			return;
		}
        if(isAdaptation()==false){// 其他非标准分辨率
            return;
        }
        
             // The view itself is scaled first, then its subtree if it is one of the accepted
             // layouts.
             ResetwidthAndHeight(view);
            
            // 如果是ViewGroup, 就向下执行
            if(isViewGroup(view)){
                SubViewAdaption((ViewGroup)view);
            }
        
    }
   //解除适配前的规制 
    public static void clearViewTags(View view) {
    	// Removing the app_name marker lets ResetwidthAndHeight scale the view again on the next
    	// pass; recursion follows the same isViewGroup rule as the adaptation walk.
    	clearViewTag(view);
    	if(isViewGroup(view)){
    		ViewGroup vg = (ViewGroup)view;
    		for (int i = 0; i < vg.getChildCount(); i++) {
    			clearViewTags(vg.getChildAt(i));
    		}
    	}
    }
    public static void clearViewTag(View view) {
		if (view.getTag(R.string.app_name) != null) {
			view.setTag(R.string.app_name, null);
			}
    	
    }
	// 全局的缩放
	public static void resetLayoutParams(View view,ViewGroup.LayoutParams params) {
        if(dm == null){
            return;
        }
        if(isAdaptation()==false){// 其他非标准分辨率
            return;
        }
    	// getTextSize is in pixels. Scaling it and then dividing by the same scale leaves about
    	// pixels/1.5, which setTextSize reads as sp; example at scale 2.25: 30 px becomes
    	// (int)(2.25×20) = 45, and 45/2.25 = 20.
    	if(view instanceof TextView){
    		TextView v=(TextView)view;
    		v.setTextSize(getloacHorizontalpx((int)v.getTextSize())/ScreenAdaptation.getHorizontalScale());
    	}
    	
    	// params must be MarginLayoutParams. They are changed in place and never passed to
    	// setLayoutParams here, and unlike ResetwidthAndHeight no app_name marker is checked or
    	// set.
    	ViewGroup.MarginLayoutParams prms = (ViewGroup.MarginLayoutParams)params;
    	
    	prms.height = getloacVerticalpx(prms.height);
    	prms.width = getloacHorizontalpx(prms.width);
    	prms.leftMargin = getloacHorizontalpx(prms.leftMargin);
    	prms.rightMargin = getloacHorizontalpx(prms.rightMargin);
    	prms.topMargin = getloacVerticalpx(prms.topMargin);
    	prms.bottomMargin = getloacVerticalpx(prms.bottomMargin);
    	
    	
    	
    	
                
                // Any ViewGroup is walked here, not only the three accepted layouts, though
                // SubViewAdaption itself still recurses only into those.
                if(view instanceof ViewGroup){
                	SubViewAdaption((ViewGroup)view);
                }
	}
	public static void releaseBitmap(Bitmap bitmap){
	}
	

    /**
     * 根据实际分辨率设置视图的大小、margin和padding
     * <p/>
     * @param view
     */
    public static void ResetwidthAndHeight(View view) {
    	// Views opted out with the "no" tag return before anything else.
    	if(view.getTag(R.string.shepei_no)!=null){
    		
    		if(view.getTag(R.string.shepei_no)=="no"){
    			
    			
    			return;
    		}
    	}
        
        Drawable drawable;
        BitmapDrawable draw_bg=null;
        // A view tagged main_war_region_world whose background is not yet marked as scaled gets a
        // new bitmap stretched by the uniform scale; its background must be a BitmapDrawable.
        // Example: a 400x300 bitmap at scale 2.25 becomes 900x675.
        if(view.getTag(R.string.main_war_region_world)!=null&&view.getTag(R.string.main_war_region_world)=="main_war_region_world"&&view.getTag(R.string.main_war_region_world_ok)!="main_war_region_world_ok"){
			
			drawable = view.getBackground();
			Bitmap bp= ( (BitmapDrawable) drawable ).getBitmap();
			 
			BitmapDrawable bg = new BitmapDrawable(bp);
			Bitmap bmp = bg.getBitmap();
			
			int primaryWidth = bmp.getWidth();
			int primaryHeight = bmp.getHeight();
			Matrix matrix = new Matrix();
			final float scaleWidth =Horizontal_scale;
            final float scaleHeight =Vertical_scale;
			matrix.postScale(scaleWidth, scaleHeight);
			Bitmap newBmp = Bitmap.createBitmap(bmp, 0, 0, primaryWidth, primaryHeight, matrix, true);
			draw_bg = new BitmapDrawable(newBmp);
					
			System.gc();
			
		}
    	
    	// A view already marked "true" was scaled on an earlier pass, so only the pending
    	// background is applied and its sizes stay as they are; scaling again would multiply them
    	// a second time. Applying the background casts the view to FrameLayout.
    	if(view.getTag(R.string.app_name)!=null&&view.getTag(R.string.app_name)=="true"){
			if(draw_bg!=null){
				
				((FrameLayout)view).setBackgroundDrawable(draw_bg); 
				// Marking the background as scaled stops later passes from stretching the bitmap
				// again.
				view.setTag(R.string.main_war_region_world_ok,"main_war_region_world_ok");
			}
			
			return;
			
		}
    	else{
    		
    		
    	  // Uses the same text-size conversion as resetLayoutParams.
    	  if(view instanceof TextView){
              TextView v=(TextView)view;
              v.setTextSize(getloacHorizontalpx((int)v.getTextSize())/ScreenAdaptation.getHorizontalScale());
          } 
    	  ViewGroup.LayoutParams params = view.getLayoutParams();
    	  // WindowManager.LayoutParams does not extend MarginLayoutParams, so window params get
    	  // their own branch. Their float margins are cast to int before scaling, and the params
    	  // are applied with setLayoutParams.
    	  if(params instanceof WindowManager.LayoutParams){
    		 
    		  
    		  params.height = getloacVerticalpx(params.height);
    	      
    	      params.width = getloacHorizontalpx(params.width);
    	      ((WindowManager.LayoutParams)params).horizontalMargin = getloacHorizontalpx((int)((WindowManager.LayoutParams)params).horizontalMargin);
    	      ((WindowManager.LayoutParams)params).verticalMargin = getloacVerticalpx((int)((WindowManager.LayoutParams)params).verticalMargin);
    	      view.setLayoutParams(params);
    	  }else{
    		  // All other params must exist and be MarginLayoutParams, or the cast or the field
    		  // access fails; they are edited in place.
    		  ViewGroup.MarginLayoutParams prms = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
    		  log(prms);
    		  prms.height = getloacVerticalpx(prms.height);
              
              prms.width = getloacHorizontalpx(prms.width);
              prms.leftMargin = getloacHorizontalpx(prms.leftMargin);
              prms.rightMargin = getloacHorizontalpx(prms.rightMargin);
              prms.topMargin = getloacVerticalpx(prms.topMargin);
              prms.bottomMargin = getloacVerticalpx(prms.bottomMargin);
              log(prms);
    	  }
    	
    	// Padding follows the same width and height rules; all four current values are read and
    	// then written back together.
    	int paddingLeft = getloacHorizontalpx(view.getPaddingLeft());
        int paddingRight = getloacHorizontalpx(view.getPaddingRight());
        int paddingTop = getloacVerticalpx(view.getPaddingTop());
        int paddingBottom = getloacVerticalpx(view.getPaddingBottom());
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        if(draw_bg!=null){
			
        	((FrameLayout)view).setBackgroundDrawable(draw_bg); 
        	view.setTag(R.string.main_war_region_world_ok,"main_war_region_world_ok");
		}
        
        // Marks the view as scaled; clearViewTag removes this marker.
        view.setTag(R.string.app_name,"true");
        
    	}
       
    }
    /**
     * 根据高的缩放比例得出实际/参考的高
     * <p/>
     * @param height
     * @return 返回高的大小
     */
    public static int clearloacVerticalpx(int height){
        // Reverses getloacVerticalpx by multiplying by 1.5 and dividing by the scale. Both
        // directions truncate, so a round trip can lose a pixel: at scale 2.25, 301 becomes 451
        // and then 300.
        if(height!=ViewGroup.LayoutParams.MATCH_PARENT&&height!=ViewGroup.LayoutParams.WRAP_CONTENT){
        	float hdip=height*REFER_DENSITY;
            height=(int)(hdip/Vertical_scale);
        }
        return height;
    }
    public static void clearViewAdaption(View view){
    	
    	
    	// Reverses size, margins and padding of this one view only. Text size, background,
    	// children and the app_name marker are left alone, so clearViewTag is still needed before
    	// the view can be scaled again. The params must be MarginLayoutParams.
    	ViewGroup.MarginLayoutParams prms = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
		  log(prms);
		  prms.height = clearloacVerticalpx(prms.height);
          
          prms.width = clearloacHorizontalpx(prms.width);
          prms.leftMargin = clearloacHorizontalpx(prms.leftMargin);
          prms.rightMargin = clearloacHorizontalpx(prms.rightMargin);
          prms.topMargin = clearloacVerticalpx(prms.topMargin);
          prms.bottomMargin = clearloacVerticalpx(prms.bottomMargin);
          view.setLayoutParams(prms);
          log(prms);
        int paddingLeft = clearloacHorizontalpx(view.getPaddingLeft());
        int paddingRight = clearloacHorizontalpx(view.getPaddingRight());
        int paddingTop = clearloacVerticalpx(view.getPaddingTop());
        int paddingBottom = clearloacVerticalpx(view.getPaddingBottom());
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
    /**
     * 根据高的缩放比例得出实际/参考的高
     * <p/>
     * @param height
     * @return 返回高的大小
     */
    public static int getloacVerticalpx(int height){
        // MATCH_PARENT and WRAP_CONTENT are negative flags and pass through unchanged. Any other
        // value is read as pixels at the reference density, turned into dip and multiplied by the
        // scale; example at scale 2.25: 300 becomes 200 dip, then 450.
        if(height!=ViewGroup.LayoutParams.MATCH_PARENT&&height!=ViewGroup.LayoutParams.WRAP_CONTENT){
        	float hdip=height/REFER_DENSITY;
            height=(int)(Vertical_scale*hdip);
        }
        return height;
    }
    
    /**
     * 根据高的缩放比例得出实际/参考的高
     * <p/>
     * @param height
     * @return 返回高的大小
     */
    public static int getloacFullVerticalpx(int height){
        // Same conversion, but with the unreduced full-screen height scale, so the result can
        // differ from getloacVerticalpx.
        if(height!=ViewGroup.LayoutParams.MATCH_PARENT&&height!=ViewGroup.LayoutParams.WRAP_CONTENT){
        	float hdip=height/REFER_DENSITY;
            height=(int)(Full_Screen_Vertical_scale*hdip);
        }
        return height;
    }
    
    /**
     * 根据宽的缩放比例得出实际/参考的宽
     * <p/>
     * @param width
     * @return 返回宽的大小
     */
    public static int getloacHorizontalpx(int width){
        // Same as the vertical form but with Horizontal_scale; because both scales are always
        // equal, widths and heights grow by the same factor.
        if(width!=ViewGroup.LayoutParams.MATCH_PARENT&&width!=ViewGroup.LayoutParams.WRAP_CONTENT){
         	float wdip=width/REFER_DENSITY;//将当前坐标系下的宽度转换为dp
           width=(int)(Horizontal_scale*wdip);//将坐标系是dp单位的转换为标准分辨度的px单位
        }
        return width;
    
     }
    
    /**
     * 根据宽的缩放比例得出实际/参考的宽
     * <p/>
     * @param width
     * @return 返回宽的大小
     */
    public static int getloacFullHorizontalpx(int width){
    	
        if(width!=ViewGroup.LayoutParams.MATCH_PARENT&&width!=ViewGroup.LayoutParams.WRAP_CONTENT){
        	float wdip=width/REFER_DENSITY;
            width=(int)(Full_Screen_Horizontal_scale*wdip);
        }
        return width;
    }
    
    
    /**
     * 根据宽的缩放比例得出实际/参考的宽
     * <p/>
     * @param width
     * @return 返回宽的大小
     */
    public static int clearloacHorizontalpx(int width){
        // Reverses getloacHorizontalpx, with the same possible one-pixel loss from truncation.
        if(width!=ViewGroup.LayoutParams.MATCH_PARENT&&width!=ViewGroup.LayoutParams.WRAP_CONTENT){
        	float wdip=width*REFER_DENSITY;
            width=(int)(wdip/Horizontal_scale);
        }
        return width;
    }
    public static int getloacverticalpxRaw(int height){
    	// Treats the input as dip: there is no division by 1.5 and no MATCH_PARENT or WRAP_CONTENT
    	// check, so pass only real sizes.
    	return (int)(height*Vertical_scale);
    } 
    public static int getlocaHorizonalpxRaw(int width){
    	return (int)(width*Horizontal_scale);
    }
    
    
    //判断是否需要适配
    public static boolean isViewGroup(View view){
    	//如果在tag中设置了no， 表示不需要适配
    	if(view.getTag(R.string.shepei_no)!=null&&view.getTag(R.string.shepei_no) == "no"){
    		
			return false;
		}
        // Subclasses of these three layouts also count; any other ViewGroup returns false and is
        // treated as a leaf.
        if(view instanceof LinearLayout || view instanceof RelativeLayout || view instanceof FrameLayout){
            return true;
        }
        return false;
    }

    /******************************************************************************************************************/
    /**
     * 获取高的缩放比例
     * <p/>
     * @return 返回高的缩放比例
     */
    public static float getVerticaScale(){
        return Vertical_scale;
    }
    /**
     * 获取宽的缩放比例
     * <p/>
     * @return 返回宽的缩放比例
     */
    public static float getHorizontalScale(){
        return Horizontal_scale;
    }
    /**
     * <p/>
     * 
     * @return 返回DisplayMetrics
     */
    public static DisplayMetrics getDisplayMetrics(){
        // Returns null until InitDisplayMetrics has run.
        return dm;
    }
    /******************************************************************************************************************/
    /**
     * <p/>
     *print log 
     * @param prms
     */
    public static void log(ViewGroup.MarginLayoutParams prms){
        LogOut.E("---------------------");
        LogOut.E("height\t"+prms.height);
        LogOut.E("width\t"+prms.width);
        LogOut.E("leftMargin\t"+prms.leftMargin);
        LogOut.E("rightMargin\t"+prms.rightMargin);
        LogOut.E("height\t"+prms.height);
        LogOut.E("topMargin\t"+prms.topMargin);
        LogOut.E("bottomMargin\t"+prms.bottomMargin);
        LogOut.E("---------------------");
    }
    /**
     * <p/>
     *set Standard_480x800
     * @param standard_480x800
     */
    public static void setStandard_480x800(boolean standard_480x800) {
		Standard_480x800 = standard_480x800;
	}
    
    /**
     * <p/>
     *is Standard_480x800
     */
	public static boolean isStandard_480x800() {
		return Standard_480x800;
	}
	
	 public static class LogOut{
	    	
	    	public static void E(String message){
	    		if(Config.DEBUG){
	    			Log.e("ScreenAdaptation", message);
	    		}
	    	}
	    }

}
