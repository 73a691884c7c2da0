/*
 * Shows and edits the signed-in user's profile for the order flow. init reads a Users object from
 * the launching intent's "userSet" extra, fills the text views, and loads the avatar from a face
 * path kept in preferences. Tapping a row opens ModifyAccountActivity for a text field, a popup
 * for sex, a wheel dialog for age, or SelectPicActivity for the picture. A picked picture is
 * uploaded as a multipart "facefile", and the reply goes from userBack to imgHandler. Age and sex
 * go through modifySex, modifyUserBack and sexHandler, which keep the server's reply in the static
 * loginUser. backActivity passes either that user or the intent's user to OrderAffirmActivity and
 * finishes.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 完善资料界面
 */
public class AccountPerfectActivity extends BaseActivity {
    /**
     * 从本地取照片返回码
     */
    public static final int TO_SELECT_PHOTO = 3;
    /**
     * 拍照获得的照片Uri
     */
    private Uri photoUri;
    /**
     * Local path of the picked picture. onActivityResult sets it, and imgHandler decodes it again
     * to show the new avatar once the upload succeeds.
     */
    private String picPath;
    private String picImgPath;
    /**
     * =================标题栏=================
     */
    private Button butback;
    private TextView sub_back, sub_title;
    private TextView saveTextView;
    private ImageView realNameImageView, phoneImageView;
    private TextView sexTextView, ageTextView, emailTextView;
    private RelativeLayout relface, relnickname, relphonenum, relsex;
    private RelativeLayout emailLayout, ageReLayout, sexReLayout, realnameReLayout;

    private Context context;
    private String userId;
    private RoundImageView imgface;
    private Button butback_img, butback_tv;
    private TextView tvrealname, tvninckname, tvphonenum, tvnums, tvemail;
    SexSelectPicPopupWindow menuWindow;
    /**
     * Profile values copied from the incoming Users object. widgetClick forwards them as extras,
     * and modifySex refreshes age from the age text view.
     */
    private String img, face, nickname, sex, bornday, phonenum, realname, email, age;
    private Button takePhotoBtn, pickPhotoBtn, cancelBtn;
    private LinearLayout dialogLayout;
    private Bitmap bitmapimg;
    private int info_state;
    private ImageView numsImageView;
    private RelativeLayout relbornday;
    private Message message;
    /**
     * Reply from the last successful age or sex save. It is static, so it outlives this instance.
     * onCreate clears it on a fresh start, and backActivity prefers it over the intent's user.
     */
    public static Users loginUser;

