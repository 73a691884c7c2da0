/*
 * Shows and edits the signed-in user's account profile, reached from a free-code purchase flow.
 * init copies the Users object from the "userSet" extra into string fields, and setViewData fills
 * each row, falling back to blank or "保密" for absent values. Tapping a row does one of three
 * things: it opens ModifyAccountActivity with title, hint and current-value extras, it picks a
 * photo through SelectPicActivity, or it edits sex and age in place. Sex and age are posted as a
 * form by modifySex, whose callback hands the result to sexHandler; a picked photo is uploaded by
 * uploadFace, and userBack and imgHandler refresh the avatar. Every exit goes through
 * backActivity, which reopens FreeCodesActivity with the current user.
 */
package com.fenmebex.kangxulaile.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.finddoctor.DoctorItemActivity;
import com.fenmebex.kangxulaile.my.MeFragment;
import com.fenmebex.kangxulaile.my.ModifyAccountActivity;
import com.fenmebex.kangxulaile.my.MyActivity;
import com.fenmebex.kangxulaile.my.SelectPicActivity;
import com.fenmebex.kangxulaile.wheel.ScreenInfo;
import com.fenmebex.kangxulaile.wheel.WheelMain;
import com.fenmebex.util.HttpsRequestMethod;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.ViewAnimation;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.RoundImageView;
import com.fenmebex.view.SexSelectPicPopupWindow;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * setOnClick passes this activity as the click listener, so BaseActivity must implement
 * View.OnClickListener; widgetClick and initWidget are its overrides.
 */
