/*
 * Inflates a clickable building tile, made of an image and a stroked title, and reports each tap
 * to the listener given at construction, passing the stored building id and image id. Callers
 * place the view returned by getView on screen. They change its caption with SetTitle and play a
 * frame-by-frame upgrade animation over the image with showUpgradeAnim. All three methods look up
 * children in the same inflated layout.
 */
package com.dravitia.knight.ui.view.maincity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.ui.view.customview.StrokeText;

public class BuildingView {

	
	/**
	 * Callback for a tap on the tile. It receives the building id current at click time and the
	 * image resource id passed to the constructor.
	 */
	public interface BuildingClickListener{
		abstract void buildingOnClick(int BuildId,int BuildImageId);
	}
	
	private RelativeLayout mRelativeLayout = null;
	private int mBuildingId = 0;
	private int mBuildImageId = 0;
	private BuildingClickListener mBuildingClickListener = null;
	
	@SuppressWarnings("deprecation")
	public BuildingView(Context context,int bid,int imageid,String title ,BuildingClickListener listener){
		LayoutInflater inflater;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRelativeLayout = (RelativeLayout)inflater.inflate(R.layout.building_view, null);
		setBuildingId(bid);
		this.mBuildImageId = imageid;
		mBuildingClickListener = listener;
		// getBuildingId is read when the tap happens, so a later setBuildingId changes the id the
		// listener receives.
		mRelativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mBuildingClickListener!=null){
					mBuildingClickListener.buildingOnClick(getBuildingId(),mBuildImageId);
				}
			}
		});
		
		ImageView buildImageView = (ImageView)mRelativeLayout.findViewById(R.id.building_image);
		StrokeText titleView = (StrokeText)mRelativeLayout.findViewById(R.id.building_title);
		buildImageView.setBackgroundResource(imageid);
		titleView.setText(title);
		titleView.setTextSize(18);
		// this building places its title differently
		if(bid==100008){
			RelativeLayout.LayoutParams lps=new RelativeLayout.LayoutParams 
				(60,20);
				lps.leftMargin=12;
				lps.topMargin=10;
				titleView.setLayoutParams(lps);
		}
	}
	
	public View getView(){
		return mRelativeLayout;
	}
	
	/**
	 * The overlay is sized to the building image's current width and height. These are only
	 * nonzero once the layout has been laid out, so this is meant for a tile already on screen.
	 */
	public void showUpgradeAnim(Context context){
		ImageView buildAnimView = (ImageView)mRelativeLayout.findViewById(R.id.building_anim);
		buildAnimView.clearAnimation();
		buildAnimView.setBackgroundResource(R.drawable.upgrade);
		ImageView iv=(ImageView)mRelativeLayout.findViewById(R.id.building_image);
		FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(iv.getWidth(),iv.getHeight());
		buildAnimView.setLayoutParams(lParams);
		// This background replaces the one set above. The cast below needs this resource to be an
		// animation-list, since getBackground must then return an AnimationDrawable.
		buildAnimView.setBackgroundResource(R.anim.building_upgrade);
		AnimationDrawable frameAnimation =   
			    (AnimationDrawable) buildAnimView.getBackground();  	    
		frameAnimation.start();
		
	}
	
	public void SetTitle(String title){
		StrokeText titleView = (StrokeText)mRelativeLayout.findViewById(R.id.building_title);
		titleView.setText(title);
	}

	public int getBuildingId() {
		return mBuildingId;
	}

	public void setBuildingId(int mBuildingId) {
		this.mBuildingId = mBuildingId;
	}
	
	
}
