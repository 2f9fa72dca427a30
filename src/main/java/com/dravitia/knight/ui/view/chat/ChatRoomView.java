/*
 * Shows an in-game chat room with world, country, region, group and private tabs, polls the server
 * for new chat words and sends typed messages. The constructor starts a repeating handler task
 * that asks for words after currentChatId. Replies arrive in HandleMsgFromServer, which files each
 * word into per-category lists capped at 20, redraws the list for the active chatCategory and
 * passes the newest word to the main activity as a colored notice. onClick switches tabs, toggles
 * the category popup, asks for a private-chat target name and sends messages, whose results also
 * come back through HandleMsgFromServer. release stops the polling task.
 */
package com.dravitia.knight.ui.view.chat;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.KnightConst;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel.ChatWord;
import com.dravitia.knight.Net.TZModel.TZGetGameMainInfo;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.BaseView;
import com.dravitia.knight.ui.view.customview.DialogContainerFromXML;
import com.dravitia.knight.ui.view.region.InputDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

/**
 * The polling timer and every ConnectionTask use the handler from getHandlerObj, so timed
 * refreshes and server replies both go through that one handler.
 */
public class ChatRoomView extends BaseView implements View.OnClickListener {
	/**
	 * Self-rescheduling poll task; it is kept in a field so release can remove it from the
	 * handler.
	 */
	private Runnable runnable;
	private ScrollView scrollView;
	private RelativeLayout container;
	private ImageView worldBtn;
	private ImageView countryBtn;
	private ImageView regionBtn;
	private ImageView groupBtn;
	private ImageView privateBtn;
	private LinearLayout contentLinearLayout;
	private RelativeLayout chatCategoryChange;
	private TextView chatCategoryChangeText;
	private ImageView closeImg;
	private ImageView sendBtn;
	private RelativeLayout tanchuWorld;
	private RelativeLayout tanchuCountry;
	private RelativeLayout tanchuRegion;
	private RelativeLayout tanchuGroup;
	private RelativeLayout tanchuPrivate;
	private EditText contentEdit;
	private LinearLayout categoryDialog;
	/**
	 * True while the category popup (categoryDialog) is shown; the category text toggles it and
	 * every popup entry clears it.
	 */
	private boolean isCheck;
	/**
	 * Holds the ID of the newest word received, which the poll sends so the server can return only
	 * later words; it starts at 0.
	 */
	private int currentChatId;//当前聊天框id号
	private MainActivity mainActivity;
	
	/**
	 * Also picks the poll interval: the private-talk time when true, the other-talk time when
	 * false.
	 */
	private boolean isPrivateTalk;//是否私聊
	private String targetName;//私聊对象名
	
	/**
	 * Request arguments shared by the poll task and the send paths; sends replace it with a new
	 * Vector, and the poll task clears and refills whatever Vector it holds at that moment.
	 */
	private Vector<Object>params;

	/**
	 * Poll delay in milliseconds, recomputed on every poll run.
	 */
	private int refreshTime;

	/**
	 * Scratch clock values written by formatting, padded by change and read by updateChatContent
	 * for each row.
	 */
	private int hour;
	private int minute;
	private int second;
	/**
	 * Either "0" or "" so that single-digit clock parts print with two digits.
	 */
	private String hourFormat;
	private String minuteFormat;
	private String secondFormat;

	/**
	 * Active category code, matching ChatWord word types: 1 private, 2 world, 3 country, 4 region,
	 * 6 group; init sets 2.
	 */
	private int chatCategory;
	/**
	 * Newest received word, styled with a colored category prefix; lastButOneWord holds the word
	 * before it.
	 */
	private SpannableStringBuilder lastWord;
	private SpannableStringBuilder lastButOneWord;

	/**
	 * worldWords gets every word of types 1, 2, 3, 4 and 6, while each other list gets only its
	 * own type.
	 */
	private ArrayList<ChatWord> worldWords;
	private ArrayList<ChatWord> countryWords;
	private ArrayList<ChatWord> regionWords;
	private ArrayList<ChatWord> groupWords;
	private ArrayList<ChatWord> privateWords;

