/*
 * Shows one forum post with its details, before and after image grids, and a paged comment list,
 * and lets the user praise, comment on, follow or unfollow the poster and share. Each network
 * request's callback hands its result to a Handler, which updates the views. Comment pages build
 * up in totalInteractionlist: currentPage advances after each page arrives, and a touch that ends
 * at the bottom of the scroll view asks for the next page. Praise, comment and follow first go
 * through login(). Its result reaches loginHandler, which runs the action chosen earlier by the
 * temp code.
 */
package com.fenmebex.kangxulaile.interaction;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.fenmebex.adapter.CommentListAdapter;
import com.fenmebex.adapter.ImageAdapter;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.bean.CommentList;
import com.fenmebex.kangxulaile.bean.InteractionInfoBean;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.finddoctor.DoctorItemInfoActivity;
import com.fenmebex.kangxulaile.findhosp.FindHospInfoActivity;
import com.fenmebex.kangxulaile.findhosp.FindHospInfoFragmentActivity;
import com.fenmebex.kangxulaile.home.ItemInfoActivity;
import com.fenmebex.kangxulaile.home.PhysicalInfoActivity;
import com.fenmebex.kangxulaile.home.ZoomImageActivity;
import com.fenmebex.kangxulaile.model.UserModel;
import com.fenmebex.kangxulaile.my.MyActivity;
import com.fenmebex.util.FaceUtil;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ScrollViewListener;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.MyDialog;
import com.fenmebex.view.MyListView;
import com.fenmebex.view.ObservableScrollView;
import com.fenmebex.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class InteractionInfoActivity extends BaseActivity implements
		View.OnTouchListener, ScrollViewListener {

	/**
	 * Static, so every instance shares it. userBack sets it when login returns code 0, and the
	 * reply path reads its id as the author of a new comment.
	 */
	public static Users userlogin;
	/**
	 * Static copy of the logged-in user's id, set with userlogin on a code 0 login and -1 until
	 * then.
	 */
	public static int id = -1;
	/**
	 * Passed unchanged as the third argument of every UserModel.login call made here.
	 */
	private final Integer flag = 3;
	private TextView username;
	private RoundImageView iv_face;
	private TextView hospName;
	private TextView doctor;
	private TextView wantDo;
	private TextView course;
	private GridView gv_surgery_before;
	private GridView gv_surgery_after;
	/**
	 * Static, like adapter below, so these refer to the list and adapter of the most recently
	 * created instance.
	 */
	public static MyListView commentListView;
	public static CommentListAdapter adapter;
	private RelativeLayout rl_surgery_before;
	private RelativeLayout rl_surgery_after;
	private RelativeLayout rl_doctor;
	private RelativeLayout rl_wantDo;
	private RelativeLayout reltitle_back;
	private RelativeLayout rl_hosptialName;
	private RelativeLayout rl_attention;
	/**
	 * Latest comment-page response. interactions below holds the post detail that the click
	 * handlers read.
	 */
	private InteractionInfoBean interaction;
	/**
	 * Null until the detail response has been handled. The doctor, product, follow and image-grid
	 * handlers all read from it.
	 */
	private InteractionInfoBean interactions;
	private TextView doItem;
	private LinearLayout ll_comment;
	private LinearLayout ll_share;
	private LinearLayout ll_praise;
	private ObservableScrollView item_info_scrollView;
	private TextView praiseNum;
	private TextView ib_attention;
	private MyDialog myDialog;
	private Button toTopBtn;
	private Button butback_img;
	private Button butback_tv;
	private TextView lookNum;

	private PreferenceUitl mPreferenceUtil;

	private View view_hosp;
	private View view_doctor;
	private View view_want;
	private ReplyMessagePopupWindows menuWindow;
	private String auto_login;
	private String pwd;
	private String phonenum;
	/** 请求页面 默认第一页 */
	private int currentPage = 1;
	/** 页面显示条数默认设为10条 */
	private int pageRows = 10;
	/**
	 * Counts touch moves since the last ACTION_UP. onTouch only checks for the bottom of the
	 * scroll view when this is above zero.
	 */
	private int scrollIndex = 0;
	/**
	 * Holds only the most recently received page. onTouch uses its size to decide whether another
	 * page may exist.
	 */
	private List<CommentList> interactionList = new ArrayList<CommentList>();
	/**
	 * All pages received so far, in arrival order. It is the list the adapter is bound to and is
	 * cleared only when a new reply triggers a reload.
	 */
	public List<CommentList> totalInteractionlist = new ArrayList<CommentList>();
	/**
	 * Placeholder text handed to Utility.initNoDataSet when there are no comments.
	 */
	private List<String> noDataList = new ArrayList<String>();
	/**
	 * Post id read from the "interaction_id" intent extra. Every detail, comment, praise and reply
	 * request uses it.
	 */
	private int postId;
	/**
	 * Pending action code that loginHandler runs after a successful login: 1 praise, 2 open the
	 * reply window, 3 follow, 5 unfollow.
	 */
	private int temp = 0;
	private int hospId;
	/**
	 * Copied from the detail response. A value of 1 makes the hospital and product rows open the
	 * Fragment-based hospital screen and ItemInfoActivity; any other value opens
	 * FindHospInfoActivity and PhysicalInfoActivity.
	 */
	private int type;

	/**
	 * Receives one page of comments and forwards it to postListHandler. On failure it dismisses
	 * the loading dialog and shows the request in a toast.
	 */
	OkHttpClientManager.ResultCallback<InteractionInfoBean> postListBack = new OkHttpClientManager.ResultCallback<InteractionInfoBean>() {

		@Override
		public void onResponse(InteractionInfoBean response) {
			// The message is obtained from handler, but sendMessage on postListHandler retargets
			// it, so postListHandler is the one that processes the response.
			Message message = handler.obtainMessage();
			message.obj = response;
			postListHandler.sendMessage(message);
		}

		@Override
		public void onError(Request request, Exception ex) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			Toast.makeText(InteractionInfoActivity.this, request.toString(),
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Follow-request callback. It reads the shared static status code from OkHttpClientManager
	 * and, on 0, switches the button label to the cancel-follow text.
	 */
	OkHttpClientManager.ResultCallback<String> attentionBack = new OkHttpClientManager.ResultCallback<String>() {

		@Override
		public void onResponse(String response) {
			if (OkHttpClientManager.code == 0) {
				ib_attention.setText(R.string.cancel_attention);
			}
		}

		@Override
		public void onError(Request request, Exception ex) {
			Toast.makeText(InteractionInfoActivity.this, request.toString(),
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Runs on the looper it was created on, which is the main thread here, so it can touch views.
	 * It merges each comment page into the accumulated list.
	 */
	Handler postListHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			interaction = (InteractionInfoBean) msg.obj;
			try {
				if (interactionList.size() > 0) {
					interactionList.clear();
				}

				// Replaces the page reference instead of filling the cleared list. A null comment
				// list makes addAll throw, and the catch then shows the no-data view.
				interactionList = interaction.getCommentList();
				totalInteractionlist.addAll(interactionList);
				adapter.bindData(totalInteractionlist);
				// The adapter is attached only for the first page. Later pages reuse the attached
				// adapter and only notify it.
				if (currentPage == 1) {
					commentListView.setAdapter(adapter);
				}

				// 无数据时显示提示
				if (totalInteractionlist.size() < 1) {
					Utility.initNoDataSet(commentListView,
							InteractionInfoActivity.this, noDataList);
				}
				adapter.notifyDataSetChanged();
				// Advances only after a page was handled without an exception. Example: page 1
				// arrives, currentPage becomes 2, and the next bottom-of-scroll request asks for
				// page 2.
				currentPage++;
			} catch (Exception e) {
				e.printStackTrace();
				Utility.initNoDataSet(commentListView,
						InteractionInfoActivity.this, noDataList);
			} finally {
				// Dismissing here covers both the success path and the exception path, so the
				// dialog shown by getPostMessageList never stays open after a response.
				if (myDialog.isShowing()) {
					myDialog.dismiss();
				}
			}

			// This runs after both the success and failure paths when comments exist.
			if (totalInteractionlist.size() > 0) {
				commentListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}

		}
	};

	/**
	 * Post-detail callback. It forwards the bean to handler, or dismisses the dialog and shows a
	 * toast on failure.
	 */
	OkHttpClientManager.ResultCallback<InteractionInfoBean> interactionBack = new OkHttpClientManager.ResultCallback<InteractionInfoBean>() {

		@Override
		public void onResponse(InteractionInfoBean response) {
			Message message = handler.obtainMessage();
			message.obj = response;
			handler.sendMessage(message);
		}

		@Override
		public void onError(Request request, Exception ex) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			Toast.makeText(InteractionInfoActivity.this, request.toString(),
					Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Fills the header, the info rows, the counters and both image grids from the detail response.
	 * It also stores hospId and type for the click handlers in widgetClick.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			interactions = (InteractionInfoBean) msg.obj;

			// With no face image, the avatar is chosen by sex: female gets the female drawable,
			// and any other non-empty value gets the male one. An empty sex leaves the avatar
			// unchanged.
			if (Utility.isStrNull(interactions.getFaceImage())) {
				if (!Utility.isStrNull(interactions.getSex())) {
					if ("男".equals(interactions.getSex())) {
						iv_face.setImageResource(R.drawable.male);
					} else if ("女".equals(interactions.getSex())) {
						iv_face.setImageResource(R.drawable.female);
					} else {
						iv_face.setImageResource(R.drawable.male);
					}
				}
			} else {
				// Absolute http(s) addresses load as they are. Anything else is treated as a
				// relative path and prefixed with the image host.
				if (interactions.getFaceImage().startsWith("http")
						|| interactions.getFaceImage().startsWith("https")) {
					ImageLoader.getInstance().displayImage(
							interactions.getFaceImage(), iv_face,
							MyApplication.options);
				} else {
					ImageLoader.getInstance().displayImage(
							"http://biz.clinic-app.example/" + interactions.getFaceImage(),
							iv_face, MyApplication.options);
				}
			}
			if (!Utility.isStrNull(interactions.getHospitalName()))
				hospName.setText(interactions.getHospitalName());

			String looks;
			// An empty visit count shows a fixed label instead of a number.
			if (Utility.isStrNull(interactions.getVisitNum())) {
				looks = "看过";
			} else {
				looks = interactions.getVisitNum() + "";
			}

			hospId = interactions.getHospitalId();
			type = interactions.getType();
			lookNum.setText(looks);
			// 当它的值为空的时候，整个都隐藏
			if (Utility.isStrNull(interactions.getHospitalName())) {
				// A blank hospital name hides the row together with its divider view. The doctor
				// and product rows below follow the same rule.
				rl_hosptialName.setVisibility(View.GONE);
				view_hosp.setVisibility(View.GONE);
			} else {
				rl_hosptialName.setVisibility(View.VISIBLE);
				view_hosp.setVisibility(View.VISIBLE);
				hospName.setText(interactions.getHospitalName());
			}
			if (Utility.isStrNull(interactions.getDoctorName())) {
				view_doctor.setVisibility(View.GONE);
				rl_doctor.setVisibility(View.GONE);
			} else {
				view_doctor.setVisibility(View.VISIBLE);
				rl_doctor.setVisibility(View.VISIBLE);
				doctor.setText(interactions.getDoctorName());
			}

			// Visibility depends on the product id, but the text shown is the product name.
			if (Utility.isStrNull(interactions.getProductId())) {
				view_want.setVisibility(View.GONE);
				rl_wantDo.setVisibility(View.GONE);
			} else {
				view_want.setVisibility(View.VISIBLE);
				rl_wantDo.setVisibility(View.VISIBLE);
				wantDo.setText(interactions.getProductName());
			}

			// 设置点赞的显示
			String num;
			// A count of zero shows a fixed label instead of "0".
			if (interactions.getPraiseNum() == 0) {
				num = "赞";
			} else {
				num = interactions.getPraiseNum() + "";
			}
			// 设置关注的显示
			if (interactions.getFocusState() == 1) {
				// A focus state of 1 means the user already follows the poster, so the button
				// offers to cancel. widgetClick later compares this label text to decide between
				// follow and unfollow.
				ib_attention.setText(R.string.cancel_attention);
			} else {
				ib_attention.setText(R.string.attentions);
			}

			praiseNum.setText(num);

			username.setText(interactions.getUserName());
			course.setText(FaceUtil.handler(course,
					interactions.getPostContent(), InteractionInfoActivity.this));
			doItem.setText(interactions.getPostName());

			// getList2 feeds the after-surgery grid and getList1 feeds the before-surgery grid. An
			// empty list hides the whole block.
			if (interactions.getList2().size() == 0) {
				rl_surgery_after.setVisibility(View.GONE);
			} else {
				rl_surgery_after.setVisibility(View.VISIBLE);
				gv_surgery_after.setAdapter(new ImageAdapter(MyApplication
						.getAppContext(), interactions.getList2()));
			}

			gv_surgery_before.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gv_surgery_before
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> paramAnonymousAdapterView,
								View paramAnonymousView,
								int paramAnonymousInt, long paramAnonymousLong) {
							// Copies every image path of the grid, not only the tapped one, into
							// the "hospUrl" array extra for ZoomImageActivity.
							String[] hospUrl = new String[interactions
									.getList1().size()];
							for (int i = 0; i < interactions.getList1().size(); i++) {
								hospUrl[i] = interactions.getList1().get(i);
							}
							Intent intent = new Intent(
									InteractionInfoActivity.this,
									ZoomImageActivity.class);
							Bundle bundle = new Bundle();
							bundle.putStringArray("hospUrl", hospUrl);
							intent.putExtras(bundle);
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);
						}
					});
			// The transparent selector removes the grid's pressed highlight. The listener mirrors
			// the one above, but uses the after-surgery list.
			gv_surgery_after.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gv_surgery_after.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView,
						int paramAnonymousInt, long paramAnonymousLong) {
					String[] hospUrl = new String[interactions.getList2().size()];
					for (int i = 0; i < interactions.getList2().size(); i++) {
						hospUrl[i] = interactions.getList2().get(i);
					}
					Intent intent = new Intent(InteractionInfoActivity.this,
							ZoomImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArray("hospUrl", hospUrl);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
			});

			if (interactions.getList1().size() == 0) {
				rl_surgery_before.setVisibility(View.GONE);
			} else {
				rl_surgery_before.setVisibility(View.VISIBLE);
				gv_surgery_before.setAdapter(new ImageAdapter(MyApplication
						.getAppContext(), interactions.getList1()));
			}

			// Dismissed without an isShowing check, unlike the other handlers.
			myDialog.dismiss();

		}
	};
	/**
	 * Login callback. When the shared status code is 0 it stores the user in the statics. It then
	 * passes the code and message to UserModel.handler with loginHandler in every case.
	 */
	OkHttpClientManager.ResultCallback<Users> userBack = new OkHttpClientManager.ResultCallback<Users>() {

		@Override
		public void onResponse(Users response) {
			if (OkHttpClientManager.code == 0) {
				userlogin = response;
				id = response.getId();
			}
			// loginHandler reads msg.what as the code and msg.obj as the message text.
			UserModel.handler(loginHandler, OkHttpClientManager.code,
					OkHttpClientManager.message);
		}

		@Override
		public void onError(Request request, Exception ex) {
			Toast.makeText(InteractionInfoActivity.this, request.toString(),
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Finishes a login that was started by login(), then runs the action saved in temp.
	 */
	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			int code = msg.what;
			String message = msg.obj.toString();
			// Code 0 persists the login first, so the praise, reply or follow request that follows
			// is sent as the logged-in user.
			if (code == 0) {
				UserModel.loginSuccess(mPreferenceUtil,
						InteractionInfoActivity.this, pwd, userlogin);
				if (temp == 1) {
					praiseMessage(postId + "", "0");
				} else if (temp == 2) {
					// Clears the static reply text before a new reply window opens.
					CommentListAdapter.replyMessge = "";
					menuWindow = new ReplyMessagePopupWindows(
							InteractionInfoActivity.this, replyOnClick);
					menuWindow.showAtLocation(
							(View) InteractionInfoActivity.this
									.findViewById(R.id.main),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else if (temp == 3) {
					attentionPost(interactions.getUserId() + "", "1");
				} else if (temp == 5) {
					cancelAttention(interactions.getUserId() + "");
				}
			} else if (code == 1) {
				// Code 1 opens the login-failure dialog. Any other non-zero code only shows its
				// message in a toast.
				UserModel.createLoginFailDialog(message,
						InteractionInfoActivity.this, mPreferenceUtil);
			} else {
				ToastUtil.makeText(InteractionInfoActivity.this, message);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interaction_info);
		// initWidget must run before init, because init attaches listeners to the views it looks
		// up.
		initWidget();

		init();
	}

	@Override
	public void initWidget() {
		rl_surgery_before = (RelativeLayout) findViewById(R.id.rl_surgery_before);
		rl_surgery_after = (RelativeLayout) findViewById(R.id.rl_surgery_after);
		rl_attention = (RelativeLayout) findViewById(R.id.rl_attention);
		ib_attention = (TextView) findViewById(R.id.iv_attention);
		reltitle_back = (RelativeLayout) findViewById(R.id.reltitle_back);
		butback_img = (Button) findViewById(R.id.title_imgback);
		butback_tv = (Button) findViewById(R.id.sub_back);
		ll_praise = (LinearLayout) findViewById(R.id.ll_praise);
		toTopBtn = (Button) findViewById(R.id.top_btn);
		view_hosp = findViewById(R.id.view_hosp);
		view_doctor = findViewById(R.id.view_doctor);
		view_want = findViewById(R.id.view_surgery);

		rl_hosptialName = (RelativeLayout) findViewById(R.id.rl_hosptialName);
		rl_doctor = (RelativeLayout) findViewById(R.id.rl_doctor);
		rl_wantDo = (RelativeLayout) findViewById(R.id.rl_want);
		item_info_scrollView = (ObservableScrollView) findViewById(R.id.item_info_scrollView);

		username = (TextView) findViewById(R.id.tv_info_nickname);
		iv_face = (RoundImageView) findViewById(R.id.iv_info_face);
		hospName = (TextView) findViewById(R.id.tv_info_hospname);
		doctor = (TextView) findViewById(R.id.tv_info_doctor);
		wantDo = (TextView) findViewById(R.id.tv_info_want);
		course = (TextView) findViewById(R.id.tv_course);

		gv_surgery_before = (GridView) findViewById(R.id.gv_surgery_before);
		gv_surgery_after = (GridView) findViewById(R.id.gv_surgery_after);
		commentListView = (MyListView) findViewById(R.id.lv_comment);
		doItem = (TextView) findViewById(R.id.tv_item);
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		praiseNum = (TextView) findViewById(R.id.tv_info_praise);
		lookNum = (TextView) findViewById(R.id.tv_info_look);
	}

	/**
	 * Wires the listeners, creates the adapter and dialog, reads the post id, and starts the
	 * comment and detail requests. The dialog and adapter must exist before the requests, since
	 * both responses use them.
	 */
	private void init() {
		// Starting above zero lets the first ACTION_UP check for the bottom of the scroll view
		// even when no move event came first.
		scrollIndex++;
		rl_attention.setOnClickListener(this);
		ib_attention.setOnClickListener(this);
		butback_img.setOnClickListener(this);
		butback_tv.setOnClickListener(this);
		reltitle_back.setOnClickListener(this);
		ll_praise.setOnClickListener(this);
		toTopBtn.setOnClickListener(this);
		rl_attention.setOnClickListener(this);
		adapter = new CommentListAdapter(this, totalInteractionlist,
				R.layout.adapter_comment);

		myDialog = new MyDialog(InteractionInfoActivity.this,
				R.layout.view_dialog_layout, R.style.DialogTheme);
		mPreferenceUtil = PreferenceUitl.getInstance(InteractionInfoActivity.this);
		// Clears any reply flag left by an earlier screen, so the comment adapter starts with no
		// pending reply.
		mPreferenceUtil.remove("item_reply_flag");
		item_info_scrollView.smoothScrollTo(0, 0);

		Intent intent = getIntent();

		// getExtras() is used directly, so the launching intent must carry the "interaction_id"
		// extra.
		postId = intent.getExtras().getInt("interaction_id");

		// Saved under interaction_flag_id for this post.
		mPreferenceUtil.saveString("interaction_flag_id", postId + "");

		// The comment page and the post detail are requested in parallel, and each callback
		// updates its own views. Handlers created here run on the main thread, so noDataList is
		// filled below before either response is handled.
		getPostMessageList(postId + "");

		getInteractionInfo();

		ll_comment.setOnClickListener(this);
		rl_doctor.setOnClickListener(this);
		rl_wantDo.setOnClickListener(this);
		ll_share.setOnClickListener(this);
		rl_hosptialName.setOnClickListener(this);
		item_info_scrollView.setOnTouchListener(this);
		item_info_scrollView.setScrollViewListener(this);

		noDataList.add("数据添加中！");

		// Cached here, but login() reads these three preferences again before each use.
		auto_login = mPreferenceUtil.getString("auto_login", "");
		pwd = mPreferenceUtil.getString("userpwd", "");
		phonenum = mPreferenceUtil.getString("username", "");
	}

	/**
	 * 获取评论列表
	 */
	private void getPostMessageList(String postId) {
		// Shown here and dismissed by postListHandler or by the error callback. Every page request
		// goes to the same endpoint with the id, the page size and the current page number.
		myDialog.show();
		Map<String, String> postMap = new HashMap<String, String>();
		// 用户帖子ID
		postMap.put("id", postId + "");
		// 每页显示条数
		postMap.put("pageRows", pageRows + "");
		// 当前页，默认1
		postMap.put("currentPage", currentPage + "");
		// 发送网络请求
		OkHttpClientManager.postAsync("https://biz.clinic-app.example/post/postMessage", postListBack, postMap);
	}

	/**
	 * 关注发帖用户
	 * 
	 */
	private void attentionPost(String userId, String uoStatus) {
		Map<String, String> postMap = new HashMap<String, String>();
		// The id is read from the loaded detail, not from the userId parameter. The second
		// argument is sent as the follow flag.
		postMap.put("userId", interactions.getUserId());
		postMap.put("flag", uoStatus);
		// 发送网络请求
		OkHttpClientManager.postAsync("https://biz.clinic-app.example/post/focus", attentionBack,
				postMap);
	}

	/**
	 * 获取帖子详情
	 */
	private void getInteractionInfo() {
		// The same dialog is shared with the comment requests, so whichever response arrives first
		// may close it.
		myDialog.show();
		Map<String, String> map = new HashMap<String, String>();
		// 用户帖子ID
		map.put("id", postId + "");
		// 发送网络请求
		OkHttpClientManager.postAsync("https://biz.clinic-app.example/post/postDetail",
				interactionBack, map);
	}

	@Override
	public void widgetClick(View v) {
		// Handles clicks for every view that init registered with this activity.
		switch (v.getId()) {
		case R.id.reltitle_back:
		case R.id.title_imgback:
		case R.id.sub_back:
			// The three back controls share one exit path with the hardware back key.
			toFragmentCamouflage();
			break;
		case R.id.top_btn:
			item_info_scrollView.scrollTo(0, 0);
			break;
		case R.id.iv_attention:
		case R.id.rl_attention:
			// 直接判断它的关注状态为关注还是取消关注
			if ("关注".equals(ib_attention.getText().toString())) {
				// 假如是关注时，先设置一个标记时为了调用不同接口
				temp = 3;
			} else {
				// Any label other than the follow text is treated as following, so the unfollow
				// request is queued.
				temp = 5;
			}
			// The follow or unfollow request itself is sent by loginHandler once the login
			// succeeds.
			login();

			break;
		case R.id.rl_hosptialName:
			Intent hospIntent;
			if (type == 1) {
				hospIntent = new Intent(InteractionInfoActivity.this,
						FindHospInfoFragmentActivity.class);
			} else {
				hospIntent = new Intent(InteractionInfoActivity.this,
						FindHospInfoActivity.class);
			}

			// The hospital name and id are passed to the next screen through preferences, not
			// intent extras.
			mPreferenceUtil.saveString("hosptial_name", hospName.getText()
					.toString());
			mPreferenceUtil.saveInt("post_hosp_id", hospId);
			startActivity(hospIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.rl_doctor:
			Intent doctorIntent = new Intent(InteractionInfoActivity.this,
					DoctorItemInfoActivity.class);
			// Marks the doctor screen as opened from a post and passes the doctor id from the
			// detail response.
			doctorIntent.putExtra("doctorId_flag", 2);
			doctorIntent.putExtra("doctorId", interactions.getDoctorId());
			startActivity(doctorIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.rl_want:
			Intent wantIntent;
			// A type of 1 opens the item screen with ids in extras. Other types open the package
			// screen, which reads its ids and names from the preferences saved below.
			if (type == 1) {
				wantIntent = new Intent(InteractionInfoActivity.this,
						ItemInfoActivity.class);
				wantIntent.putExtra("itemId_flag", 2);
				wantIntent.putExtra("item_id", interactions.getProductId());
				wantIntent.putExtra("hosp_id", interactions.getHospitalId());
				wantIntent
						.putExtra("hosp_name", interactions.getHospitalName());

			} else {
				wantIntent = new Intent(InteractionInfoActivity.this,
						PhysicalInfoActivity.class);
				mPreferenceUtil.saveString("setMeal_flag", "post");
				mPreferenceUtil.saveString("setMealId",
						interactions.getProductId() + "");
				mPreferenceUtil.saveString("hosptial_name",
						interactions.getHospitalName());
				mPreferenceUtil.saveString("item_name",
						interactions.getProductName());
				mPreferenceUtil.saveString("projectId",
						interactions.getProductId() + "");
				wantIntent.putExtra("setMealName", interactions.getProductName());
			}

			startActivity(wantIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.ll_praise:
			// Praise, like comment below, is queued with temp and sent only after login()
			// succeeds.
			temp = 1;
			login();
			break;
		case R.id.ll_share:
			showShare();
			break;
		case R.id.ll_comment:
			temp = 2;
			login();
			break;

		default:
			break;
		}
	}

	/**
	 * 判断登陆方式
	 */
	private void login() {
		// Reads the preferences again so a login or logout done on another screen is seen.
		auto_login = mPreferenceUtil.getString("auto_login", "");
		pwd = mPreferenceUtil.getString("userpwd", "");
		phonenum = mPreferenceUtil.getString("username", "");
		// With "auto_login" stored, a background login runs and its result returns through
		// userBack and loginHandler.
		if (auto_login.equals("auto_login")) {
			if (!Utility.isNetworkAvailable(this)) {
				ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
			} else {
				UserModel.login(phonenum, pwd, flag, userBack);
			}
		} else {
			if (!Utility.isNetworkAvailable(this)) {
				ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
			} else if (OkHttpClientManager.cookieHandler == null
					|| "".equals(auto_login)) {
				// Without saved login, and with no cookie handler or an empty flag, it opens the
				// account screen with state 25 stored for it. Other combinations start no request
				// and no screen.
				mPreferenceUtil.saveInt("state", 25);
				Intent intent = new Intent(InteractionInfoActivity.this,
						MyActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}
	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// The back-to-top button is visible whenever the view is scrolled down at all.
		if (y > 0) {
			this.toTopBtn.setVisibility(View.VISIBLE);
		} else {
			this.toTopBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取更多评论的ontouch事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Always returns false, so the scroll view still handles the touch as usual. Move events
		// are only counted.
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			scrollIndex++;
			break;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The counter resets on every release, so the bottom check needs at least one move
			// since the previous release.
			if (scrollIndex > 0) {
				scrollIndex = 0;
				View view = ((ObservableScrollView) v).getChildAt(0);
				// The scroll view is at the bottom when its child's measured height fits within
				// scrollY plus the view height.
				if (view.getMeasuredHeight() <= v.getScrollY() + v.getHeight()) {
					// A full last page, with at least pageRows items, suggests there may be more,
					// so the next page is requested. Example: 10 rows arrived, 10 > 9, so the next
					// page loads; with 4 rows nothing more is requested.
					if (interactionList.size() > pageRows - 1) {
						myDialog.show();
						getPostMessageList(postId + "");
					} else if (interactionList.size() < 1) {
						// An empty last page resets paging to page 1 without sending a request.
						currentPage = 1;
					}
				}
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Another screen can set this flag to make this screen reload the post detail when it
		// comes back into view.
		String post_flag = mPreferenceUtil.getString("post_flag", "");
		if ("ok".equals(post_flag)) {
			getInteractionInfo();

		}
	}

	/**
	 * 判断登陆后对活动信息进行点赞
	 * 
	 */
	public void praiseMessage(String postId, String flag) {
		Map<String, String> map = new HashMap<String, String>();
		// 用户帖子ID
		map.put("postId", postId);
		// loginHandler always passes "0" here. The body carries the post id and this flag.
		map.put("flag", flag);
		// 发送网络请求
		OkHttpClientManager.postAsync("https://biz.clinic-app.example/post/thumbUp", praiseMessageBack,
				map);
	}

	OkHttpClientManager.ResultCallback<String> praiseMessageBack = new OkHttpClientManager.ResultCallback<String>() {

		@Override
		public void onResponse(String response) {
			// The shared status code travels as msg.what and the raw body as msg.obj, so
			// praiseHandler can read both.
			int code = OkHttpClientManager.code;
			Message message = praiseHandler.obtainMessage();
			message.what = code;
			message.obj = response;
			praiseHandler.sendMessage(message);
		}

		@Override
		public void onError(Request request, Exception ex) {
			Toast.makeText(InteractionInfoActivity.this, request.toString(),
					Toast.LENGTH_SHORT).show();
		}
	};

	Handler praiseHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			try {
				// The body must be JSON with "message" and "data" keys. Any parse error is caught
				// and only printed.
				JSONObject data = new JSONObject(msg.obj.toString());
				String message = data.getString("message");
				String result = data.getString("data");
				// On code 0, "data" holds the new praise count and replaces the label. Code 1
				// shows the server message in a dialog instead.
				if (msg.what == 0) {
					praiseNum.setText(result);
				} else if (msg.what == 1) {
					Utility.createDialog(InteractionInfoActivity.this, message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * 回复活动信息
	 */
	private View.OnClickListener replyOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.bt_confirm:
				// The confirm button sends nothing when the input is blank or contains emoji, and
				// a toast explains why.
				if (Utility.isStrNull(menuWindow.input_reply_message.getText()
						.toString())) {
					ToastUtil.makeText(InteractionInfoActivity.this, "请输入回复内容！");
				} else {
					if (FaceUtil.containsEmoji(menuWindow.input_reply_message
							.getText().toString())) {
						ToastUtil.makeText(InteractionInfoActivity.this,
								"暂时不支持第三方表情");
						if (myDialog.isShowing()) {
							myDialog.dismiss();
						}
					} else {
						// This is a top-level comment on the post: reply state "0" with empty
						// replyId and messageId, and the author id comes from userlogin.
						replyMessage(postId + "", "0", "", menuWindow.input_reply_message.getText()
								.toString(), userlogin.getId() + "", "");
						menuWindow.dismiss();
					}

				}

				break;

			default:
				break;
			}

		}
	};

	/**
	 * 判断登陆后对活动信息进行回复
	 * 
	 */
	private void replyMessage(String postId, String replyState,
			String replyId, String content, String userId, String messageId) {
		// All six values go to the server as form fields. replyMessageBack passes only the status
		// code on to hanlder.
		Map<String, String> map = new HashMap<String, String>();
		// 用户帖子ID
		map.put("postId", postId);
		map.put("replyState", replyState);
		map.put("replyId", replyId);
		map.put("content", content);
		map.put("userId", userId);
		map.put("messageId", messageId);

		// 发送网络请求
		OkHttpClientManager.postAsync("https://biz.clinic-app.example/repliesMessage/addRepliesMessage",
				replyMessageBack, map);
	}

	OkHttpClientManager.ResultCallback<String> replyMessageBack = new OkHttpClientManager.ResultCallback<String>() {

		@Override
		public void onResponse(String response) {
			int code = OkHttpClientManager.code;
			Message message = hanlder.obtainMessage();
			message.what = code;
			hanlder.sendMessage(message);
		}

		@Override
		public void onError(Request request, Exception ex) {
			Toast.makeText(InteractionInfoActivity.this, request.toString(),
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * On success this resets to page 1 and reloads comments for this screen's post id.
	 */
	Handler hanlder = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			int code = msg.what;
			String id = postId + "";
			// The accumulated list must be cleared before page 1 is fetched again; otherwise the
			// reloaded comments would be added after the old ones.
			if (code == 0) {
				myDialog.show();
				currentPage = 1;
				totalInteractionlist.clear();
				getPostMessageList(id);
			} else {
				// Any non-zero code only shows a fixed busy message, and the comment list is left
				// as it was.
				ToastUtil.makeText(InteractionInfoActivity.this, "系统繁忙，取消失败！");
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishing here does not consume the key. super.onKeyDown still runs its default back
			// handling.
			toFragmentCamouflage();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void toFragmentCamouflage() {
		this.finish();
		this.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
		// Called after finishing, so the flag in Const is set for whichever screen comes back into
		// view.
		Const.setBoolean();
	}

	/**
	 * 取消关注接口
	 */
	public void cancelAttention(String id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", id);
		// The poster's id is sent with flag "1". On code 0 the callback switches the button back
		// to the follow label.
		map.put("flag", "1");
		// 发送网络请求
		OkHttpClientManager.postAsync("https://biz.clinic-app.example/post/cacelFocus", cancelAttentionBack, map);
	}
	
	OkHttpClientManager.ResultCallback<String> cancelAttentionBack = new OkHttpClientManager.ResultCallback<String>() {

		@Override
		public void onResponse(String response) {
			int code = OkHttpClientManager.code;
			if (code == 0) {
				ib_attention.setText(R.string.attentions);
			}
		}

		@Override
		public void onError(Request request, Exception ex) {
			Toast.makeText(InteractionInfoActivity.this, request.toString(),
					Toast.LENGTH_SHORT).show();
		}
	};

	private void showShare() {

		// The share content is fixed and does not depend on the post being viewed. Single sign-on
		// is turned off for authorization, and the SDK's share panel is shown over this activity.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setTitle("健行助手");
		oks.setTitleUrl("https://www.clinic-app.example/new/htmls/grab.html");
		oks.setText("健行助手就是信息就医平台");
		oks.setImageUrl("http://www.clinic-app.example/fileserver/file/public/112.png");
		oks.setUrl("https://www.clinic-app.example/new/htmls/grab.html");
		oks.setComment("抢购中");
		oks.setSite("健行助手");
		oks.setSiteUrl("https://www.clinic-app.example/new/htmls/grab.html");

		// 启动分享GUI
		oks.show(this);
	}
}
