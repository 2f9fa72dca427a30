/*
 * Shows countdown entries, each as an icon, a CountDownView label and a clear button. The first
 * getView call records the parent and inflates one view per entry into mViewList. Every later call
 * returns the stored view for that position, and convertView is never used. changeData stops the
 * old countdowns, drops the stored views and builds new ones for the new list. A clear click or an
 * expired countdown is reported to the registered listener with the entry's cdtype, which is read
 * back from the view's tag.
 */
package com.dravitia.knight.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.ui.view.customview.CountDownView;

import java.util.ArrayList;
import java.util.LinkedList;

public class CdInfoListAdapter extends BaseAdapter {

	/**
	 * cdtype also picks the display mode in initView: below 100 with nonzero cdtime counts down,
	 * below 100 with zero cdtime shows static text, and 100 or above only sets plain text.
	 * textColor defaults to opaque white.
	 */
	public static class cdinfo {
		public int cdtype = 0;
		public int imageresid = 0;
		public String text = "";
		public long cdtime = 0;
		public int textColor = 0xffffffff;
		public cdinfo(int type, int imageResId, String text, long time) {
			this.cdtype = type;
			this.text = text;
			this.cdtime = time;
			this.imageresid = imageResId;
		}
	}
	private clearListener mClearListener = null;
	private cdTimeupListener mcdTimeupListener = null;
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private ArrayList<cdinfo> mData = null;
	private LinkedList<View> mViewList = new LinkedList<View>();
	private ViewGroup mViewGroup = null;

	/**
	 * The tag is the Integer cdtype set in initView, so the callback receives the entry type, not
	 * its list position.
	 */
	private View.OnClickListener mImageViewListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (mClearListener != null) {
				mClearListener.clear((Integer)(v.getTag()));
			}
		};
	};

	/**
	 * Like the click listener, this forwards the cdtype tag of the CountDownView whose time ran
	 * out.
	 */
	private CountDownView.CDtimeUpListener cdtimeuplistener = new CountDownView.CDtimeUpListener() {
		@Override
		public void timeUp(View v) {
			if (mcdTimeupListener != null) {
				mcdTimeupListener.timeUp((Integer)(v.getTag()));
			}
		}
	};

	public interface clearListener {
		void clear(int cdInfoType);
	}

	public interface cdTimeupListener {
		void timeUp(int cdInfoType);
	}

	public CdInfoListAdapter(Context context, ArrayList<cdinfo> data) {
		mContext = context;
		mData = data;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setClearListener(clearListener l) {
		mClearListener = l;
	}
	
	public void setcdTimeupListener(cdTimeupListener l) {
		mcdTimeupListener = l;
	}

	/**
	 * Each old view's CountDownView gets StopTimeCountDownWhileNotShow(true) before the views are
	 * dropped. Because mViewList is then empty, createViewList inflates fresh views whenever a
	 * parent is known and the new list is non-empty. If getView has never run, nothing is built
	 * until it does.
	 */
	public void changeData(ArrayList<cdinfo> data) {
		mData = data;
		int imax = mViewList.size();
		for(int i = 0; i < imax; i++) {
			View view = mViewList.get(i);
			CountDownView sv = (CountDownView)view.findViewById(R.id.cdinfo_text);
			sv.StopTimeCountDownWhileNotShow(true);
		}
		mViewList.clear();
		createViewList();
		notifyDataSetChanged();
	}
	
	public ArrayList<cdinfo> getData() {
		return mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Position must be below mViewList's size; views exist only after the first call has supplied
	 * a parent.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mViewGroup == null) {
			mViewGroup = parent;
			createViewList();
		}
		return mViewList.get(position);
	}

	/**
	 * Views are rebuilt only when there are fewer stored views than entries; otherwise the
	 * existing ones are rebound in place. Example: 3 stored views and 5 entries clears them all
	 * and inflates 5 new ones.
	 */
	private void createViewList() {
		if (mViewGroup != null) {
			if (mViewList.size() < mData.size()) {
				mViewList.clear();
				int imax = mData.size();
				for (int i = 0; i < imax; i++) {
					mViewList.add(createViewFromResource(i, mViewGroup));
				}	
			} else {
				refreshInfo();
			}
		}
	}

	private View createViewFromResource(int position, ViewGroup parent) {
		View v;
		v = mInflater.inflate(R.layout.cdinfo_item, parent, false);
		initView(v, position);
		return v;
	}
	
	private void refreshInfo() {
		int imax = mViewList.size();
		for (int i = 0; i < imax; i++) {
			initView(mViewList.get(i), i);
		}	
	}

	/**
	 * Example: cdtype 5 with cdtime 0 shows static text and hides the clear button. cdtype 5 with
	 * cdtime 3000 sets a head string and time, restarts the countdown and shows the clear button.
	 * cdtype 120 only sets the text.
	 */
	private void initView(View v , int position) {
		cdinfo info = mData.get(position);
		final ImageView image = (ImageView)v.findViewById(R.id.cdinfo_image);
		image.setBackgroundResource(info.imageresid);
		CountDownView text = (CountDownView)v.findViewById(R.id.cdinfo_text);
		ImageView im = (ImageView)v.findViewById(R.id.cdinfo_clear);
		if (info.cdtime == 0) {
			if (info.cdtype < 100) {
				text.setText(info.text);
				text.setTextColor(info.textColor);
				im.setVisibility(View.INVISIBLE);
			} else if (info.cdtype >= 100) {
				text.setText(info.text);
			}
		} else {
			if (info.cdtype < 100) {
				text.setHeadStr(info.text);
				text.setTime(info.cdtime);
				text.StopTimeCountDownWhileNotShow(false);
				text.setTextColor(info.textColor);
				
				im.setVisibility(View.VISIBLE);
			} else if (info.cdtype >= 100) {
				text.setText(info.text);
			}
		}
		// Types 20 and 21 never show the clear button, overriding the choice made above even while
		// a countdown runs.
		if (info.cdtype == 20 || info.cdtype == 21) {
			im.setVisibility(View.INVISIBLE);
		}
		// Both tags carry cdtype, which the two forwarding listeners read.
		text.setTag(info.cdtype);
		text.setCDtimeUpListener(cdtimeuplistener);
		im.setOnClickListener(mImageViewListener);
		im.setTag(info.cdtype);
	}
}