    /**
     * Passed straight to the WheelMain constructor when the age dialog is built.
     */
    private boolean hasTime = true;// 是否显示时分 默认显示
    private PreferenceUitl mPreferenceUitl = null;
    private int leftPosition = 0;
    private String modify_flag = "";
    public static Bitmap bitmap;
    private Intent lastIntent;//上一个intent
    /**
     * User read from the launching intent. It is static, so it stays set after the screen
     * finishes, until the next init overwrites it.
     */
    public static Users login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be found before init writes into them, and click listeners are attached
        // only after the fields hold their views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myset);
        // On a fresh launch this drops any reply left from an earlier visit, so backActivity falls
        // back to the intent's user. After a restore, the last saved reply is kept.
        if (savedInstanceState == null) {
            loginUser = null;
        }
        initWidget();
        init();
        setOnClick();
    }

    private void init() {
        mPreferenceUitl = PreferenceUitl.getInstance(this);
        context = this;
        // Read from preferences under "info_state" with a default of 0. No code shown here uses it
        // afterwards.
        info_state = mPreferenceUitl.getInt("info_state", 0);
        // 管理Activity
        SysApplication.getInstance().addActivity(this);
        // 标题
        butback_tv.setText("订单确认");
        sub_title.setText("我的账户");

        // 设置订单修改账户进入，保存状态值
        mPreferenceUitl.saveString("modify", "order");

        // The launching intent must carry extras, because getSerializable is called on them
        // directly. If "userSet" is missing, login is null and all the views keep their layout
        // defaults.
        Intent intent = getIntent();
        Bundle db = intent.getExtras();

        login = new Users();
        login = (Users) db.getSerializable("userSet");

        if (login != null) {
            face = login.getFace();
            nickname = login.getNickname();
            sex = login.getSex();
            bornday = login.getBirthdate();
            phonenum = login.getPhone();
            realname = login.getRealname();
            tvninckname.setText(nickname);
            email = login.getEmail();
            // Concatenation turns the age into text, so an unset numeric age shows up as "0". The
            // check below then shows that as blank.
            age = login.getAge() + "";
            // The raw nickname is stored before the "null" checks, so a missing name is stored as
            // whatever getNickname returned.
            mPreferenceUitl.saveString("nickname", login.getNickname());
            //判断手机号码是否为空
            if (phonenum == null || "null".equals(phonenum)) {
                tvphonenum.setText("");
            } else {
                tvphonenum.setText(phonenum);
            }
            //判断昵称是否为空
            if (nickname == null || "null".equals(nickname)) {
                tvninckname.setText("");
            } else {
                tvninckname.setText(nickname);
            }
            //判断邮箱是否为空
            if (email == null || "null".equals(email)) {
                emailTextView.setText("");
            } else {
                emailTextView.setText(email);
            }
            //判断年龄是否为空
            if (Utility.isStrNull(age) || "0".equals(age)) {
                ageTextView.setText("");
            } else {
                ageTextView.setText(age + "");
            }
            //判断性别是否为空
            if (sex == null || "null".equals(sex)) {
                // A missing sex is shown as the default label. itemsOnClick relies on this same
                // label to decide whether to save.
                sexTextView.setText("保密");
            } else {
                sexTextView.setText(sex + "");
            }
            //判断真实姓名是否为空
            if (realname == null || "null".equals(realname)) {
                tvrealname.setText("");
            } else {
                tvrealname.setText(realname);
            }
            //头像从本地保存的值中读取
            img = mPreferenceUitl.getString("userface", "");
            if (img == null || "".equals(img) || "null".equals(img)) {
                imgface.setImageResource(R.drawable.default_img);
            } else {
                // Full http or https URLs are used as they are. Any other value is taken as a
                // relative path and the host prefix is added, so "a.jpg" becomes the host URL
                // followed by "a.jpg".
                if (img.startsWith("https://") || img.startsWith("http://")) {
                    ImageLoader.getInstance().displayImage(img, imgface, MyApplication.options);
                } else {
                    ImageLoader.getInstance().displayImage("http://biz.health-portal.example/" + img, imgface, MyApplication.options);
                }
                // displayImage only queues the load. If the view has no drawable yet, the default
                // image fills it until the loader sets the result.
                if (imgface.getDrawable() == null) {
                    imgface.setImageResource(R.drawable.default_img);
                }
            }
        }
    }

    private static String requestURL = HttpsRequestMethod.baseUrl + "changeuserinfo";

    private void setOnClick() {
        // Each of these views reports its click to this activity, and widgetClick picks the action
        // by view id.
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

    private List<NameValuePair> nameViewPairs;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            imgface.setImageBitmap(bitmapimg);
        }
    };

    //使用onActivityForResult获取相册或照相机返回的图片路径
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 上传选择的照片
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TO_SELECT_PHOTO:
                    // SelectPicActivity returns the chosen file path in the "photo_path" extra.
                    // Only this request code with RESULT_OK is handled. Any other result goes
                    // straight to super.
                    picPath = data.getStringExtra("photo_path");
                    // With no network, only a toast is shown. picPath is still stored, but nothing
                    // is uploaded.
                    if (!Utility.isNetworkAvailable(this)) {
                        ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
                    } else {
                        nameViewPairs = new ArrayList<NameValuePair>();
                        String auto_login = mPreferenceUitl.getString("auto_login", "");
                        try {
                            uploadFace(picPath);
                        } catch (IOException e) {
                            // If the file cannot be read, the error is only logged. The avatar and
                            // preferences stay as they were.
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created on the main thread, so toasts and preference writes from a network callback run
     * here. modifyUserBack, the only sender shown, posts only when the status is 0.
     */
    Handler sexHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String msgs = msg.obj.toString();
            int code = msg.what;
            if (code == 0) {
                // Marks in preferences that a profile save succeeded. The same key is read by
                // backActivity.
                mPreferenceUitl.saveString("login_user_flag", "ok");
            } else if (code == 5) {
                ToastUtil.makeText(AccountPerfectActivity.this, msgs);
            } else {
                ToastUtil.makeText(AccountPerfectActivity.this, msgs);
            }
        }
    };
    private Handler imgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int code = msg.what;
            String message = (String) msg.obj;
            if (code == 0) {
                // The local file is decoded and scaled to the view, so the new avatar shows
                // without downloading it again from the server.
                Bitmap bm = Utility.decodeScaledFace(picPath, imgface);
                imgface.setImageBitmap(bm);
                // faceimg must already have been set by userBack before this message was sent.
                // Otherwise a stale or null path would be saved as the stored avatar.
                mPreferenceUitl.saveString("userface", faceimg);
                mPreferenceUitl.saveString("login_user_flag", "ok");
            } else {
                ToastUtil.makeText(AccountPerfectActivity.this, message);
            }
        }
    };
    private String faceimg;
    private String username;
    OkHttpClientManager.ResultCallback<Users> userBack = new OkHttpClientManager.ResultCallback<Users>() {
        @Override
        public void onResponse(Users response) {
            // The status comes from the shared static OkHttpClientManager.code, not from the reply
            // object. It reflects whichever request last set it.
            if (OkHttpClientManager.code == 0) {
                // The fields are written before the message is posted, so imgHandler can read
                // faceimg when it runs.
                faceimg = response.getFace();
                username = response.getLoginname();
                Message message = imgHandler.obtainMessage();
                // Only the code is sent. On a 0 status, imgHandler's error branch and its message
                // text are not used.
                message.what = OkHttpClientManager.code;
                imgHandler.sendMessage(message);
            } else {
                Toast.makeText(AccountPerfectActivity.this, OkHttpClientManager.message.toString(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(AccountPerfectActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    //OnClickListener监听弹出框按钮点击事件
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The popup is dismissed first on every click, including clicks on views other than
            // the two sex labels.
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
            // The save is skipped only while the label still reads the default text. Any other
            // click therefore still saves if a sex was chosen earlier. For example, if the label
            // shows the male value and some other view is tapped, modifySex sends the male value
            // again.
            if (!sexTextView.getText().equals("保密")) {
                modifySex();
            }
        }
    };

    public void backActivity() {
        Intent intent = new Intent(AccountPerfectActivity.this, OrderAffirmActivity.class);
        Bundle bundle = new Bundle();

        // The flag is set to "ok" by sexHandler or imgHandler after a successful save. It is
        // compared against "modify" here.
        modify_flag = mPreferenceUitl.getString("login_user_flag", "");
        // "modify" passes the Users object read from the incoming intent. Any other value passes
        // the static loginUser when a save on this screen has set it, else the intent's user.
        // modifyUserBack replaces loginUser with the server's reply.
        if ("modify".equals(modify_flag)) {
            bundle.putSerializable("users", login);
        } else {
            bundle.putSerializable("users", loginUser != null ? loginUser : login);
        }
        intent.putExtras(bundle);
        startActivity(intent);
        // The preference flag is written after the next screen is started but before this one
        // finishes.
        mPreferenceUitl.saveString("perfect_flag", "perfect");
        // 开启动画
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
        Const.setBoolean();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, backActivity starts the order screen and finishes this one. The event
        // is then still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initWidget() {
        // 标题栏button
        butback = (Button) findViewById(R.id.title_imgback);
        sub_back = (TextView) findViewById(R.id.sub_back);
        sub_title = (TextView) findViewById(R.id.sub_title1);
        saveTextView = (TextView) findViewById(R.id.saveTextView);
        realNameImageView = (ImageView) findViewById(R.id.realImageView);
        phoneImageView = (ImageView) findViewById(R.id.phoneImageView);
        sexTextView = (TextView) findViewById(R.id.sexTextView);
        ageTextView = (TextView) findViewById(R.id.ageTextView);
        emailTextView = (TextView) findViewById(R.id.emailTextView);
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
        ageReLayout = (RelativeLayout) findViewById(R.id.ageRelativelayout);
        sexReLayout = (RelativeLayout) findViewById(R.id.sexRelativelayout);
        realnameReLayout = (RelativeLayout) findViewById(R.id.realnameLayout);
        emailLayout = (RelativeLayout) findViewById(R.id.emailLayout);
    }

    @Override
    public void widgetClick(View v) {
        // Built before the switch and used only by the text-field rows. title, input and hit set
        // the edit screen's labels.
        Intent intent = new Intent(AccountPerfectActivity.this, ModifyAccountActivity.class);
        switch (v.getId()) {
            // Both title-bar back ids, the sub-back button and the save text all return the same
            // way, through backActivity.
            case R.id.title_imgback:
            case R.id.reltitle_back:
                backActivity();
                break;
            case R.id.sub_back:
                backActivity();
                break;
            case R.id.saveTextView:
                backActivity();
                break;
            case R.id.relninckname:
                intent.putExtra("title", "昵称");
                intent.putExtra("input", "请输入昵称");
                // Hint text for the edit screen. Whether the input is enforced is not decided
                // here.
                intent.putExtra("hit", "4-20个字符，可由中英文、数字组成");
                intent.putExtra("user_age", age + "");
                // The current value is passed only when it is real, so the edit screen starts
                // empty for a missing or "null" nickname.
                if (nickname != null && !"null".equals(nickname)) {
                    intent.putExtra("nickname", nickname);
                }
                // Started without a result, so this screen does not read the edited value back in
                // onActivityResult.
                startActivity(intent);
                ViewAnimation.toVisibleAnim(relnickname);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.relface:
                Intent intents = new Intent(this, SelectPicActivity.class);
                // The request code ties this launch to the TO_SELECT_PHOTO branch of
                // onActivityResult, which uploads the picked file.
                startActivityForResult(intents, TO_SELECT_PHOTO);
                ViewAnimation.toVisibleAnim(imgface);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.realnameLayout:
                intent.putExtra("title", "真实姓名");
                intent.putExtra("input", "请输入真实姓名");
                intent.putExtra("hit", "由2-5位中文字符组成");
                intent.putExtra("user_age", age + "");
                if (realname != null && !"null".equals(realname) && !"".equals(realname)) {
                    intent.putExtra("realname", realname);
                }
                startActivity(intent);
                ViewAnimation.toVisibleAnim(realnameReLayout);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.sexRelativelayout:
                // 实例化SexSelectPicPopupWindow
                ViewAnimation.toVisibleAnim(sexReLayout);
                // A new popup is made on each tap. itemsOnClick handles the choice and dismisses
                // it.
                menuWindow = new SexSelectPicPopupWindow(AccountPerfectActivity.this, itemsOnClick);
                // 显示窗口
                menuWindow.showAtLocation((View) this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.ageRelativelayout:
                showSelectAgeDialog();
                break;
            case R.id.relphonenum:
                intent.putExtra("title", "手机号码");
                intent.putExtra("input", "请输入手机号码");
                intent.putExtra("hit", "必须是11位纯数字");
                intent.putExtra("user_age", age + "");
                if (phonenum != null && !"null".equals(phonenum)) {
                    intent.putExtra("phonenum", phonenum);
                }
                startActivity(intent);
                ViewAnimation.toVisibleAnim(tvphonenum);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.emailLayout:
                intent.putExtra("title", "电子邮箱");
                intent.putExtra("input", "请输入电子邮箱");
                intent.putExtra("hit", "");
                intent.putExtra("user_age", age + "");
                if (email != null && !"null".equals(email)) {
                    intent.putExtra("email", email);
                }
                startActivity(intent);
                ViewAnimation.toVisibleAnim(emailLayout);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            default:
                break;
        }
    }

    @Override
    public void widgetItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Sends the picture once for each source of a user id that is not -1, so several POSTs can go
     * out for a single pick, and each reply runs userBack. Both branches send the same requests,
     * except for where the reg_success upload falls in the order. Example: only MeFragment.id = 7
     * and reg_success not "ok" gives one upload with id "7".
     */
    public void uploadFace(String picPath) throws IOException {
        String auto_login = mPreferenceUitl.getString("auto_login", "");
        if (auto_login.equals("auto_login")) {
            if (MeFragment.id != -1) {
                OkHttpClientManager.postAsync("https://biz.health-portal.example/changeuserinfo", userBack,
                        new File(picPath), "facefile",
                        new OkHttpClientManager.Param("id", MeFragment.id + ""));
            }
            if (MyActivity.id != -1) {
                OkHttpClientManager.postAsync("https://biz.health-portal.example/changeuserinfo", userBack,
                        new File(picPath), "facefile",
                        new OkHttpClientManager.Param("id", MyActivity.id + ""));
            }
            if (HomeFragment.id != -1) {
                OkHttpClientManager.postAsync("https://biz.health-portal.example/changeuserinfo", userBack,
                        new File(picPath), "facefile",
                        new OkHttpClientManager.Param("id", HomeFragment.id + ""));
            }
            //判断用户是否注册成功过
            //如果注册成功，执行保存图片功能
            String reg_success = mPreferenceUitl.getString("reg_success", "");
            // After a successful registration, an extra upload is made with MyActivity.id,
            // whatever its value, even -1.
            if ("ok".equals(reg_success)) {
                OkHttpClientManager.postAsync("https://biz.health-portal.example/changeuserinfo", userBack,
                        new File(picPath), "facefile",
                        new OkHttpClientManager.Param("id", MyActivity.id + ""));
            }
            if (DoctorItemActivity.id != -1) {
                OkHttpClientManager.postAsync("https://biz.health-portal.example/changeuserinfo", userBack,
                        new File(picPath), "facefile",
                        new OkHttpClientManager.Param("id", DoctorItemActivity.id + ""));
            }
            if (SetMealInfoFragment.id != -1) {
                OkHttpClientManager.postAsync("https://biz.health-portal.example/changeuserinfo", userBack,
                        new File(picPath), "facefile",
                        new OkHttpClientManager.Param("id", SetMealInfoFragment.id + ""));
            }
            if (DoctorInfoActivity.id != -1) {
                OkHttpClientManager.postAsync("https://biz.health-portal.example/changeuserinfo", userBack,
                        new File(picPath), "facefile",
                        new OkHttpClientManager.Param("id", DoctorInfoActivity.id + ""));
            }
        } else {
            if (MeFragment.id != -1) {
                OkHttpClientManager.postAsync("https://biz.health-portal.example/changeuserinfo", userBack,
                        new File(picPath), "facefile",
                        new OkHttpClientManager.Param("id", MeFragment.id + ""));
            }
            if (MyActivity.id != -1) {
                OkHttpClientManager.postAsync("https://biz.health-portal.example/changeuserinfo", userBack,
                        new File(picPath), "facefile",
                        new OkHttpClientManager.Param("id", MyActivity.id + ""));
            }
            if (HomeFragment.id != -1) {
                OkHttpClientManager.postAsync("https://biz.health-portal.example/changeuserinfo", userBack,
                        new File(picPath), "facefile",
                        new OkHttpClientManager.Param("id", HomeFragment.id + ""));
            }
            if (DoctorItemActivity.id != -1) {
                OkHttpClientManager.postAsync("https://biz.health-portal.example/changeuserinfo", userBack,
                        new File(picPath), "facefile",
                        new OkHttpClientManager.Param("id", DoctorItemActivity.id + ""));
            }
            if (SetMealInfoFragment.id != -1) {
                OkHttpClientManager.postAsync("https://biz.health-portal.example/changeuserinfo", userBack,
                        new File(picPath), "facefile",
                        new OkHttpClientManager.Param("id", SetMealInfoFragment.id + ""));
            }
            if (DoctorInfoActivity.id != -1) {
                OkHttpClientManager.postAsync("https://biz.health-portal.example/changeuserinfo", userBack,
                        new File(picPath), "facefile",
                        new OkHttpClientManager.Param("id", DoctorInfoActivity.id + ""));
            }
            //判断用户是否注册成功过
            //如果注册成功，执行保存图片功能
            String reg_success = mPreferenceUitl.getString("reg_success", "");
            if ("ok".equals(reg_success)) {
                OkHttpClientManager.postAsync("https://biz.health-portal.example/changeuserinfo", userBack,
                        new File(picPath), "facefile",
                        new OkHttpClientManager.Param("id", MyActivity.id + ""));
            }

        }
    }

    /**
     * On a 0 status, the reply replaces the static loginUser before sexHandler is notified. That
     * order lets backActivity hand the updated user onward.
     */
    OkHttpClientManager.ResultCallback<Users> modifyUserBack = new OkHttpClientManager.ResultCallback<Users>() {
        @Override
        public void onResponse(Users response) {
            if (OkHttpClientManager.code == 0) {
                loginUser = response;
                Message message = sexHandler.obtainMessage();
                message.what = OkHttpClientManager.code;
                // The shared OkHttpClientManager.message object goes into the message. sexHandler
                // calls toString on it, so it must not be null.
                message.obj = OkHttpClientManager.message;
                sexHandler.sendMessage(message);
            } else {
                Toast.makeText(AccountPerfectActivity.this, OkHttpClientManager.message.toString(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(AccountPerfectActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Saves both age and sex in one form POST, whichever one the user changed. The user id is
     * taken from several static ids. Each check overwrites the previous one, so the last id that
     * is not -1 wins. Example: MeFragment.id = 5, HomeFragment.id = 9 and the rest -1 gives "9".
     */
    public void modifySex() {
        Map<String, String> userMap = new HashMap<String, String>();
        if (MeFragment.id != -1) {
            userId = MeFragment.id + "";
        }
        if (MyActivity.id != -1) {
            userId = MyActivity.id + "";
        }
        if (HomeFragment.id != -1) {
            userId = HomeFragment.id + "";
        }
        if (DoctorItemActivity.id != -1) {
            userId = DoctorItemActivity.id + "";
        }
        if (SetMealInfoFragment.id != -1) {
            userId = SetMealInfoFragment.id + "";
        }
        if (DoctorInfoActivity.id != -1) {
            userId = DoctorInfoActivity.id + "";
        }
        //判断用户是否注册成功过
        String reg_success = mPreferenceUitl.getString("reg_success", "");
        // A successful registration overrides every earlier choice with MyActivity.id. If no id
        // qualified, userId keeps its previous value, which is null on the first call.
        if ("ok".equals(reg_success)) {
            userId = MyActivity.id + "";
        }
        userMap.put("id", userId);
        //不能换头像，如果能够换头像，得把图片路径换成文件对象用文件上传
        if (!ageTextView.getText().equals("") && ageTextView.getText() != null) {
            userMap.put("age", ageTextView.getText().toString());
            age = ageTextView.getText().toString();
        }
        if (!sexTextView.getText().equals("") && sexTextView.getText() != null) {
            userMap.put("sex", sexTextView.getText().toString());
        }
        // Posted asynchronously. The views already show the new values before the server replies,
        // and a failed save only shows a toast.
        OkHttpClientManager.postAsync("https://biz.health-portal.example/changeuserinfo", modifyUserBack, userMap);
    }

    WheelMain wheelMain;

    /**
     * 显示选择年龄Dialog
     */
    private void showSelectAgeDialog() {
        // Inflated with a null parent, because the AlertDialog supplies the container through
        // setView.
        View timepickerview = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
        ScreenInfo screenInfo = new ScreenInfo(this);
        wheelMain = new WheelMain(timepickerview, hasTime);
        // The screen height is set before initDateTimePicker, which comes after it.
        wheelMain.screenheight = screenInfo.getHeight();
        String time = ageTextView.getText().toString();
        wheelMain.initDateTimePicker(0, 0);
        new AlertDialog.Builder(this)
                .setTitle("选择年龄")
                .setView(timepickerview)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String userAge;
                        // A leading zero is dropped by keeping only the second character. For
                        // example, "08" becomes "8", and "35" is kept as is.
                        if (wheelMain.getTime().substring(0, 1).equals("0")) {
                            userAge = wheelMain.getTime().substring(1, 2);
                        } else {
                            userAge = wheelMain.getTime();
                        }
                        int age = Integer.parseInt(userAge);
                        // Only ages from 8 to 60 inclusive are accepted. For example, "07" parses
                        // to 7 and is rejected with a toast, while 35 is shown and saved through
                        // modifySex.
                        if (age < 8 || age > 60) {
                            ToastUtil.makeText(AccountPerfectActivity.this, "年龄选择错误,请重新选择!");
                        } else {
                            ageTextView.setText(userAge);
                            modifySex();
                        }
                    }

                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Cancelling closes the dialog with the age text and the server data
                    // unchanged.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

}