public class FreeAccountPerfectActivity extends BaseActivity {
	private TextView tvninckname,tvphonenum,tvemail,tvnums,tvrealname;
	private RoundImageView imgface;
	private ImageView realNameImageView,phoneImageView,numsImageView;
	private Context context;
	private Button pickPhotoBtn,takePhotoBtn,cancelBtn;
	private Users loginUser;
	/**
	 * Static, so it is shared by every instance. init overwrites it from the launching extras, and
	 * modifyUserBack overwrites it with the server's reply.
	 */
	public static Users login;
	/**
	 * String copies of the user's fields. Both Java null and the literal text "null" count as
	 * absent throughout.
	 */
	private String realname, nickname,age,sex,bornday,phonenum,email,username,img;
	private Bitmap bitmapimg;
	private RelativeLayout relface, relphonenum,relnickname;
	/**
	 * Request code used by the face row and matched in onActivityResult.
	 */
	public static final int TO_SELECT_PHOTO = 3;
	private String picPath;// 选择本地照片的路径
	private String picImgPath;
	private Message message;
	private String face,faceimg;
	private Uri photoUri;
	private Intent lastIntent;
	private Button butback,butback_img,butback_tv;
	private TextView saveTextView;
	private TextView sub_back, sub_title;
	private RelativeLayout relsex, relbornday,ageReLayout,sexReLayout,realnameReLayout,emailLayout;
	private TextView sexTextView,ageTextView,emailTextView;
	private List <NameValuePair> nameViewPairs;
	private static String requestURL = HttpsRequestMethod.baseUrl + "changeuserinfo";
	private int info_state;
	WheelMain wheelMain;	
	SexSelectPicPopupWindow menuWindow; //选择性别弹出layout
	/**
	 * Passed to WheelMain when the age dialog is built.
	 */
	private boolean hasTime = true;
	private LinearLayout dialogLayout;
	private PreferenceUitl mPreferenceUitl = null;
	public static Bitmap bitmap;
	private int leftPosition=0;
	private String modify_flag="";
	/**
	 * init always sets this to 5, so by the time backActivity can run it takes the branch that
	 * sends login.
	 */
	private int temp=-1;
	/**
	 * Draws bitmapimg on the avatar for any message it receives.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			imgface.setImageBitmap(bitmapimg);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myset);
		initWidget();
		init();
		setOnClick();

	}

	private void init() {

		context = this;
		mPreferenceUitl=PreferenceUitl.getInstance(this);
		// Read with a default of 0 when the key was never stored.
		info_state=mPreferenceUitl.getInt("info_state", 0);
		// Adds this activity to the app-wide list kept by SysApplication.
		SysApplication.getInstance().addActivity(this);
		temp=5;
		butback_tv.setText("抢购列表");
		sub_title.setText("我的账户");
		// Stores two fixed marker strings in preferences before reading the extras.
		mPreferenceUitl.saveString("search_perfect_flag","search_perfect");
		mPreferenceUitl.saveString("modify","freecodes");
		Intent intent = getIntent();
		// getExtras returns the launching bundle; the profile is expected under "userSet".
		final Bundle bundle = intent.getExtras();
		login=new Users();
		// The Users created just above is replaced at once. If the cast yields null, the check
		// below leaves every row as the layout defines it.
		login = (Users) bundle.getSerializable("userSet");
	     if(login!=null){
			face = login.getFace();
			nickname = login.getNickname();
			sex = login.getSex();
			bornday = login.getBirthdate();
			phonenum = login.getPhone();
			realname = login.getRealname();
			tvninckname.setText(nickname);
			email = login.getEmail();
			// Concatenation turns the age into text. An age of 0 becomes "0", which setViewData
			// shows as blank.
			age=login.getAge()+"";
			mPreferenceUitl.saveString("nickname",login.getNickname() );
			setViewData();
}
	}
	private void setViewData(){
		// Example: a phone of "null" from the server shows an empty row instead of the word null.
		if (phonenum != null&&!"null".equals(phonenum)) {
			tvphonenum.setText(phonenum);
		}else {
			tvphonenum.setText("");
		}
		
		if (nickname != null&&!"null".equals(nickname)) {
			tvninckname.setText(nickname);
		}else {
			tvninckname.setText("");
		}
		if (email != null&&!"null".equals(email)) {
			emailTextView.setText(email);
		}else {
			emailTextView.setText("");
		}
		// Age counts as set only if it is non-empty and not "0". So "25" is shown, while "0" and
		// "" both leave the row blank.
		if (!Utility.isStrNull(age)&&!"0".equals(age)) {
			ageTextView.setText(age+ "");
		}else {
			ageTextView.setText("");
		}
		if (sex != null&&!"null".equals(sex)) {
			sexTextView.setText(sex + "");
		}else {
			// The placeholder "保密" is also what itemsOnClick checks to decide whether to post sex.
			sexTextView.setText("保密");
		}
		if (realname != null&&!"null".equals(realname)) {
			tvrealname.setText(realname);
		}else {
			tvrealname.setText("");
		}
		// The avatar comes from the "userface" preference that imgHandler saves, not from
		// login.getFace().
		img=mPreferenceUitl.getString("userface", "");
		if (img!=null&&!"null".equals(img)&&!"".equals(img)) {
			if (img.startsWith("https://")||img.startsWith("http://")) {
				ImageLoader.getInstance().displayImage(img,
						imgface,MyApplication.options);
			}else {
				ImageLoader.getInstance().displayImage("http://api.healthshop.example/" + img,
						imgface,MyApplication.options);
			}
			// displayImage loads asynchronously, so right after the call the view may still have
			// no drawable; the default image fills the gap until the load finishes.
			if (imgface.getDrawable()==null) {
				imgface.setImageResource(R.drawable.default_img);
			} 
		}else {
			imgface.setImageResource(R.drawable.default_img);
		}	
	}

	/**
	 * reltitle_back is looked up here directly, since initWidget keeps no field for it.
	 */
	private void setOnClick() {


		findViewById(R.id.reltitle_back).setOnClickListener(this);
		butback_img.setOnClickListener(this);
		butback_tv.setOnClickListener(this);
		relface.setOnClickListener(this);
		relnickname.setOnClickListener(this);
		relphonenum.setOnClickListener(this);
		saveTextView.setOnClickListener(this);
		sexReLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		ageReLayout.setOnClickListener(this);
		realnameReLayout.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a successful return from the photo picker is handled; the chosen file path arrives
		// in the "photo_path" extra.
		if (resultCode == RESULT_OK && requestCode == TO_SELECT_PHOTO) {
			picPath = data.getStringExtra("photo_path");
			// Without a network the user only gets a toast, and nothing is uploaded.
			if (!Utility.isNetworkAvailable(FreeAccountPerfectActivity.this)) {

				ToastUtil
						.makeText(FreeAccountPerfectActivity.this, "您现在网络不佳，请确认是否联网!");
			} else {
				mPreferenceUitl.getString("auto_login","");
				try {
					
					// Any IOException is printed and swallowed, so the avatar stays as it was.
					uploadFace(picPath);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * Reopens FreeCodesActivity with the user under "users" and finishes this screen, so the list
	 * screen receives whatever login holds after any edits here. Const.setBoolean runs last, after
	 * the slide-out transition is set.
	 */
	public void backActivity(){
		Intent intent = new Intent(FreeAccountPerfectActivity.this, FreeCodesActivity.class);
		Bundle bundle = new Bundle();

			modify_flag=mPreferenceUitl.getString("login_user_flag", "");
		if (temp==5) {
			bundle.putSerializable("users", login);
		}else {
			// Only reached when temp is not 5. Here the login_user_flag preference chooses between
			// the static login and the reply stored in loginUser.
			if ("modify".equals(modify_flag)) {
				bundle.putSerializable("users", login);
			}else {
				bundle.putSerializable("users", loginUser);
			}
		}
		intent.putExtras(bundle);
		startActivity(intent);
        finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		Const.setBoolean();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed through backActivity so the returned screen gets the updated
		// user; the event is then still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backActivity();

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initWidget() {
		butback = (Button) findViewById(R.id.title_imgback);
		sub_back = (TextView) findViewById(R.id.sub_back);
		sub_title = (TextView) findViewById(R.id.sub_title1);
		saveTextView=(TextView) findViewById(R.id.saveTextView);
		realNameImageView=(ImageView) findViewById(R.id.realImageView);
		phoneImageView=(ImageView) findViewById(R.id.phoneImageView);
		sexTextView=(TextView) findViewById(R.id.sexTextView);
		ageTextView=(TextView) findViewById(R.id.ageTextView);
		emailTextView=(TextView) findViewById(R.id.emailTextView);
		butback_img = (Button) findViewById(R.id.title_imgback);
		butback_tv = (Button) findViewById(R.id.sub_back);
		imgface = (RoundImageView) findViewById(R.id.ivface);	
		tvninckname = (TextView) findViewById(R.id.nickname);
		tvphonenum = (TextView) findViewById(R.id.tvphone);
		tvrealname = (TextView) findViewById(R.id.tvrealname);
		ageTextView = (TextView) findViewById(R.id.ageTextView);
		relface = (RelativeLayout) findViewById(R.id.relface);
		relnickname = (RelativeLayout) findViewById(R.id.relninckname);
		relphonenum = (RelativeLayout) findViewById(R.id.relphonenum);
		ageReLayout=(RelativeLayout) findViewById(R.id.ageRelativelayout);
		sexReLayout=(RelativeLayout) findViewById(R.id.sexRelativelayout);
		realnameReLayout=(RelativeLayout) findViewById(R.id.realnameLayout);
		emailLayout=(RelativeLayout) findViewById(R.id.emailLayout);

	}
	@Override
	public void widgetClick(View v) {
		// Built for every click but only used by the text-edit rows. Each of those rows passes a
		// title, a placeholder, a rule hint, the current age, and the current value when one
		// exists.
		Intent inte = new Intent(FreeAccountPerfectActivity.this,ModifyAccountActivity.class);
		switch (v.getId()) {
			// The title bar, back arrow and back label all take the same exit path.
			case R.id.reltitle_back:
				backActivity();
				break;
			case R.id.title_imgback:
				backActivity();
				break;
			case R.id.sub_back:
				backActivity();
				break;
			// The nickname extra is omitted when the nickname is absent, so the editor opens
			// empty.
			case R.id.relninckname:
				inte.putExtra("title","昵称" );
				inte.putExtra("input","请输入昵称" );
				inte.putExtra("hit","4-20个字符，可由中英文、数字组成" );
				inte.putExtra("user_age",age+"");
				if (nickname != null && !"null".equals(nickname)) {
					inte.putExtra("nickname", nickname);
				}
				startActivity(inte);
				ViewAnimation.toVisibleAnim(relnickname);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;

			// Started for a result; the picked path comes back to onActivityResult under
			// TO_SELECT_PHOTO.
			case R.id.relface:
				Intent intents = new Intent(FreeAccountPerfectActivity.this,SelectPicActivity.class);
				startActivityForResult(intents, TO_SELECT_PHOTO);
				ViewAnimation.toVisibleAnim(imgface);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			// Save sends no request of its own. Sex and age are posted as soon as they are chosen,
			// so this only navigates back.
			case R.id.saveTextView:
				backActivity();
				break;
			case R.id.realnameLayout:
				inte.putExtra("title","真实姓名" );
				inte.putExtra("input","请输入真实姓名" );
				inte.putExtra("hit","由2-5位中文字符组成" );
				inte.putExtra("user_age",age+"");
				// Unlike the other rows, an empty real name is also treated as absent.
				if (realname != null && !"null".equals(realname)&&!"".equals(realname)) {
					inte.putExtra("realname", realname);
				}
				startActivity(inte);
				ViewAnimation.toVisibleAnim(realnameReLayout);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			// The popup is anchored to R.id.main at bottom centre, and its buttons are handled by
			// itemsOnClick.
			case R.id.sexRelativelayout:
				
				ViewAnimation.toVisibleAnim(sexReLayout);
				// 实例化SexSelectPicPopupWindow
				menuWindow = new SexSelectPicPopupWindow(FreeAccountPerfectActivity.this, itemsOnClick);
				// 显示窗口
				menuWindow.showAtLocation((View) this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
				break;
			case R.id.ageRelativelayout:
				showSelectAgeDialog();
				break;
			case R.id.relphonenum:
				inte.putExtra("title","手机号码" );
				inte.putExtra("input","请输入手机号码" );
				inte.putExtra("hit","必须是11位纯数字" );
				inte.putExtra("user_age",age+"");
				if (phonenum != null && !"null".equals(phonenum) ) {
					inte.putExtra("phonenum", phonenum);
				}
				startActivity(inte);
				ViewAnimation.toVisibleAnim(tvphonenum);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.emailLayout:
				inte.putExtra("title","电子邮箱" );
				inte.putExtra("input","请输入电子邮箱" );
				inte.putExtra("hit","" );
				inte.putExtra("user_age",age + "");
				if (email != null && !"null".equals(email)) {
					inte.putExtra("email", email);
				}
				startActivity(inte);
				ViewAnimation.toVisibleAnim(emailLayout);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
		}
	}
	
	
	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	/**
	 * Builds a wheel picker inside an AlertDialog. Only the positive button acts, and it posts
	 * only an age from 8 to 60 inclusive.
	 */
	private void showSelectAgeDialog(){
		View timepickerview = LayoutInflater.from(this).inflate(
				R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview,hasTime);
		wheelMain.screenheight = screenInfo.getHeight();
		ageTextView.getText().toString();
		wheelMain.initDateTimePicker(0, 0);
		new AlertDialog.Builder(this).setTitle("选择年龄")
		.setView(timepickerview)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String newage;
				// A single leading zero is dropped: "08" becomes "8", while "25" is kept whole.
				// With a leading zero, only the second character is kept.
				if(wheelMain.getTime().substring(0,1).equals("0")){
					newage = wheelMain.getTime().substring(1,2);
				}else{
					newage = wheelMain.getTime();
				}
				

				
				// parseInt throws if getTime returns something other than digits.
				int userage = Integer.parseInt(newage);
				if (userage>=8 && userage<=60) {
					ageTextView.setText(newage);					
					// modifySex sends the new age together with whatever sex the row currently
					// shows.
					modifySex();
				}else {
					ToastUtil.makeText(FreeAccountPerfectActivity.this, "年龄选择错误,请重新选择!");
				}										
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.show();
	}
	// 为弹出窗口实现监听类
	private View.OnClickListener  itemsOnClick = new View.OnClickListener() {
		// The popup is dismissed first. Any view other than the two sex options leaves the text
		// unchanged.
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
				case R.id.maleTextView:
					sexTextView.setText("男");
					break;
				case R.id.femaleTextView:
					sexTextView.setText("女");
					break;

				default:
					break;
			}
			// getText returns a CharSequence, and comparing it with equals against a String may be
			// false even when the characters match, because equals also compares the type. When
			// the comparison is true, the unset "保密" is never posted.
			if (!sexTextView.getText().equals("保密")) {
				modifySex();
			}
		}
	};
	/**
	 * Collects the id, age and sex into a form and posts it asynchronously; the reply arrives in
	 * modifyUserBack.
	 */
	public void modifySex(){
		String user_id="";
		Map<String,String> userMap = new HashMap<String,String>();
		// Each later check overrides the earlier ones. Example: if MeFragment.id is 12 and
		// HomeFragment.id is 30, with the rest -1, the id sent is "30".
		if (MeFragment.id!=-1) {
			user_id=MeFragment.id+"";
		}
		if (MyActivity.id!=-1) {
			user_id= MyActivity.id+"";
		}
		if (HomeFragment.id!=-1) {
			user_id=HomeFragment.id+"";
		}
		if (DoctorItemActivity.id!=-1) {
			user_id=DoctorItemActivity.id+"";
		}
		if (SetMealInfoFragment.id!=-1) {
			user_id=SetMealInfoFragment.id+"";
		}
		if (DoctorInfoActivity.id!=-1) {
			user_id=DoctorInfoActivity.id+"";
		}
		// A "reg_success" value of "ok" forces MyActivity.id whatever the checks above chose, even
		// if it is -1. If every id is -1 and this flag is not set, an empty id is sent.
		String reg_success=mPreferenceUitl.getString("reg_success", "");
		if ("ok".equals(reg_success)) {
			user_id=MyActivity.id+"";
		}
		userMap.put("id",user_id);
		// Empty rows are left out of the form. The age field is also updated here, so later editor
		// launches pass the new age.
		if (!ageTextView.getText().equals("")&&ageTextView.getText()!=null) {
			userMap.put("age", ageTextView.getText().toString());
			age=ageTextView.getText().toString();
		}
		if (!sexTextView.getText().equals("")&&sexTextView.getText()!=null) {
			userMap.put("sex", sexTextView.getText().toString());
		}
		OkHttpClientManager.postAsync("https://api.healthshop.example/changeuserinfo",modifyUserBack,userMap);
	}
	

	/**
	 * Success is judged by the static OkHttpClientManager.code, not by the parsed response. On 0
	 * the reply becomes both loginUser and the static login, and the code and message are handed
	 * to sexHandler.
	 */
	OkHttpClientManager.ResultCallback<Users> modifyUserBack = new OkHttpClientManager.ResultCallback<Users>(){
		@Override
		public void onResponse(Users response) {
			if (0 == OkHttpClientManager.code) {          //请求成功
				loginUser=response;
				login=loginUser;
				Message message = sexHandler.obtainMessage();
				message.what=OkHttpClientManager.code;
				message.obj=OkHttpClientManager.message;
				sexHandler.sendMessage(message);

			}else{
				Toast.makeText(FreeAccountPerfectActivity.this, OkHttpClientManager.message.toString(), Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		public void onError(Request request, Exception e) {
			// The toast shows the request's string form, not the exception.
			Toast.makeText(FreeAccountPerfectActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * On code 0 it records the "modify_myseting" marker and the returned sex and age in
	 * preferences. Any other code shows the server message.
	 */
	Handler sexHandler=new Handler(){
		public void handleMessage(Message msg) {
			String msgs=msg.obj.toString();
			int code=msg.what;
			if (code==0) {
				mPreferenceUitl.saveString("modify_myseting","ok");
				mPreferenceUitl.saveString("set_sex", loginUser.getSex());
				mPreferenceUitl.saveString("set_age",loginUser.getAge() + "");
			}else if (code==5) {
				ToastUtil.makeText(FreeAccountPerfectActivity.this, msgs);
			}else {
				ToastUtil.makeText(FreeAccountPerfectActivity.this, msgs);
			}
		};
	
	};
	/**
	 * Each upload is a multipart post of the picked file under "facefile" with an "id" parameter.
	 * One request goes out for every screen id that is not -1, and one more uses MyActivity.id
	 * when "reg_success" is "ok".
	 */
	public void uploadFace(String picPath)throws IOException {
		String readAutoLogin = mPreferenceUitl.getString("auto_login", "");
		if (readAutoLogin.equals("auto_login")) {
			if (MeFragment.id!=-1) {
				OkHttpClientManager.postAsync("https://api.healthshop.example/changeuserinfo",userBack,
						new File(picPath),"facefile",new OkHttpClientManager.Param("id",MeFragment.id+""));
			}
			if (MyActivity.id!=-1) {
				OkHttpClientManager.postAsync("https://api.healthshop.example/changeuserinfo",userBack,
						new File(picPath),"facefile",new OkHttpClientManager.Param("id",MyActivity.id+""));
			}
			if (HomeFragment.id!=-1) {
				OkHttpClientManager.postAsync("https://api.healthshop.example/changeuserinfo",userBack,
						new File(picPath),"facefile",new OkHttpClientManager.Param("id",HomeFragment.id+""));
			}
			if (DoctorItemActivity.id!=-1) {
				OkHttpClientManager.postAsync("https://api.healthshop.example/changeuserinfo",userBack,
						new File(picPath),"facefile",new OkHttpClientManager.Param("id",DoctorItemActivity.id+""));
			}
			if (SetMealInfoFragment.id!=-1) {
				OkHttpClientManager.postAsync("https://api.healthshop.example/changeuserinfo",userBack,
						new File(picPath),"facefile",new OkHttpClientManager.Param("id",SetMealInfoFragment.id+""));
			}
			if (DoctorInfoActivity.id!=-1) {
				OkHttpClientManager.postAsync("https://api.healthshop.example/changeuserinfo",userBack,
						new File(picPath),"facefile",new OkHttpClientManager.Param("id",DoctorInfoActivity.id+""));
			}
			String reg_success=mPreferenceUitl.getString("reg_success", "");
			if ("ok".equals(reg_success)) {
				OkHttpClientManager.postAsync("https://api.healthshop.example/changeuserinfo",userBack,
						new File(picPath),"facefile",new OkHttpClientManager.Param("id",MyActivity.id+""));
			}

		} else {
			if (MeFragment.id!=-1) {
				OkHttpClientManager.postAsync("https://api.healthshop.example/changeuserinfo",userBack,
						new File(picPath),"facefile",new OkHttpClientManager.Param("id",MeFragment.id+""));
			}
			if (MyActivity.id!=-1) {
				OkHttpClientManager.postAsync("https://api.healthshop.example/changeuserinfo",userBack,
						new File(picPath),"facefile",new OkHttpClientManager.Param("id",MyActivity.id+""));
			}
			if (HomeFragment.id!=-1) {
				OkHttpClientManager.postAsync("https://api.healthshop.example/changeuserinfo",userBack,
						new File(picPath),"facefile",new OkHttpClientManager.Param("id",HomeFragment.id+""));
			}
			if (DoctorItemActivity.id!=-1) {
				OkHttpClientManager.postAsync("https://api.healthshop.example/changeuserinfo",userBack,
						new File(picPath),"facefile",new OkHttpClientManager.Param("id",DoctorItemActivity.id+""));
			}
			if (SetMealInfoFragment.id!=-1) {
				OkHttpClientManager.postAsync("https://api.healthshop.example/changeuserinfo",userBack,
						new File(picPath),"facefile",new OkHttpClientManager.Param("id",SetMealInfoFragment.id+""));
			}
			if (DoctorInfoActivity.id!=-1) {
				OkHttpClientManager.postAsync("https://api.healthshop.example/changeuserinfo",userBack,
						new File(picPath),"facefile",new OkHttpClientManager.Param("id",DoctorInfoActivity.id+""));
			}
			String reg_success=mPreferenceUitl.getString("reg_success", "");
			if ("ok".equals(reg_success)) {
				OkHttpClientManager.postAsync("https://api.healthshop.example/changeuserinfo",userBack,
						new File(picPath),"facefile",new OkHttpClientManager.Param("id",MyActivity.id+""));
			}
		}
	}
	/**
	 * On code 0 it keeps the returned face path and login name in fields and signals imgHandler
	 * with just the code. A non-zero code shows the server message here directly.
	 */
	OkHttpClientManager.ResultCallback<Users> userBack = new OkHttpClientManager.ResultCallback<Users>(){
		@Override
		public void onResponse(Users response) {
			if (0 == OkHttpClientManager.code) {          //请求成功
				Users loginUser = response;
				faceimg=loginUser.getFace();
				username=loginUser.getLoginname();
				Message message = imgHandler.obtainMessage();
				message.what=OkHttpClientManager.code;
				imgHandler.sendMessage(message);

			}else{
				Toast.makeText(FreeAccountPerfectActivity.this, OkHttpClientManager.message.toString(), Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(FreeAccountPerfectActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * On success the avatar is redrawn from the local file at picPath, scaled to the view. The
	 * server's face path is saved as "userface", so the next setViewData loads the uploaded copy.
	 * With no obj set by userBack, message is null on that path.
	 */
	private Handler imgHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int code=msg.what;
			String message=(String) msg.obj;
			if(code==0){
				Bitmap bm = Utility.decodeScaledFace(picPath, imgface);
				imgface.setImageBitmap(bm);
				mPreferenceUitl.saveString("userface",faceimg);
				mPreferenceUitl.saveString("login_user_flag", "ok");

			}else{
				ToastUtil.makeText(FreeAccountPerfectActivity.this,message );
			}
		};
	};


}
