/*
 * Backs a settings screen. initWidget binds the views, init wires the click listeners and shows
 * the cache size, and widgetClick routes each tap by view id. Logout posts to the server; on a
 * success code, applogoutHandler drops the cookie handler, stops TimerService, blanks the stored
 * login fields and opens MyActivity. A version check runs through checkVersionUpdate,
 * checkVersionBack, updateHandler and checkUpdate, and may open the notice dialog. Accepting that
 * dialog shows a progress dialog and starts downloadApkThread, which saves the package to external
 * storage and reports through mHandlers; its finish message calls installApk, which installs only
 * a package whose name and signatures match this app.
 */
package com.fenmebex.kangxulaile.my;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.bean.VersionBean;
import com.fenmebex.kangxulaile.constants.Common;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.finddoctor.DoctorItemActivity;
import com.fenmebex.kangxulaile.home.DoctorInfoActivity;
import com.fenmebex.kangxulaile.service.TimerService;
import com.fenmebex.util.DataCleanManager;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.CustomDialog_two;
import com.fenmebex.view.SildingFinishLinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Taps are handled in widgetClick, which switches on the clicked view's id; init registers this
 * activity as the listener for each clickable view.
 */
public class SystemSetActivity extends BaseActivity {

    /**
     * initWidget binds butback and butback_img to the same title_imgback view, and binds
     * butback_tv to the same sub_back view as the sub_back TextView field.
     */
    private Button butback, butlogout, butback_img, butback_tv;

    private TextView sub_title, sub_back, callTextView,tv_totalCache;

    /**
     * relsetfaq is bound in initWidget, but init registers no click listener on it.
     */
    private RelativeLayout versionupdate, relsetpwd, relcontactway, relsetfaq, relfeedback, relserveragree, relabout,rl_cleanCache;

    /**
     * The download loop reads this after each chunk is written; when it is true the loop stops
     * without posting DOWNLOAD_FINISH, so no install is started.
     */
    private boolean cancelUpdate = false;

    HashMap<String, String> mHashMap;

    //创建dialog
    Dialog noticdialog;

    /**
     * Created in showDownloadDialog before the download thread starts; the thread dismisses it
     * once its work ends, whether it succeeded or failed.
     */
    private Dialog mDownloadDialog;// 会下载进度的对话框
    private static final int DOWNLOAD = 1;// 下载中，更新进度
    private static final int DOWNLOAD_FINISH = 2;// 下载完成
    /**
     * installApk rebuilds the same path from mSavePath and this name, so the writer and the
     * installer must keep them in step.
     */
    String UPDATE_SERVERAPK = "uokang.apk"; // 软件下载后存放的文件名

    /**
     * Assigned in showDownloadDialog before the thread starts, so a DOWNLOAD message always finds
     * a progress bar to update.
     */
    private ProgressBar mProgress;// 进度条的控件

    /**
     * Written by the download thread and read on the main thread when mHandlers gets a DOWNLOAD
     * message; it holds a percentage from 0 to 100.
     */
    private int progress;// 进度滚动条的程序
    /**
     * Set by the download thread before it opens the file; installApk reads it later to find the
     * package.
     */
    private String mSavePath;// 下载下来的文件要放的位置

    private String device = "Android";
    private PreferenceUitl mPreferenceUitl;

    // 检测版本更新后的信息
    private String message, newVersion, downLoadUrl;

    /**
     * Set by every response that reaches onResponse; checkUpdate reads it to decide whether to
     * show the notice dialog.
     */
    private boolean isUpdate;

    /**
     * Created while the activity is constructed on the main thread, so its messages run there.
     * This lets the download thread update the progress bar and start installApk.
     */
    private Handler mHandlers = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    mProgress.setProgress(progress);
                    break;
                case DOWNLOAD_FINISH:
                    installApk();
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Stays -1 unless the last version check found equal version codes, in which case it is 1 and
     * updateHandler shows the up-to-date toast.
     */
    private int temp = -1;

    int localVersion;

