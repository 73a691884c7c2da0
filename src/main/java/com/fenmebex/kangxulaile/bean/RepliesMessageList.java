/*
 * Holds one reply record whose repliesMessageList field nests further records of the same class,
 * so a reply and its answers form a tree of any depth. Four values come in pairs of a raw field
 * and a String twin: replyState with replyStateStr, createDate with createDateStr, delState with
 * delStateStr, and editDate with editDateStr. Each member of a pair has its own setter and no code
 * keeps them in step, so whoever fills the object must set both. Int fields read 0 and object
 * fields read null until set.
 */
package com.fenmebex.kangxulaile.bean;

import java.io.Serializable;
import java.util.List;

public class RepliesMessageList implements Serializable {
    private int id;
    private int userId;
    private String userImage;
    private String userName;
    private String replyName;
    private int messageId;
    private int postId;
    /**
     * replyState is an int and replyStateStr holds a String. Changing one here leaves the other as
     * it was.
     */
    private int replyState;
    private String replyStateStr;
    private int praiseNum;
    private String content;
    private String createDate;
    private String createDateStr;
    private int delState;
    private String delStateStr;
    private String editDate;
    private String editDateStr;
    /**
     * This self-typed list is what makes the tree. It is null until set, so a recursive walk must
     * treat null as a leaf. A record that appears inside its own list would make such a walk loop
     * forever.
     */
    private List<RepliesMessageList> repliesMessageList;
    private String postName;


    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setReplyState(int replyState) {
        this.replyState = replyState;
    }

    public int getReplyState() {
        return replyState;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setDelState(int delState) {
        this.delState = delState;
    }

    public int getDelState() {
        return delState;
    }

    public void setEditDate(String editDate) {
        this.editDate = editDate;
    }

    public String getEditDate() {
        return editDate;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public int getPostId() {
        return postId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setRepliesMessageList(List<RepliesMessageList> repliesMessageList) {
        this.repliesMessageList = repliesMessageList;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through the result changes
     * this record's children.
     */
    public List<RepliesMessageList> getRepliesMessageList() {
        return repliesMessageList;
    }

    public void setDelStateStr(String delStateStr) {
        this.delStateStr = delStateStr;
    }

    public String getDelStateStr() {
        return delStateStr;
    }

    public void setEditDateStr(String editDateStr) {
        this.editDateStr = editDateStr;
    }

    public String getEditDateStr() {
        return editDateStr;
    }

    public void setCreateDateStr(String createDateStr) {
        this.createDateStr = createDateStr;
    }

    public String getCreateDateStr() {
        return createDateStr;
    }

    public void setReplyStateStr(String replyStateStr) {
        this.replyStateStr = replyStateStr;
    }

    public String getReplyStateStr() {
        return replyStateStr;
    }
}
