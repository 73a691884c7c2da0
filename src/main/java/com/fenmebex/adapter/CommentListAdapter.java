/*
 * Binds each CommentList row of a post's comment thread: avatar, name, date, a floor number,
 * content passed through FaceUtil, the praise count and a nested list of replies drawn by the
 * inner CommentAdapter. Tapping reply, praise or a nested reply stores the tapped comment in
 * comment and the pending action in temp (1 reply to the comment, 2 reply to a reply, 3 praise),
 * then calls login(). A login answered through userBack reaches loginHandler, which opens the
 * reply popup or sends the praise. Replies, praises and reply deletions are posted to the server,
 * and a success code reloads the post through getInteractionInfo, whose handler puts a new
 * CommentListAdapter into InteractionInfoActivity. The static userlogin and id hold the logged-in
 * user for the reply request and for showing delete buttons.
 */
package com.fenmebex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.CommentList;
import com.fenmebex.kangxulaile.bean.InteractionInfoBean;
import com.fenmebex.kangxulaile.bean.RepliesMessageList;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.interaction.BegBeautyFragment;
import com.fenmebex.kangxulaile.interaction.InteractionInfoActivity;
import com.fenmebex.kangxulaile.interaction.LookToothFragment;
import com.fenmebex.kangxulaile.interaction.PregnancyAccrueFragment;
import com.fenmebex.kangxulaile.interaction.ReplyMessagePopupWindows;
import com.fenmebex.kangxulaile.model.UserModel;
import com.fenmebex.kangxulaile.my.MeFragment;
import com.fenmebex.kangxulaile.my.MyActivity;
import com.fenmebex.util.CommonAdapter;
import com.fenmebex.util.FaceUtil;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.ViewHolder;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.MyDialog;
import com.fenmebex.view.MyListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentListAdapter extends CommonAdapter<CommentList> {
	private List<CommentList> commentList;
	private PreferenceUitl mPreferenceUtil = null;
	private MyDialog myDialog;
	/**
	 * Passed unchanged as the third argument of UserModel.login in login().
	 */
	private final Integer flag= 3;
	/**
	 * The credentials are read again on every login() call, and pwd is later handed to
	 * UserModel.loginSuccess. replyUserId and replyName are set when a nested reply is tapped and
	 * read when the reply is confirmed.
	 */
	private String auto_login,pwd,phonenum,replyUserId,replyName;
	/**
	 * One field shared by every row, so it always holds the comment of the most recent tap; its
	 * postId and id feed the reply and praise requests.
	 */
	private CommentList comment;
	private ReplyMessagePopupWindows menuWindow;	//回复弹窗
	public static  Users userlogin;					//用户信息
	/**
	 * Pending action from the last tap: 1 replies to the comment, 2 replies to a nested reply, 3
	 * praises. loginHandler and replyOnClick branch on it once login answers.
	 */
	private int temp=1;
	/**
	 * Set to 回复 plus the target name and a colon when a nested reply is tapped; cleared on a
	 * successful login when temp is 1.
	 */
	public static String replyMessge;
	/**
	 * Logged-in user's id, -1 until a login answers with code 0; CommentAdapter shows a reply's
	 * delete button only when this is above 0 and matches the reply's userId.
	 */
	public static int id = -1;
	public CommentListAdapter(Context context, List<CommentList> datas, int layoutId) {
		super(context, datas, layoutId);
		mPreferenceUtil = PreferenceUitl.getInstance( context);
		// One loading dialog shared by all reloads: shown when a reply, praise or delete succeeds
		// and dismissed when the reload answers or fails.
		myDialog =  new MyDialog(mContext, R.layout.view_dialog_layout,R.style.DialogTheme);
	}

	@Override
	public void bindData(List<CommentList> list) {
		commentList = list;
	}

	@Override
	public void convert(ViewHolder holder, final CommentList t) {
		RelativeLayout reply=(RelativeLayout) holder.getViews(R.id.rl_reply);
		RelativeLayout praise=(RelativeLayout) holder.getViews(R.id.rl_praise);
		ImageView iv = (ImageView) holder.getViews(R.id.iv_comment_face);
		// With no image URL, the default avatar follows the sex field. When sex is empty, the male
		// default is used.
		if(Utility.isStrNull(t.getUserImage())){
			if(!Utility.isStrNull(t.getSex())){
				if("男".equals(t.getSex())){
				 holder.setImageResource(R.id.iv_comment_face, R.drawable.male);
				}else if("女".equals(t.getSex())){
					holder.setImageResource(R.id.iv_comment_face, R.drawable.female);
				}else{
					holder.setImageResource(R.id.iv_comment_face, R.drawable.male);
				}
			}else{
				holder.setImageResource(R.id.iv_comment_face, R.drawable.male);
			}
		}else{
			// Absolute URLs are loaded as they are; any other value is treated as a path relative
			// to the image host.
			if(t.getUserImage().startsWith("http")||t.getUserImage().startsWith("https")){
				holder.setImageURI(R.id.iv_comment_face, t.getUserImage());
			}else{
				holder.setImageURI(R.id.iv_comment_face, "http://service.example/"+t.getUserImage());
			}
		}
		// The floor label is the holder's index plus one, so index 0 shows 1楼 and index 4 shows
		// 5楼.
		int index  = holder.getIndex();
		++index;
		holder.setText(R.id.tv_nickName, t.getUserName())
		.setText(R.id.tv_date,Utility.getTimeByMonth(t.getCreateDate()))
		.setText(R.id.tv_floor, index+"楼");
		TextView tv = (TextView) holder.getViews(R.id.tv_content);
		// FaceUtil.handler gets the TextView and the raw content, and what it returns becomes the
		// shown text.
		tv.setText(FaceUtil.handler(tv ,t.getContent(),mContext));
		// A count of 0 or less shows the label 赞.
		if(t.getPraiseNum()>0){
			holder.setText(R.id.tv_info_reply, t.getPraiseNum()+"");
		}else{
			holder.setText(R.id.tv_info_reply, "赞");
		}
		
		MyListView listView = (MyListView) holder.getViews(R.id.commentListView);
		LinearLayout ll_comment = (LinearLayout) holder.getViews(R.id.ll_comments);
		// A null or empty reply list hides the whole reply block. Otherwise a new CommentAdapter
		// is built on every bind, replacing any adapter a recycled row still carries.
		if(t.getRepliesMessageList()!=null&&t.getRepliesMessageList().size()>=1){
			ll_comment.setVisibility(View.VISIBLE);
			listView.setDividerHeight(20);
			// A transparent 20-pixel divider serves as spacing between replies.
			listView.setDivider(new ColorDrawable(0));
			CommentAdapter adapter = new CommentAdapter(mContext,t.getRepliesMessageList());
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}else{
			ll_comment.setVisibility(View.GONE);
		}
		
		// A reply to the comment itself removes item_reply_flag, so CommentAdapter draws names
		// with a trailing colon. The popup only opens after login() succeeds.
		reply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			temp =1;
			comment = t;
			mPreferenceUtil.remove("item_reply_flag");
				 login();
			}
		});
		
		
		
		praise.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				comment = t;
				temp = 3;
				login();
			}
		});
		
		// The position indexes the same reply list the inner adapter was built from. The name and
		// id stored here are what replyOnClick uses when temp is 2.
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				comment = t;
				temp = 2;
				replyName = t.getRepliesMessageList().get(position).getUserName();
			replyMessge ="回复 "+replyName+"：";
			replyUserId = (t.getRepliesMessageList().get(position).getId())+"";
		 login();
			}

		});

	
	}
	/**
	 * 回复弹窗监听事件
	 */
	private OnClickListener replyOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Confirm handling: temp 1 sends the typed text with an empty reply id. Temp 2
			// prefixes the target name, so name A and text hi give A：hi, and sends the stored
			// reply id. For any other temp, content stays empty and only the empty-input toast
			// shows.
			String content=""; 
			String relpyUser=""; //被回复人id
			switch (v.getId()) {
			case R.id.bt_confirm:
				if(temp==1){		//回复帖子，
					replyUserId = "";
					mPreferenceUtil.remove("item_reply_flag");
					content = menuWindow.input_reply_message.getText().toString();
				}else if(temp==2){		//回复别人
					// A stored value of 2 makes CommentAdapter drop the trailing colon after names
					// for as long as this flag stays set.
					mPreferenceUtil.saveInt("item_reply_flag", 2);
					content = replyName+"："+menuWindow.input_reply_message.getText().toString();
					relpyUser = replyUserId;
				}
				
				// The raw input is checked as well, because in the temp 2 case content already
				// holds the name prefix and is never empty.
				if(Utility.isStrNull(content)||Utility.isStrNull(menuWindow.input_reply_message.getText().toString())){
					ToastUtil.makeText(mContext, "请输入回复内容！");
				}else if(FaceUtil.containsEmoji(content)){
					ToastUtil.makeText(mContext, "暂时不支持第三方表情");
					if (myDialog.isShowing()) {
						myDialog.dismiss();
					}
				}else{
					// replyState is always 1. userlogin is the user that userBack stored on a code
					// 0 login, and comment is the comment of the last tap.
					replyMessage(comment.getPostId()+"", "1", relpyUser, content, userlogin.getId()+"", comment.getId()+"");
					menuWindow.dismiss();
				}
				break;

			default:
				break;
			}
			
		}
	};
	
	
	/**
	 * With auto_login stored as auto_login and the network up, it logs in again with the saved
	 * phone number and password. Otherwise, with the network up and either no cookie handler or an
	 * empty auto_login, it saves state 25 and opens MyActivity with a slide transition. In any
	 * other case the tap does nothing further. The casts require the adapter to be built with an
	 * Activity context.
	 */
	private void login() {
		auto_login = mPreferenceUtil.getString("auto_login", "");
		pwd = mPreferenceUtil.getString("userpwd", "");
		phonenum = mPreferenceUtil.getString("username", "");
		if ((auto_login.equals("auto_login"))) {
			if(Utility.isNetworkAvailable((Activity) mContext)==false){
				ToastUtil.makeText(mContext, "您现在网络不佳，请确认是否联网!");
		}else{
			UserModel.login(phonenum,pwd,flag,userBack);
		}
		} else {
			if(Utility.isNetworkAvailable((Activity) mContext)==false){
				ToastUtil.makeText(mContext, "您现在网络不佳，请确认是否联网!");
		}else{
			if (OkHttpClientManager.cookieHandler == null||"".equals(auto_login) ) {
				mPreferenceUtil.saveInt("state", 25);
				Intent intent = new Intent(mContext, MyActivity.class);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
		}
		
	}
	}	
	}
	/**
	 * 登陆回调
	 */
	
	OkHttpClientManager.ResultCallback<Users> userBack = new OkHttpClientManager.ResultCallback<Users>() {
	
		@Override
		public void onResponse(Users response) {
			// The status comes from the shared OkHttpClientManager.code, not from the response.
			// Only code 0 stores the user and its id, but every code is passed on through
			// UserModel.handler to loginHandler.
			int code = OkHttpClientManager.code;
		
			if(code==0){
				userlogin=response;
				id=response.getId();
			}
					UserModel.handler(loginHandler,OkHttpClientManager.code,OkHttpClientManager.message);
		}
		
		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(mContext, request.toString(), Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * what 0 finishes the login and resumes the pending temp action; 1 opens the login failure
	 * dialog; any other value shows the message as a toast. msg.obj must not be null, since
	 * toString is called on it first.
	 */
	private Handler loginHandler = new Handler(
			) {
		public void handleMessage(Message msg) {
			int state = msg.what;
			String message = msg.obj.toString();
            if (state == 0) {
                UserModel.loginSuccess(mPreferenceUtil,mContext,pwd,userlogin);
				// For a reply to the comment itself, a nested-reply prefix left over from an
				// earlier tap is cleared.
				if(temp==1){replyMessge = "";}
				
				if(temp==2||temp==1){
			 		
						// 实例化回复弹窗
						menuWindow = new ReplyMessagePopupWindows((Activity) mContext, replyOnClick);
					// 显示窗口
					menuWindow.showAtLocation((View) ((Activity) mContext).findViewById(R.id.main), Gravity.BOTTOM
							| Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置

				}
				if(temp==3){
					// The comment's id goes into the postId field of the thumb-up request, with
					// flag 1.
					praiseMessage(comment.getId()+"","1");
				}
            } else if (state == 1) {
                UserModel.createLoginFailDialog(message, mContext,mPreferenceUtil);
            } else {
                ToastUtil.makeText(mContext, message);
            }
		};
	};
	/**
	 * 回复
	 */

	private void replyMessage(String postId,String replyState,String replyId,String content,String userId,String messageId){
		// The six fields are sent as a form map; the answer arrives in replyMessageBack.
		Map<String, String> builder = new HashMap<String, String>();
		builder.put("postId",postId);
		builder.put("replyState",replyState);
		builder.put("replyId",replyId);
		builder.put("content",content);
		builder.put("userId",userId);
		builder.put("messageId",messageId);
		OkHttpClientManager.postAsync("https://service.example/repliesMessage/addRepliesMessage", replyMessageBack, builder);
	}
	OkHttpClientManager.ResultCallback<String> replyMessageBack = new OkHttpClientManager.ResultCallback<String>() {

		@Override
		public void onError(Request request, Exception exception) {
			Toast.makeText(mContext, request.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(String response) {
			// Only the shared status code is forwarded; the response body is not read.
			int code = OkHttpClientManager.code;
			Message message = hanlder.obtainMessage();
			message.what = code;
			hanlder.sendMessage(message);
		}
	};
	
	/**
	 * Overriding dispatchMessage routes every message here directly.
	 */
	Handler hanlder =new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			int code =msg.what;
			// The post to reload is the id saved in preferences under interaction_flag_id; an
			// empty string is sent when none is stored.
			String id = mPreferenceUtil.getString("interaction_flag_id","");
			if(code==0){
				// The dialog stays up until the reload answers or fails. Any non-zero code
				// only shows a toast.
				myDialog.show();
				getInteractionInfo(id);
			}
			else{
				ToastUtil.makeText(mContext, "系统繁忙，取消失败！");
			}
		}
		 
	 };
	/**
	 * 点赞
	 * @param postId
	 * @param flag
	 */
	public void praiseMessage(String postId,String flag){
		Map<String, String> map = new HashMap<String, String>();
		map.put("postId", postId);
		map.put("flag", flag);
		OkHttpClientManager.postAsync("https://service.example/post/thumbUp", praiseMessageBack, map);
	}
	//点赞回调
   OkHttpClientManager.ResultCallback<String> praiseMessageBack= new  OkHttpClientManager.ResultCallback<String>() {
		@Override
		public void onResponse(String response) {
			int code = OkHttpClientManager.code;
			Message message = praiseHandler.obtainMessage();
			message.what = code;
			message.obj = OkHttpClientManager.message;
			praiseHandler.sendMessage(message);
			
		}
		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(mContext, request.toString(), Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Handles both praise and delete results: 0 reloads the post as hanlder does, 1 shows msg.obj
	 * in a dialog, and other codes do nothing. The try block catches any exception, such as a null
	 * obj on code 1.
	 */
	Handler praiseHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			try {
				String id = mPreferenceUtil.getString("interaction_flag_id","");	
				int state = msg.what;
				if(state==0){
					myDialog.show();
					getInteractionInfo(id);
				}
				else if(state==1){
					Utility.createDialog(mContext, msg.obj.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 查询详细信息
	 * @param id
	 */
	private void getInteractionInfo(String id) {
		// The reloaded post comes back through interactionBack, which passes it to handler.
		Map<String,String> builider = new HashMap<String, String>();
		builider.put("id", id);
		OkHttpClientManager.postAsync("https://service.example/post/postMessage", interactionBack, builider);
	}
	
	/**
	 * 回调
	 */
	OkHttpClientManager.ResultCallback<InteractionInfoBean> interactionBack = new OkHttpClientManager.ResultCallback<InteractionInfoBean>() {
		@Override
		public void onResponse(InteractionInfoBean response) {
			Message message = handler.obtainMessage();
			message.obj = response;
			handler.sendMessage(message);
		}
		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(mContext, request.toString(), Toast.LENGTH_SHORT).show();
			// Dismissing here keeps the loading dialog from staying up when the reload fails.
			myDialog.dismiss();
		}
	};
	Handler  handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			InteractionInfoBean detailList = (InteractionInfoBean) msg.obj;
			// The activity's static adapter is replaced by a new CommentListAdapter over the
			// reloaded comments, so the list is rebuilt, not updated in place. After this, the
			// current instance is no longer the list's adapter.
			InteractionInfoActivity.adapter = new CommentListAdapter(
					mContext, detailList.getCommentList(),R.layout.adapter_comment);
			InteractionInfoActivity. commentListView.setAdapter(InteractionInfoActivity. adapter);
			InteractionInfoActivity.adapter.notifyDataSetChanged();
			myDialog.dismiss();
		}
	};
	/**
	 * 删除回复信息回调
	 */
	OkHttpClientManager.ResultCallback<String> delReplyMessageBack = new OkHttpClientManager.ResultCallback<String>() {

		@Override
		public void onError(Request request, Exception exception) {
			Toast.makeText(mContext, request.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(String response) {
			int code = OkHttpClientManager.code;
			// Non-zero codes are dropped with no message. Code 0 goes to praiseHandler, which
			// reloads the post.
			if(code==0){
				Message message = praiseHandler.obtainMessage();
				message.what = code;
				message.obj = OkHttpClientManager.message;
				praiseHandler.sendMessage(message);
			}
			
		}
	};
	/**
	 * Sends the post id and the reply id; the answer arrives in delReplyMessageBack.
	 */
	public void delRepyMessage(String postId,String repliesId){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("postId", postId);
		map.put("repliesId", repliesId);
		OkHttpClientManager.postAsync("https://service.example/repliesMessage/deleteReplies", delReplyMessageBack, map);
	}
	
	  /**
	   * Draws one comment's nested replies. As an inner class it reads the outer mPreferenceUtil
	   * and calls the outer delRepyMessage.
	   */
	  class CommentAdapter extends BaseAdapter{

		    private List<RepliesMessageList> list;
			private Context mContext;	
			
			public CommentAdapter(Context c,List<RepliesMessageList> list) {
				this.mContext = c;
				this.list = list;
			}

			@Override
			public int getCount() { 
				return list.size();
			}

			@Override
			public Object getItem(int position) {

				return list.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_reply, null);
					holder = new ViewHolder();
					holder.username = (TextView) convertView.findViewById(R.id.tv_reply_username);
					holder.content = (TextView) convertView.findViewById(R.id.tv_reply_content);
					holder.replyName = (TextView) convertView.findViewById(R.id.tv_relpyName);
					holder.delReply = (TextView) convertView.findViewById(R.id.tv_del_reply);
					
					convertView.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// Each block whose id is above 0 sets the delete button again, so the last such
				// block decides. The adapter's own id is checked last and wins once a login has
				// stored it. When no id is above 0, the button keeps the state of the layout or
				// recycled view.
				if(LookToothFragment.id>0){
					if(list.get(position).getUserId()==LookToothFragment.id){
						holder.delReply.setVisibility(View.VISIBLE);
						holder.delReply.setFocusable(true);
					}else{
						holder.delReply.setVisibility(View.GONE);
						holder.delReply.setFocusable(false);
					}
				}
				if(MyActivity.id>0){
					if(list.get(position).getUserId()==MyActivity.id){
						holder.delReply.setVisibility(View.VISIBLE);
						holder.delReply.setFocusable(true);
					}else{
						holder.delReply.setVisibility(View.GONE);
						holder.delReply.setFocusable(false);
					}
				}
				if(MeFragment.id>0){
					if(list.get(position).getUserId()==MeFragment.id){
						holder.delReply.setVisibility(View.VISIBLE);
						holder.delReply.setFocusable(true);
					}else{
						holder.delReply.setVisibility(View.GONE);
						holder.delReply.setFocusable(false);
					}
				}
				if(BegBeautyFragment.id>0){
					if(list.get(position).getUserId()==BegBeautyFragment.id){
						holder.delReply.setVisibility(View.VISIBLE);
						holder.delReply.setFocusable(true);
					}else{
						holder.delReply.setVisibility(View.GONE);
						holder.delReply.setFocusable(false);
					}
				}
				if(PregnancyAccrueFragment.id>0){
					if(list.get(position).getUserId()==PregnancyAccrueFragment.id){
						holder.delReply.setVisibility(View.VISIBLE);
						holder.delReply.setFocusable(true);
					}else{
						holder.delReply.setVisibility(View.GONE);
						holder.delReply.setFocusable(false);
					}
				}
				if(LookToothFragment.id>0){
					if(list.get(position).getUserId()==LookToothFragment.id){
						holder.delReply.setVisibility(View.VISIBLE);
						holder.delReply.setFocusable(true);
					}else{
						holder.delReply.setVisibility(View.GONE);
						holder.delReply.setFocusable(false);
					}
				}
				if(id>0){
					if(list.get(position).getUserId()==id){
						holder.delReply.setVisibility(View.VISIBLE);
						holder.delReply.setFocusable(true);
					}else{
						holder.delReply.setVisibility(View.GONE);
						holder.delReply.setFocusable(false);
					}
				}
				// A new listener on every bind captures the current position, so a recycled view
				// deletes the reply it now shows.
				holder.delReply.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					 delRepyMessage(list.get(position).getPostId()+"", list.get(position).getId()+"");
					}
				});
				// A flag of 2 drops the trailing colon; -1 or any other value keeps it. For
				// example, userName A with no replyName shows A：, or just A when the flag is 2.
				int itemReply_flag = mPreferenceUtil.getInt("item_reply_flag", -1);
					// With no replyName only the author name is shown. Otherwise replyName gets
					// the colon and the author name is shown without one.
					if(Utility.isStrNull(list.get(position).getReplyName())){
						holder.replyName.setVisibility(View.GONE);
			
					if(!Utility.isStrNull(list.get(position).getUserName())){
						if(itemReply_flag==2){
							holder.username.setText(list.get(position).getUserName());
					}else{
						holder.username.setText(list.get(position).getUserName()+"：");
					}
					
					}
					
					}else{
						holder.replyName.setVisibility(View.VISIBLE);
				
						if(itemReply_flag==2){
							holder.replyName.setText(list.get(position).getReplyName());
					}else{
						holder.replyName.setText(list.get(position).getReplyName()+"："); 
					}
						if(!Utility.isStrNull(list.get(position).getUserName())){
							holder.username.setText(list.get(position).getUserName());
						}
				}
			
				holder.content.setText(FaceUtil.handler(holder.content ,list.get(position).getContent(),mContext));
				return convertView;
			}

			public class ViewHolder {
				private TextView username,content,replyName,delReply;
			}
}

	
}