    /**
     * Refreshed from getVersion on each tap of the version row, just before the request, so the
     * response is compared against the current value.
     */
    private int versionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initWidget must run before init, because init calls methods on the fields that
        // initWidget assigns.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_set);
        initWidget();
        init();
    }

    private void init() {
        mPreferenceUitl = PreferenceUitl.getInstance(this);
        findViewById(R.id.reltitle_back).setOnClickListener(this);
        butback_img.setOnClickListener(this);
        butback_tv.setOnClickListener(this);

        sub_title.setText("系统设置");
        butback_tv.setText("我的");
        rl_cleanCache.setOnClickListener(this);

        butlogout.setOnClickListener(this);
        relabout.setOnClickListener(this);
        relsetpwd.setOnClickListener(this);
        relfeedback.setOnClickListener(this);
        relcontactway.setOnClickListener(this);
        relserveragree.setOnClickListener(this);
        // Computed once at start-up; the cache-clear dialog recomputes it after clearing so the
        // label stays current.
        String totalSize=DataCleanManager.getTotalCacheSize(this);
        tv_totalCache.setText(totalSize);

        // The logout button is made visible only when a cookie handler exists; otherwise it keeps
        // the visibility set in the layout.
        if (OkHttpClientManager.cookieHandler != null) {
            butlogout.setVisibility(View.VISIBLE);
        }
        callTextView.setOnClickListener(this);
        versionupdate.setOnClickListener(this);

        // 侧滑关闭该界面
        SildingFinishLinearLayout mSildingFinishLayout = (SildingFinishLinearLayout) findViewById(R.id.sildingFinishLayout);
        mSildingFinishLayout
                .setOnSildingFinishListener(new SildingFinishLinearLayout.OnSildingFinishLinearLayoutListener() {

                    @Override
                    public void onSildingFinish() {
                        finish();
                        Const.setBoolean();// 无跳转动画
                    }
                });
        // The layout watches touches on itself, so a slide across the whole screen ends the
        // activity through onSildingFinish.
        mSildingFinishLayout.setTouchView(mSildingFinishLayout);
    }

    /**
     * 退出登录
     */
    public void exitLogin() {
        // Sends an empty parameter map; the outcome arrives asynchronously in exitBack.
        Map<String, String> requsetParams = new HashMap<String, String>();
        OkHttpClientManager.postAsync("https://api.healthapp.example/applogout", exitBack, requsetParams);
    }

    /**
     * 退出事件监听
     */
    OkHttpClientManager.ResultCallback<Users> exitBack = new OkHttpClientManager.ResultCallback<Users>() {

        @Override
        public void onResponse(Users response) {
            // Success is judged from the static status code on OkHttpClientManager, not from the
            // Users object. Any non-zero code shows the static server message and leaves the
            // session as it is.
            if (OkHttpClientManager.code == 0) {
                applogoutHandler.sendMessage(new Message());
            } else {
                ToastUtil.makeText(SystemSetActivity.this, OkHttpClientManager.message.toString());
            }

        }

        @Override
        public void onError(Request request, Exception e) {
            // On a network failure only the request's string form is toasted; no local logout
            // state is cleared.
            Toast.makeText(SystemSetActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 退出接口回调
     */
    private Handler applogoutHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The cookie handler is dropped first, so any later check of it, such as the logout
            // button test in init, treats the user as logged out.
            if (OkHttpClientManager.cookieHandler != null) {
                OkHttpClientManager.cookieHandler = null;
            }
            // TimerService is stopped before the stored profile fields are blanked and the screen
            // changes.
            Intent serviceIntent = new Intent(SystemSetActivity.this, TimerService.class);
            stopService(serviceIntent);
            mPreferenceUitl.saveString("set_sex", "");
            mPreferenceUitl.saveString("auto_login", "");
            mPreferenceUitl.saveString("nickname", "");
            mPreferenceUitl.saveString("userface", "");
            mPreferenceUitl.saveString("username", "");
            mPreferenceUitl.saveString("userpwd", "");
            mPreferenceUitl.saveString("login_state", "layout");
            mPreferenceUitl.saveString("login_name", "");
            mPreferenceUitl.saveString("login_real_name", "");
            mPreferenceUitl.saveInt("state", 6);
            // Opens MyActivity, then finishes this screen and sets the slide-left transition.
            Intent intent = new Intent(SystemSetActivity.this, MyActivity.class);
            startActivity(intent);
            finish();
            Const.setBoolean();//无跳转动画
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            mPreferenceUitl.saveString("auto_login", "");

        }

        ;
    };

    // ----------------------------------检测版本更新----------------------------------------------
    /**
     * 查询服务器上的最新版本
     */
    public void checkVersionUpdate() {
        Map<String, String> versionMap = new HashMap<String, String>();
        // The only parameter sent is the device type, so the server picks the newest release for
        // Android.
        versionMap.put("device", device);
        OkHttpClientManager.postAsync("https://api.healthapp.example/version/querynewestversion", checkVersionBack, versionMap);
    }

    OkHttpClientManager.ResultCallback<VersionBean> checkVersionBack = new OkHttpClientManager.ResultCallback<VersionBean>() {

        @Override
        public void onResponse(VersionBean response) {
            // Reset on every response so that an earlier equal-version result cannot bring back
            // the toast.
            temp = -1;
            if (OkHttpClientManager.code == 0) { // code 为 0 表示请求成功
                message = response.getDescription(); // 更新软件的信息
                downLoadUrl = response.getDownloadUrl(); // 下载地址
                newVersion = response.getOutsideNumber(); // 新的版本号
                // parseInt needs the outside number to be a plain decimal integer. For example,
                // with a local code of 12, "13" sets isUpdate, "12" sets temp to 1 and shows the
                // toast, and "11" shows nothing.
                int newVersionCode = Integer.parseInt(newVersion);
                if (versionCode < newVersionCode) { // 如果服务器的比当前的高
                    isUpdate = true; // 去更新
                } else if (versionCode == newVersionCode) {
                    // temp is set here and cleared at the start of each response, so the
                    // up-to-date toast shows only when this check finds the versions equal.
                    temp = 1;
                    isUpdate = false; // 不用更新
                } else {
                    isUpdate = false;
                }
            } else {
                isUpdate = false;
            }
            // Posted for every response, including failure codes; checkUpdate does nothing then,
            // because isUpdate is false.
            updateHandler.sendMessage(new Message());

        }

        @Override
        public void onError(Request request, Exception e) {
            // On error neither temp nor isUpdate changes and updateHandler is not posted, so no
            // dialog or toast follows.
            Toast.makeText(SystemSetActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    private Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The toast is shown before checkUpdate; with equal versions isUpdate is false, so no
            // dialog follows it.
            if (temp == 1) {
                ToastUtil.makeText(SystemSetActivity.this, "您当前正在使用的版本为最新版，无需升级!");
            }
            checkUpdate();
        };
    };

    /**
     * 返回手机当前版本号
     */
    private int getVersion() {
        // Stays -1 if the package lookup fails, so any server version code of zero or more would
        // count as newer and offer an update.
        int versionCode = -1;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = getPackageManager().getPackageInfo("com.fenmebex.kangxulaile", 0).versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 检测软件更新
     */
    public void checkUpdate() {
        // True only after the last successful response reported a higher server version code.
        if (isUpdate) {
            showNoticeDialog();
        }
    }

    /**
     * 显示软件更新对话框
     */
    private void showNoticeDialog() {
        // 构造对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog has only the update button, and both back-cancel and outside-touch are turned
        // off, so the only way to close it is the update button.
        builder.setTitle(R.string.soft_update_title);
        builder.setMessage(R.string.soft_update_info);
        // 更新
        builder.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The notice dialog closes before the download dialog opens, so only one dialog is
                // on screen at a time.
                dialog.dismiss();
                // 显示下载对话框
                showDownloadDialog();
            }
        });
        builder.setCancelable(false);
        Dialog noticeDialog = builder.create();
        noticeDialog.show();

        noticeDialog.setCanceledOnTouchOutside(false);

    }

    /**
     * 显示软件下载对话框
     */
    private void showDownloadDialog() {
        // 构造软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.soft_updating);
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent; the view becomes the dialog's body through setView and holds
        // the progress bar looked up next.
        View v = inflater.inflate(R.layout.softupdate_progress, null);

        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);

        // Shows the description text from the version response above the progress bar.
        builder.setMessage(message);
        mDownloadDialog = builder.create();
        mDownloadDialog.show();
        // 屏蔽返回键取消
        mDownloadDialog.setCancelable(false);

        mDownloadDialog.setCanceledOnTouchOutside(false);

        // 下载apk
        downloadApk();
    }

    /**
     * 下载apk的子线程
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // 判断SD卡是否已挂载
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // 获取SDCard路径
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    mSavePath = sdpath + "download";
                    URL url = new URL(downLoadUrl);
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    is = conn.getInputStream();
                    File file = new File(mSavePath);
                    // 判断file是否存在
                    if (!file.exists()) {
                        // 不存在就创建文件夹
                        file.mkdir();
                    }
                    File apkFile = new File(mSavePath, UPDATE_SERVERAPK);
                    fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buf = new byte[1024];
                    // Reads in 1 KB chunks and posts a progress update after each read. For
                    // example, with a length of 2048, the first chunk gives count 1024 and
                    // progress 50. A read that returns zero or less ends the loop and posts
                    // DOWNLOAD_FINISH.
                    while (true) {
                        int numread = is.read(buf);
                        count += numread;
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度
                        mHandlers.sendEmptyMessage(DOWNLOAD);
                        if (numread <= 0) {
                            // 下载完成 ,调用此Handler执行安装操作
                            mHandlers.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        // 写到文件中
                        fos.write(buf, 0, numread);

                        if (cancelUpdate) {
                            break;
                        }
                    }
                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 取消下载对话框显示
            mDownloadDialog.dismiss();
        }

    }

    // 开始下载
    private void downloadApk() {
        new downloadApkThread().start();
    }

    /**
     * 下载完成后自动安装
     */
    private void installApk() {
        // Called on the main thread through mHandlers once the download thread reaches end of
        // stream.
        File apkfile = new File(mSavePath, UPDATE_SERVERAPK);
        if (!apkfile.exists()) {
            return;
        }
        // 校验安装包的包名和签名与当前应用一致
        if (!isSignedLikeThisApp(apkfile)) {
            apkfile.delete();
            return;
        }
        // 通过Intent安装APK文件
        Intent installIntent = new Intent(Intent.ACTION_VIEW);

        // NEW_TASK lets the system installer open as its own task.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The file is handed to the installer as a file URI with the Android package MIME type.
        installIntent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        startActivity(installIntent);
    }

    /**
     * 判断安装包是否与当前应用同包名、同签名
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        PackageManager pm = getPackageManager();
        // getPackageArchiveInfo parses the package file without installing it. It returns null for
        // an unreadable file, and that case is rejected with a missing or empty signature list or
        // a different package name.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            Signature[] installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Arrays.equals compares the two signature arrays element by element in order, so a
            // match needs the same count and the same signatures in the same order.
            return Arrays.equals(installed, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    // ----------------------------------检测版本更新----------------------------------------------

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {

        // 返回
            case R.id.title_imgback:
            case R.id.sub_back:
                // finish is called here and again inside toFragmentCamouflage, which also stores
                // the preference values and sets the slide-right transition.
                finish();
                toFragmentCamouflage();
                break;

            case R.id.relsetpwd:
                Intent intent6 = new Intent(SystemSetActivity.this, SetChangePasswordActivity.class);
                startActivity(intent6); // 密码修改跳转
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                // This screen is finished after the password screen starts, so going back from
                // there does not return here.
                finish();
                break;

            case R.id.relcontactway:
                Common.createPhoneDialog(this);
                break;

            case R.id.versionUpdateLayout:
                // The local version code is read before the request is sent, so checkVersionBack
                // compares against a current value.
                versionCode = getVersion(); // 当前用户版本
                checkVersionUpdate();
                break;
            case R.id.relfeedback:
                Intent intent2 = new Intent(SystemSetActivity.this, SetFeedbackActivity.class);
                startActivity(intent2); // 意见反馈
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.relserveragree:
                Intent intent3 = new Intent(SystemSetActivity.this, SetUsersAgreementActivity.class);
                startActivity(intent3); // 服务协议
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.relabout:
                Intent intent4 = new Intent(SystemSetActivity.this, AboutActivity.class);
                startActivity(intent4); // 关于
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.rl_cleanCache:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("警告");
                builder.setMessage("确定清除本地缓存!");
                // The positive slot carries the cancel label and only dismisses the dialog. The
                // negative slot carries the confirm label, clears the cache and then refreshes the
                // size label.
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DataCleanManager.clearAllCache(SystemSetActivity.this);
                        String totalSize=DataCleanManager.getTotalCacheSize(SystemSetActivity.this);
                        tv_totalCache.setText(totalSize);
                    }
                });
                // Unlike the update dialogs, this one can be closed with back or an outside tap.
                builder.setCancelable(true);
                builder.show();
                break;
            case R.id.butlogout:
                CustomDialog_two.Builder customBuilder = new CustomDialog_two.Builder(this);
                customBuilder.setTitle("温馨提示");
                customBuilder.setMessage("确定退出登录？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                customBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // auto_login is cleared before the network check; the cookie stays for
                        // applogout to end the server's session, or is dropped here when offline.
                        mPreferenceUitl.saveString("auto_login", "");
                        // When offline, the cookie handler is dropped locally and a toast is
                        // shown, but the static user fields and stored auto-login flags below stay
                        // unchanged.
                        if (!Utility.isNetworkAvailable(SystemSetActivity.this)) {
                            OkHttpClientManager.cookieHandler = null;
                            ToastUtil.makeText(SystemSetActivity.this, "您现在网络不佳，请确认是否联网!");
                        } else {
                            // The request starts asynchronously, and the static user fields are
                            // cleared right away without waiting for the response; -1 is the id
                            // value set on all four classes.
                            exitLogin();
                            mPreferenceUitl.saveString("auto_login", "");
                            mPreferenceUitl.saveString("auto_login_state", "ok");
                            mPreferenceUitl.saveString("auto_login_flag", "auto_login_ok");
                            MainActivity.userlogin = null;
                            DoctorInfoActivity.userlogin = null;
                            MeFragment.userlogin = null;
                            DoctorItemActivity.userlogin = null;
                            MainActivity.id = -1;
                            DoctorInfoActivity.id= -1;
                            MeFragment.id = -1;
                            DoctorItemActivity.id= -1;
                        }

                    }
                });

                CustomDialog_two dialogs = customBuilder.create();
                dialogs.show();
                // Tapping outside the dialog closes it without logging out.
                dialogs.setCanceledOnTouchOutside(true);// 点击屏幕其他地方可关闭

                break;
        }
    }

    @Override
    public void widgetItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 捕获返回事件按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes through toFragmentCamouflage, and the key event is still passed to the
        // superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();// 销毁此activity
            toFragmentCamouflage();
        }
        return super.onKeyDown(keyCode, event);
    }

    // 设置伪装
    private void toFragmentCamouflage() {
        finish();// 销毁此activity
        // These two preference values are stored on every exit through the back button, the back
        // key or the title back views.
        mPreferenceUitl.saveString("one_login", "success");
        mPreferenceUitl.saveString("order_state", "two");
        // Sets the slide-right transition for leaving this screen.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        Const.setBoolean();// 无跳转动画
    }

    @Override
    public void initWidget() {
        rl_cleanCache= (RelativeLayout) findViewById(R.id.rl_cleanCache);
        butback = (Button) findViewById(R.id.title_imgback);
        sub_back = (TextView) findViewById(R.id.sub_back);
        sub_title = (TextView) findViewById(R.id.sub_title1);
        versionupdate = (RelativeLayout) findViewById(R.id.versionUpdateLayout);
        // This repeats the title_imgback lookup done for butback, so both fields refer to the same
        // button.
        butback_img = (Button) findViewById(R.id.title_imgback);
        butback_tv = (Button) findViewById(R.id.sub_back);
        callTextView = (TextView) findViewById(R.id.callTextView);
        relsetpwd = (RelativeLayout) findViewById(R.id.relsetpwd); // 设置密码
        relcontactway = (RelativeLayout) findViewById(R.id.relcontactway); // 联系方式
        // The relsetfaq field is bound to the view whose id is relface.
        relsetfaq = (RelativeLayout) findViewById(R.id.relface); // 常见问题
        relfeedback = (RelativeLayout) findViewById(R.id.relfeedback); // 意见反馈
        relserveragree = (RelativeLayout) findViewById(R.id.relserveragree); // 用户协议
        relabout = (RelativeLayout) findViewById(R.id.relabout); // 关于
        butlogout = (Button) findViewById(R.id.butlogout);
        tv_totalCache= (TextView) findViewById(R.id.tv_totalCache);
    }

}
