/*
 * Lets the user enter a numeric game ID and pick one of two server ports, logs in against the game
 * server, then fetches the main game info and opens MainActivity. The click listener builds a
 * "uid;port" string that login() parses into a signed GSGameInfo kept in DataManager.
 * ConnectionTask reports each result back through mhander, which chains the second request and the
 * screen change. The isloading flag ignores further clicks while a login is under way.
 */
package com.dravitia.knight.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Core.Config;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.GleeModel.BaseModel;
import com.dravitia.knight.Net.GleeModel.GSLoginAction;
import com.dravitia.knight.Net.TZModel.TZGetGameMainInfo;
import com.dravitia.knight.Util.MD5;

import java.util.Date;
import java.util.Vector;

public class Login extends Activity{
	private Button loginBtn;
	private EditText userId;
	private String loginStr = null;
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	/**
	 * Set once login() returns without throwing, and cleared again when a login attempt fails.
	 */
	private boolean isloading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		userId = (EditText)findViewById(R.id.userId);
		radioButton1 = (RadioButton)findViewById(R.id.ceshi);
		radioButton2 = (RadioButton)findViewById(R.id.zhengshi);
		loginBtn = (Button)findViewById(R.id.loginBtn);
		DBManager.initDB(this);
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isloading)
				{
					String uid = userId.getText().toString();
					String port = "";
					// The checked radio button picks the port, so an ID of 42 with radioButton1
					// checked gives loginStr "42;12080".
					if(radioButton1.isChecked())
					{
						port = "12080";
					}else if (radioButton2.isChecked()) {
						port = "13080";
					}
					loginStr = uid + ";" + port;
					try
					{
						// login() parses the ID with Integer.valueOf, so a non-numeric ID throws
						// NumberFormatException before isloading is set.
						login();
						isloading = true;
					}catch (NumberFormatException e) {
						isloading = false;
					}
				}
			}
		});
	}

	private void login(){
		GSLoginAction  loginAction = new GSLoginAction();
		BaseModel.GSGameInfo gameInfo = new BaseModel.GSGameInfo();
		// An empty ID field skips parsing and falls back to game ID 53 on port 13080.
		if(userId.getText().toString().length() !=  0)
		{
			int uid = Integer.valueOf(loginStr.split(";")[0]);
			String port = loginStr.split(";")[1];
			if(port.equals("12080"))
			{
				gameInfo.setGameID(uid);
				gameInfo.setGameUrl("http://"+Config.SERVER_HOST+":"+port+"/TZGameServer/");
			}else {
				gameInfo.setGameID(uid);
				gameInfo.setGameUrl("http://"+Config.SERVER_HOST+":"+port+"/TZGameServer/");
			}
				
		}else {
			gameInfo.setGameID(53);
			gameInfo.setGameUrl("http://"+Config.SERVER_HOST+":13080/TZGameServer/");
		}
		Date date = new Date();
		gameInfo.setTimeSpan(date.getTime());
		// The valid code is the MD5 of the game ID, the millisecond timestamp and a fixed suffix
		// joined as text, so ID 42 at time 1000 hashes "421000" followed by the suffix.
		gameInfo.setValidCode(MD5.GetMD5(gameInfo.getGameID()+""+gameInfo.getTimeSpan() +
				"SECRET_SALT"));
		loginAction.setGame(gameInfo);
		DataManager.setGameInfo(gameInfo);
		// The request arguments are read back from DataManager in the order ID, timestamp, valid
		// code.
		Vector<Object> vector = new Vector<Object>();
		vector.add(DataManager.getGameInfo().getGameID());
		vector.add(DataManager.getGameInfo().getTimeSpan());
		vector.add(DataManager.getGameInfo().getValidCode());
		ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZLoginAction, vector, mhander, this, true);
		connectionTask.excute();
	}
	
	private Handler mhander = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			switch (what) {
			case ConnectionTask.TZLoginAction:
			{
			    int loginState = (Integer) msg.obj;
		         // Only state 2000 goes on to the main-info request; any other value, including
		         // zero or a negative one, re-enables the button.
		         if(loginState > 0)
		         {
		        	 if(loginState == 2000)
		        	 {
		        		 getGameInfo();
		        	 }else{
		        		 isloading = false;
		        	 }
		         }else{
		        	 isloading = false;
		         }
			}
			break;
			
			case ConnectionTask.TZGetGameMainInfoAction:
			{
				getgameMainInfoOk((TZGetGameMainInfo)msg.obj);
			}
			break;
			}
			super.handleMessage(msg);
		};
	};
	
	private void getGameInfo(){
		// This request sends no arguments and, unlike the login request, uses the four-argument
		// constructor.
		ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZGetGameMainInfoAction, null, mhander, this);
		connectionTask.excute();
	}
	
	private void getgameMainInfoOk(TZGetGameMainInfo gameMainInfo){
		// The main info is stored in DataManager before MainActivity is started.
		DataManager.setGameMainInfo(gameMainInfo);
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
	}
}