	private DialogContainerFromXML mDialogContainter;
	private ImageView posImg;
	private ImageView negImg;
	private EditText inputEdit;
	private String showName;
	@Override
	public void release() {
		worldBtn = null;
		countryBtn = null;
		regionBtn = null;
		groupBtn = null;
		privateBtn = null;
		contentLinearLayout = null;
		chatCategoryChange = null;
		chatCategoryChangeText = null;
		closeImg = null;
		sendBtn = null;
		tanchuWorld = null;
		tanchuCountry = null;
		tanchuRegion = null;
		tanchuGroup = null;
		tanchuPrivate = null;
		contentEdit = null;
		categoryDialog = null;
		mainActivity = null;
		params = null;
		worldWords = null;
		countryWords = null;
		regionWords = null;
		groupWords = null;
		privateWords = null;
		scrollView = null;
		mDialogContainter = null;
		posImg = null;
		negImg = null;
		inputEdit = null;
		this.getHandlerObj().removeCallbacks(runnable);
		runnable = null;
		super.release();
	}

	/**
	 * Any Context passed in must be a MainActivity, because the cast below throws otherwise.
	 */
	public ChatRoomView(Context aContext) {
		super(aContext, R.layout.chatroom);
		mainActivity = (MainActivity) aContext;
		init();

		//定时拉取新的聊天内容
		this.getHandlerObj().post(runnable = new Runnable() {
			public void run() {
				if (params.size() > 0) {
					params.removeAllElements();
				}
				params.add(currentChatId);
				// Game info gives the intervals in seconds; multiplying by 1000 gives handler
				// milliseconds, e.g. 5 becomes 5000.
				if(isPrivateTalk){
					refreshTime = DataManager.getGameInfo().getPrivateTalkTime()*1000;
				}else{
					refreshTime = DataManager.getGameInfo().getOtherTalkTime()*1000;
				}
				// A zero interval would repost the task at once in a tight loop, so 30 seconds is
				// used instead.
				if(refreshTime==0){
					refreshTime = 30000;
				}
				ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZGetChatWordsAction,params, ChatRoomView.this.getHandlerObj(),getContext(),true);
				connectionTask.excute();
				// The delay is computed anew each run, so switching to or from private talk
				// changes the next wait, not the one already queued.
				ChatRoomView.this.getHandlerObj().postDelayed(this,refreshTime);
			}
		});
	}

	/**
	 * Must run before any handler callback, since the poll task and HandleMsgFromServer use params
	 * and the word lists built here.
	 */
	private void init() {
		params = new Vector<Object>();
		worldWords = new ArrayList<ChatWord>();
		countryWords = new ArrayList<ChatWord>();
		regionWords = new ArrayList<ChatWord>();
		groupWords = new ArrayList<ChatWord>();
		privateWords = new ArrayList<ChatWord>();

		targetName ="";
		currentChatId = 0;
		chatCategory = 2;
		container = (RelativeLayout) mViewGroup.findViewById(R.id.container);
		scrollView = (ScrollView) mViewGroup.findViewById(R.id.chat_scroll);
		worldBtn = (ImageView) mViewGroup.findViewById(R.id.chat_world);
		countryBtn = (ImageView) mViewGroup.findViewById(R.id.chat_country);
		regionBtn = (ImageView) mViewGroup.findViewById(R.id.chat_region);
		groupBtn = (ImageView) mViewGroup.findViewById(R.id.chat_group);
		privateBtn = (ImageView) mViewGroup.findViewById(R.id.chat_private);
		contentLinearLayout = (LinearLayout) mViewGroup.findViewById(R.id.chatlinearlayout);
		chatCategoryChange = (RelativeLayout) mViewGroup.findViewById(R.id.chat_category_layout);
		chatCategoryChangeText = (TextView) mViewGroup.findViewById(R.id.chat_category_text);
		closeImg = (ImageView) mViewGroup.findViewById(R.id.chat_closeImg);
		sendBtn = (ImageView) mViewGroup.findViewById(R.id.chat_send);
		tanchuWorld = (RelativeLayout) mViewGroup.findViewById(R.id.tanchu_world);
		tanchuCountry = (RelativeLayout) mViewGroup.findViewById(R.id.tanchu_country);
		tanchuRegion = (RelativeLayout) mViewGroup.findViewById(R.id.tanchu_region);
		tanchuGroup = (RelativeLayout) mViewGroup.findViewById(R.id.tanchu_group);
		tanchuPrivate = (RelativeLayout) mViewGroup.findViewById(R.id.tanchu_private);
		contentEdit = (EditText) mViewGroup.findViewById(R.id.chat_content);
		// Chat messages are limited to 30 characters as they are typed.
		contentEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(30)});
		categoryDialog = (LinearLayout) mViewGroup.findViewById(R.id.chat_category_dialog);
		worldBtn.setOnClickListener(this);
		countryBtn.setOnClickListener(this);
		regionBtn.setOnClickListener(this);
		groupBtn.setOnClickListener(this);
		privateBtn.setOnClickListener(this);
		chatCategoryChange.setOnClickListener(this);
		closeImg.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		tanchuWorld.setOnClickListener(this);
		tanchuCountry.setOnClickListener(this);
		tanchuRegion.setOnClickListener(this);
		tanchuGroup.setOnClickListener(this);
		tanchuPrivate.setOnClickListener(this);
		// The category popup starts hidden, which matches isCheck starting false.
		categoryDialog.setVisibility(View.GONE);
		// Index 0 highlights the world tab, matching chatCategory 2 set above.
		setCurrentSelected(0);
	}

	@Override
	public void HandleMsgFromServer(Message msg) {
		switch (msg.what) {
		case ConnectionTask.TZGetChatWordsAction:{
			ArrayList<ChatWord> getChatWord = (ArrayList<ChatWord>) msg.obj;
			// An empty reply changes nothing, so currentChatId and the last-word fields stay as
			// they were.
			if (getChatWord.size()>0) {
				for (ChatWord chatWord : getChatWord) {
					switch (chatWord.getWordType()) {
					// Each non-world word goes into its own list and into worldWords, and both
					// lists are trimmed to 20 at once; word types outside 1, 2, 3, 4 and 6 are
					// dropped.
					case 1:{
						privateWords.add(chatWord);
						worldWords.add(chatWord);
						removeFirstChild(privateWords);
						removeFirstChild(worldWords);
						break;
					}
					case 3:{
						countryWords.add(chatWord);
						worldWords.add(chatWord);
						removeFirstChild(countryWords);
						removeFirstChild(worldWords);
						break;
					}
					case 4:{
						regionWords.add(chatWord);
						worldWords.add(chatWord);
						removeFirstChild(regionWords);
						removeFirstChild(worldWords);
						break;
					}
					case 6:{
						groupWords.add(chatWord);
						worldWords.add(chatWord);
						removeFirstChild(groupWords);
						removeFirstChild(worldWords);
						break;
					}
					case 2:{
						worldWords.add(chatWord);
						removeFirstChild(worldWords);
						break;
					}
					default:
						break;
					}
				}
				// Only the list for the active tab is redrawn; the other lists are updated in
				// memory and shown when their tab is picked.
				switch (chatCategory) {
				case 1:
					updateChatContent(privateWords);
					break;
				case 2:
					updateChatContent(worldWords);
					break;
				case 3:
					updateChatContent(countryWords);
					break;
				case 4:
					updateChatContent(regionWords);
					break;
				case 6:
					updateChatContent(groupWords);
					break;
				default:
					break;
				}
				// The newest word in the batch becomes the position sent with the next poll.
				currentChatId = getChatWord.get(getChatWord.size()-1).getWordID();
				// When a last-but-one word already exists it moves to the old last word; if the
				// batch has two or more words it is then replaced by the batch's second-to-last
				// word.
				if (this.getLastButOneWord()!=null) {
					setLastButOneWord(this.getLastWord());
				}
				ChatWord chatWord = getChatWord.get(getChatWord.size()-1);
				String word = getCategoryName(chatWord.getWordType()) + chatWord.getName() + ":" + chatWord.getContent();
				int startPos = 0;
				// Only the bracketed category prefix gets the category color, e.g. for a world
				// word the span covers just the "[...]" part before the sender name.
				int endPos = getCategoryName(chatWord.getWordType()).length();
				SpannableStringBuilder sb = new SpannableStringBuilder(word);
				int[] colorIntegers = getCategoryColor(chatWord.getWordType());
				ForegroundColorSpan lightBrownSpan = new ForegroundColorSpan(Color.rgb(colorIntegers[0], colorIntegers[1], colorIntegers[2]));
				sb.setSpan(lightBrownSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				this.setLastWord(sb);
				if (getChatWord.size()>1) {
					ChatWord chatWord2 = getChatWord.get(getChatWord.size()-2);
					String word2 = getCategoryName(chatWord2.getWordType()) + chatWord2.getName() + ":" + chatWord2.getContent();
					int startPos2 = 0;
					int endPos2 = getCategoryName(chatWord2.getWordType()).length();
					SpannableStringBuilder sb2 = new SpannableStringBuilder(word2);
					int[] colorIntegers2 = getCategoryColor(chatWord2.getWordType());
					ForegroundColorSpan lightBrownSpan2 = new ForegroundColorSpan(Color.rgb(colorIntegers2[0], colorIntegers2[1], colorIntegers2[2]));
					sb2.setSpan(lightBrownSpan2, startPos2, endPos2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					this.setLastButOneWord(sb2);
				}
				// Only the newest word of the batch is passed to the main activity's notice.
				mainActivity.chatNotice(sb);
			}
			break;
		}
		case ConnectionTask.TZSendChatAction:{
			boolean isSendSuccess = (Boolean) msg.obj;
			// Both outcomes clear the input box; only success triggers a refresh.
			if (isSendSuccess) {
				Toast.makeText(mContext, mContext.getString(R.string.send_chat_success), Toast.LENGTH_SHORT).show();
				contentEdit.setText("");
				// Private words are appended locally on send, so redrawing privateWords shows the
				// sent text; other categories fetch at once to get the server's copy.
				if (chatCategory==1) {
					updateChatContent(privateWords);
				}else{
					params = new Vector<Object>();
					params.add(currentChatId);
					new ConnectionTask(ConnectionTask.TZGetChatWordsAction,params, getHandlerObj(),getContext(),true).excute();
				}
			}else{
				Toast.makeText(mContext, mContext.getString(R.string.send_chat_fail), Toast.LENGTH_SHORT).show();
				contentEdit.setText("");
			}
			break;
		}
		default:
			break;
		}
	}
	
	public SpannableStringBuilder getLastWord() {
		return lastWord;
	}

	public void setLastWord(SpannableStringBuilder lastWord) {
		this.lastWord = lastWord;
	}

	public SpannableStringBuilder getLastButOneWord() {
		return lastButOneWord;
	}

	public void setLastButOneWord(SpannableStringBuilder lastButOneWord) {
		this.lastButOneWord = lastButOneWord;
	}

	/**
	 * Drops the oldest entries from the front until at most 20 remain, e.g. a list of 22 loses its
	 * first two words.
	 */
	private void removeFirstChild(ArrayList<ChatWord> chatWords){
		if (chatWords.size()>20) {
			while (chatWords.size() > 20) {
				chatWords.remove(0);
			}
		}
	}

	@Override
	public void UpDateView() {
		// Restores the chat background, which the close button swaps for another drawable before
		// leaving.
		container.setBackgroundResource(R.drawable.liaotian_bg01);
	}

	@Override
	public void onClick(View v) {
		String titleString = mContext.getString(R.string.chat_private);
		String pleaseStr = mContext.getString(R.string.input_name);
		// Each tab sets the highlight, redraws its list, shows its label in its category color and
		// sets chatCategory and isPrivateTalk, which the next poll uses.
		if (v == worldBtn) {
			setCurrentSelected(0);
			updateChatContent(worldWords);
			chatCategoryChangeText.setText(mContext.getString(R.string.chat_world));
			chatCategoryChangeText.setTextColor(Color.rgb(getCategoryColor(2)[0],getCategoryColor(2)[1],getCategoryColor(2)[2]));
			chatCategory = 2;
			isPrivateTalk = false;
		}
		if (v == countryBtn) {
			setCurrentSelected(1);
			updateChatContent(countryWords);
			chatCategoryChangeText.setText(mContext.getString(R.string.chat_country));
			chatCategoryChangeText.setTextColor(Color.rgb(getCategoryColor(3)[0],getCategoryColor(3)[1],getCategoryColor(3)[2]));
			chatCategory = 3;
			isPrivateTalk = false;
		}
		if (v == regionBtn) {
			setCurrentSelected(2);
			updateChatContent(regionWords);
			chatCategoryChangeText.setText(mContext.getString(R.string.chat_region));
			chatCategoryChangeText.setTextColor(Color.rgb(getCategoryColor(4)[0],getCategoryColor(4)[1],getCategoryColor(4)[2]));
			chatCategory = 4;
			isPrivateTalk = false;
		}
		if (v == groupBtn) {
			setCurrentSelected(3);
			updateChatContent(groupWords);
			chatCategoryChangeText.setText(mContext.getString(R.string.chat_group));
			chatCategoryChangeText.setTextColor(Color.rgb(getCategoryColor(6)[0],getCategoryColor(6)[1],getCategoryColor(6)[2]));
			chatCategory = 6;
			isPrivateTalk = false;
		}
		if (v == privateBtn) {
			setCurrentSelected(4);
			updateChatContent(privateWords);
			chatCategoryChangeText.setText(mContext.getString(R.string.chat_private));
			chatCategoryChangeText.setTextColor(Color.rgb(getCategoryColor(1)[0],getCategoryColor(1)[1],getCategoryColor(1)[2]));
			chatCategory = 1;
			// The private tab clears the target, so the next send asks for a name before sending.
			targetName="";
			isPrivateTalk = true;
		}
		if (v == chatCategoryChange) {
			if (isCheck) {
				categoryDialog.setVisibility(View.GONE);
				isCheck = false;
			}else{
				categoryDialog.setVisibility(View.VISIBLE);
				isCheck = true;
			}
		}
		if (v == closeImg) {
			mainActivity.ReturnToMainView();
			contentEdit.clearFocus();
			container.setBackgroundResource(R.drawable.upgrade);
		}
		// A private send needs a target: with none, the name dialog opens and the text stays in
		// the box; otherwise the text is sent with the target name.
		if (v == sendBtn) {
			if (chatCategory==1) {
				if (targetName.equals("")) {
					mDialogContainter = new DialogContainerFromXML(mainActivity,R.layout.inputdialog, R.id.input_dialog_parent);
					mDialogContainter.show();
					RelativeLayout parentView = (RelativeLayout)mDialogContainter.findViewById(R.id.input_dialog_parent);
					InputDialog inputDialog = new InputDialog(mContext, parentView,titleString,pleaseStr);
					negImg = (ImageView) inputDialog.getLayout().findViewById(KnightConst.SETCONTENTORFLAGNEGBTN);
					negImg.setOnClickListener(this);
					posImg = (ImageView) inputDialog.getLayout().findViewById(KnightConst.SETCONTENTORFLAGPOSBTN);
					posImg.setOnClickListener(this);
					inputEdit = (EditText) inputDialog.getLayout().findViewById(KnightConst.SETCONTENTORFLAGEDITTEXT_ID);
					// Target names are limited to 15 characters.
					inputEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15)});
				}else{
					if (String.valueOf(contentEdit.getText()).equals("")) {
						Toast.makeText(mContext, mContext.getString(R.string.input_content), Toast.LENGTH_SHORT).show();
					}else{
						params = new Vector<Object>();
						params.add(chatCategory);
						params.add(String.valueOf(contentEdit.getText()));
						params.add(targetName);
						ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZSendChatAction,params, ChatRoomView.this.getHandlerObj(),getContext());
						connectionTask.excute();

						// The sent private word is added locally with the player's name, type 1
						// and the current time in milliseconds, since polled words only reach
						// privateWords when the server returns them as type 1.
						ChatWord privateChatWord = new ChatWord();
						privateChatWord.setContent(String.valueOf(contentEdit.getText()));
						privateChatWord.setName(DataManager.getRoleInfo().getName());
						privateChatWord.setWordType(1);
						Date date = new Date();
						long d = date.getTime();
						privateChatWord.setData(d);
						privateWords.add(privateChatWord);
					}
				}
			}else{
				// Public sends carry only the category and the text, with no target.
				if (String.valueOf(contentEdit.getText()).equals("")) {
					Toast.makeText(mContext, mContext.getString(R.string.input_content), Toast.LENGTH_SHORT).show();
				}else{
					params = new Vector<Object>();
					params.add(chatCategory);
					params.add(String.valueOf(contentEdit.getText()));
					ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZSendChatAction,params, ChatRoomView.this.getHandlerObj(),getContext());
					connectionTask.excute();
				}


			}
		}
		// Popup entries do what the matching tab does and also hide the popup; the private entry
		// also opens the target-name dialog right away.
		if (v == tanchuWorld) {
			categoryDialog.setVisibility(View.GONE);
			isCheck = false;
			setCurrentSelected(0);
			updateChatContent(worldWords);
			chatCategoryChangeText.setText(mContext.getString(R.string.chat_world));
			chatCategoryChangeText.setTextColor(Color.rgb(getCategoryColor(2)[0],getCategoryColor(2)[1],getCategoryColor(2)[2]));
			chatCategory = 2;
			isPrivateTalk = false;
		}
		if (v == tanchuCountry) {
			categoryDialog.setVisibility(View.GONE);
			isCheck = false;
			setCurrentSelected(1);
			updateChatContent(countryWords);
			chatCategoryChangeText.setText(mContext.getString(R.string.chat_country));
			chatCategoryChangeText.setTextColor(Color.rgb(getCategoryColor(3)[0],getCategoryColor(3)[1],getCategoryColor(3)[2]));
			chatCategory = 3;
			isPrivateTalk = false;
		}
		if (v == tanchuRegion) {
			categoryDialog.setVisibility(View.GONE);
			isCheck = false;
			setCurrentSelected(2);
			updateChatContent(regionWords);
			chatCategoryChangeText.setText(mContext.getString(R.string.chat_region));
			chatCategoryChangeText.setTextColor(Color.rgb(getCategoryColor(4)[0],getCategoryColor(4)[1],getCategoryColor(4)[2]));
			chatCategory = 4;
			isPrivateTalk = false;
		}
		if (v == tanchuGroup) {
			categoryDialog.setVisibility(View.GONE);
			isCheck = false;
			setCurrentSelected(3);
			updateChatContent(groupWords);
			chatCategoryChangeText.setText(mContext.getString(R.string.chat_group));
			chatCategoryChangeText.setTextColor(Color.rgb(getCategoryColor(6)[0],getCategoryColor(6)[1],getCategoryColor(6)[2]));
			chatCategory = 6;
			isPrivateTalk = false;
		}
		if (v == tanchuPrivate) {
			categoryDialog.setVisibility(View.GONE);
			isCheck = false;
			setCurrentSelected(4);
			updateChatContent(privateWords);
			chatCategoryChangeText.setText(mContext.getString(R.string.chat_private));
			chatCategoryChangeText.setTextColor(Color.rgb(getCategoryColor(1)[0],getCategoryColor(1)[1],getCategoryColor(1)[2]));
			chatCategory = 1;
			isPrivateTalk = true;
			targetName="";
			mDialogContainter = new DialogContainerFromXML(mainActivity,R.layout.inputdialog, R.id.input_dialog_parent);
			mDialogContainter.show();
			RelativeLayout parentView = (RelativeLayout)mDialogContainter.findViewById(R.id.input_dialog_parent);
			InputDialog inputDialog = new InputDialog(mContext, parentView,titleString,pleaseStr);
			negImg = (ImageView) inputDialog.getLayout().findViewById(KnightConst.SETCONTENTORFLAGNEGBTN);
			negImg.setOnClickListener(this);
			posImg = (ImageView) inputDialog.getLayout().findViewById(KnightConst.SETCONTENTORFLAGPOSBTN);
			posImg.setOnClickListener(this);
			inputEdit = (EditText) inputDialog.getLayout().findViewById(KnightConst.SETCONTENTORFLAGEDITTEXT_ID);
			inputEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15)});
		}
		if (v==negImg) {
			mDialogContainter.dismiss();
		}
		// With no target yet, the confirm button stores the typed name as target; with a target
		// already set, it sends the current message to it.
		if (v==posImg) {
			if (targetName.equals("")) {
				targetName = String.valueOf(inputEdit.getText());
				// Long names are cut for the label, e.g. "Alexander" shows as "Ale..."; targetName
				// keeps the full name.
				if (targetName.length()>3) {
					showName = targetName.substring(0, 3) + "...";
				}else{
					showName = targetName;
				}
				chatCategoryChangeText.setText(showName);
				mDialogContainter.dismiss();
			}else{
				params = new Vector<Object>();
				params.add(chatCategory);
				params.add(String.valueOf(contentEdit.getText()));
				params.add(targetName);
				ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZSendChatAction,params, ChatRoomView.this.getHandlerObj(),getContext());
				connectionTask.excute();
			}
		}
		// Within this class, the chat rows built by updateChatContent are the LinearLayouts given
		// this listener; a row's tag is its sender name, so tapping it starts a private chat with
		// that sender.
		if (v instanceof LinearLayout) {
			targetName = (String) v.getTag();
			if (targetName.length()>3) {
				showName = targetName.substring(0, 3) + "...";
			}else{
				showName = targetName;
			}
			setCurrentSelected(4);
			updateChatContent(privateWords);
			chatCategoryChangeText.setText(showName);
			chatCategory = 1;
			isPrivateTalk = true;
		}
	}

	/**
	 * Index 0 to 4 highlights world, country, region, group or private and clears the others; any
	 * other index leaves the highlights unchanged.
	 */
	private void setCurrentSelected(int index) {
		switch (index) {
		case 0:
			worldBtn.setSelected(true);
			countryBtn.setSelected(false);
			regionBtn.setSelected(false);
			groupBtn.setSelected(false);
			privateBtn.setSelected(false);
			break;
		case 1:
			worldBtn.setSelected(false);
			countryBtn.setSelected(true);
			regionBtn.setSelected(false);
			groupBtn.setSelected(false);
			privateBtn.setSelected(false);
			break;
		case 2:
			worldBtn.setSelected(false);
			countryBtn.setSelected(false);
			regionBtn.setSelected(true);
			groupBtn.setSelected(false);
			privateBtn.setSelected(false);
			break;
		case 3:
			worldBtn.setSelected(false);
			countryBtn.setSelected(false);
			regionBtn.setSelected(false);
			groupBtn.setSelected(true);
			privateBtn.setSelected(false);
			break;
		case 4:
			worldBtn.setSelected(false);
			countryBtn.setSelected(false);
			regionBtn.setSelected(false);
			groupBtn.setSelected(false);
			privateBtn.setSelected(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the whole list: each row stacks a category and time line, a "name:content" line and
	 * a divider image.
	 */
	private void updateChatContent(ArrayList<ChatWord> chatWords) {
		if (this.contentLinearLayout.getChildCount()>0) {
			this.contentLinearLayout.removeAllViews();
		}
		for (ChatWord chatWord : chatWords) {
			LinearLayout linearLayout = new LinearLayout(mContext);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setLayoutParams(layoutParams);

			LinearLayout categoryAndTimelinearLayout = new LinearLayout(mContext);
			LinearLayout.LayoutParams categoryAndTimelayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			categoryAndTimelinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			categoryAndTimelinearLayout.setLayoutParams(categoryAndTimelayoutParams);

			TextView categoryText = new TextView(mContext);
			int[] color = getCategoryColor(chatWord.getWordType());
			categoryText.setTextColor(Color.rgb(color[0], color[1], color[2]));
			TextView timeText = new TextView(mContext);
			// Word times are in milliseconds, so dividing by 1000 gives seconds for formatting;
			// change must run after it because it reads the values formatting sets.
			formatting(chatWord.getData()/1000);
			change();
			timeText.setTextColor(mContext.getResources().getColor(R.color.gold));
			categoryText.setText(getCategoryName(chatWord.getWordType()) + "      ");
			timeText.setText(hourFormat + hour + ":" + minuteFormat + minute + ":" + secondFormat + second);
			categoryAndTimelinearLayout.addView(categoryText);
			categoryAndTimelinearLayout.addView(timeText);
			linearLayout.addView(categoryAndTimelinearLayout);

			TextView playerNameAndContentText = new TextView(mContext);
			// The player's own words are drawn in green and others' words in blue.
			if (chatWord.getName().equals(TZGetGameMainInfo.getInstance().getRoleInfo().getName())) {
				playerNameAndContentText.setTextColor(Color.rgb(78, 99, 20));
			}else{
				playerNameAndContentText.setTextColor(Color.rgb(47, 104, 150));
			}
			playerNameAndContentText.setText(chatWord.getName() + ":" +chatWord.getContent());
			linearLayout.addView(playerNameAndContentText);

			ImageView imageView = new ImageView(mContext);
			imageView.setImageResource(R.drawable.liaotian_line);
			LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			imageViewParams.gravity = Gravity.CENTER_HORIZONTAL;
			imageView.setLayoutParams(imageViewParams);
			linearLayout.addView(imageView);
			// The tag and listener let onClick open a private chat with this row's sender.
			linearLayout.setTag(chatWord.getName());
			linearLayout.setOnClickListener(this);
			contentLinearLayout.addView(linearLayout);
		}
		// Scrolling is posted so it runs after the new rows are laid out and contentLinearLayout
		// has its final bottom.
		this.scrollView.post(new Runnable() {
		   public void run() {
		      scrollView.scrollTo(0, contentLinearLayout.getBottom());
		   }
		});
		this.scrollView.postInvalidate();
		this.scrollView.setFocusable(false);
	}


	/**
	 * Sets each padding prefix to "0" for values under 10, e.g. minute 2 prints as "02".
	 */
	private void change(){
		hourFormat = "";
		minuteFormat = "";
		secondFormat = "";
		if(hour < 10) hourFormat = "0";
		if(minute < 10) minuteFormat = "0";
		if(second < 10) secondFormat = "0";
	}

	/**
	 * Turns seconds since the epoch into a UTC+8 time of day, e.g. time 3723 gives hour 1, minute
	 * 62 - 60 = 2, second 3723 - 3720 = 3, then hour (1 + 8) % 24 = 9, shown as 09:02:03.
	 */
	private void formatting(long time){
		hour = (int)(time/3600);
		minute =(int)(time/60 - hour * 60);
		second =(int)(time - time/60 * 60);

		// The 8-hour shift comes after minute is computed, since minute subtracts the unshifted
		// total hours.
		hour = (hour +8)%24;
	}

	/**
	 * Returns a new RGB triple for a word type; any type other than 1, 2, 3, 4 and 6 gets white.
	 */
	private int[] getCategoryColor(int index){
		int[] color = new int[3];
		switch (index) {
		case 1:{
			color[0] = 52;
			color[1] = 118;
			color[2] = 239;
			break;
		}
		case 2:{
			color[0] = 163;
			color[1] = 57;
			color[2] = 25;
			break;
		}
		case 3:{
			color[0] = 44;
			color[1] = 146;
			color[2] = 17;
			break;
		}
		case 4:{
			color[0] = 39;
			color[1] = 39;
			color[2] = 193;
			break;
		}
		case 6:{
			color[0] = 171;
			color[1] = 27;
			color[2] = 169;
			break;
		}
		default:
			color[0] = 255;
			color[1] = 255;
			color[2] = 255;
			break;
		}
		return color;
	}

	/**
	 * Returns the bracketed label for word types 1, 2, 3, 4 and 6 and null for any other type.
	 */
	private String getCategoryName(int index){
		String categoryName = null;
		switch (index) {
		case 1:{
			categoryName = "[" + mContext.getString(R.string.chat_private) + "]";
			break;
		}
		case 2:{
			categoryName = "[" + mContext.getString(R.string.chat_world) + "]";
			break;
		}
		case 3:{
			categoryName = "[" + mContext.getString(R.string.chat_country) + "]";
			break;
		}
		case 4:{
			categoryName = "[" + mContext.getString(R.string.chat_region) + "]";
			break;
		}
		case 6:{
			categoryName = "[" + mContext.getString(R.string.chat_group) + "]";
			break;
		}
		default:
			break;
		}
		return categoryName;
	}

}
