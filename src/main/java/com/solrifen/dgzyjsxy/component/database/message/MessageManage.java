/*
 * Wraps MessageDBHelper so that each public call opens message.db, ensures the table exists, runs
 * one helper operation and closes the database again, keeping no connection between calls. The
 * userid given to the constructor is used by the save, unread-count, unread-list and per-app
 * summary calls. Other calls take the user as an argument or, for delete and clear, let the helper
 * read it from shared preferences. getNewmsgTime and getIconUrlByID never open message.db.
 */
package com.solrifen.dgzyjsxy.component.database.message;

import android.content.Context;

import com.solrifen.dgzyjsxy.logic.adapter.db.ApplistDBManager;
import com.solrifen.dgzyjsxy.model.MessageNumberEntity;
import com.solrifen.dgzyjsxy.model.PushMessageEntity;
import com.solrifen.dgzyjsxy.util.ShareprefenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件名：MessageManage.java
 */
public class MessageManage {

    /**
     * File name joined to the helper's PATH; every method opens this same file.
     */
    public static final String DATABASE_NAME = "message.db";
    private String userid = "";
    private Context mContext;
    /**
     * Replaced by a fresh helper in each call and closed before that call returns.
     */
    private MessageDBHelper db;

    public MessageManage(Context c, String userid) {

        mContext = c;
        this.userid = userid;

    }

    public void saveMessage(List<PushMessageEntity> list) {

        // list must be non-null; an empty list opens and closes the database without writing
        // anything.
        db = new MessageDBHelper(mContext);
        db.creatDatabase(DATABASE_NAME);
        // Has no effect right after creatDatabase, since the table is created only if missing.
        db.createMsgTable();
        if (list.size() > 0) {
            db.insertPushMessage(list, userid);
        }
        db.close();

    }

    public int getNewsNum() {

        db = new MessageDBHelper(mContext);
        db.creatDatabase(DATABASE_NAME);
        db.createMsgTable();
        int nums = db.getNewsNums(userid);

        db.close();
        return nums;

    }

    public List<PushMessageEntity> getUnreadPushMessageList() {

        List<PushMessageEntity> messageList = new ArrayList<PushMessageEntity>();

        db = new MessageDBHelper(mContext);
        db.creatDatabase(DATABASE_NAME);
        db.createMsgTable();
        messageList = db.selectPushMessage(userid);

        db.close();
        return messageList;

    }

    public List<PushMessageEntity> getReadPushMessageList(String user, String msgID, int pageNumber) {

        List<PushMessageEntity> messageList = new ArrayList<PushMessageEntity>();

        db = new MessageDBHelper(mContext);
        db.creatDatabase(DATABASE_NAME);
        db.createMsgTable();
        messageList = db.selectPushMessageWhichHasRead(user, msgID, pageNumber);

        db.close();
        return messageList;

    }

    public long getNewmsgTime() {
        // Returns the highest push time recorded by insertPushMessage; neither clearMessage nor
        // deleteMessage lowers it.
        return ShareprefenceUtil.getMessageTime(mContext);
    }

    public void setPushMessageToRead(String userid, String idApp) {
        db = new MessageDBHelper(mContext);
        db.creatDatabase(DATABASE_NAME);
        db.createMsgTable();
        db.setPushMessageToRead(userid, idApp);
        db.close();
    }

    public void setAllPushMessageToRead(String userid) {

        db = new MessageDBHelper(mContext);
        db.creatDatabase(DATABASE_NAME);
        db.createMsgTable();
        db.setAllPushMessageToRead(userid);
        db.close();

    }

    public List<MessageNumberEntity> getMessageNumberList(String userId) {
        List<MessageNumberEntity> returnList;

        db = new MessageDBHelper(mContext);
        db.creatDatabase(DATABASE_NAME);
        db.createMsgTable();
        returnList = db.getMessageNumberList(userid);
        db.close();

        return returnList;
    }

    public int getUnReadNumberByID(String userID, String appID) {
        int returnValue;

        db = new MessageDBHelper(mContext);
        db.creatDatabase(DATABASE_NAME);
        db.createMsgTable();
        returnValue = db.getUnReadNumberByID(userID, appID);
        db.close();

        return returnValue;
    }

    /**
     * Passing null as appID returns the user's total across all apps.
     */
    public int getTotalMsgNumberByID(String userID, String appID) {
        int returnValue;

        db = new MessageDBHelper(mContext);
        db.creatDatabase(DATABASE_NAME);
        db.createMsgTable();
        returnValue = db.getTotalMsgNumberByID(userID, appID);
        db.close();

        return returnValue;
    }

    public String getIconUrlByID(String appID) {
        String returnURL;

        // Reads the icon from the app-list database only.
        returnURL = ApplistDBManager.getInstance(mContext).geticonUrlByID(appID);

        return returnURL;
    }


    /**
     * Function : 查询所有消息(有翻页)
     *
     * @return
     */

    public List<PushMessageEntity> getAllPushMessage(String user, int pageNumber) {

        List<PushMessageEntity> messageList = new ArrayList<PushMessageEntity>();

        db = new MessageDBHelper(mContext);
        db.creatDatabase(DATABASE_NAME);
        db.createMsgTable();
        messageList = db.selectAllMessage(user, pageNumber);

        db.close();
        return messageList;

    }

    /**
     * Clears the preference user's messages, which may differ from the userid given to the
     * constructor.
     */
    public void clearMessage() {
        db = new MessageDBHelper(mContext);
        db.creatDatabase(DATABASE_NAME);
        db.createMsgTable();
        db.clearMessage();
        db.close();
    }

    public void deleteMessage(String msgId) {
        db = new MessageDBHelper(mContext);
        db.creatDatabase(DATABASE_NAME);
        db.createMsgTable();
        db.deleteMessage(msgId);
        db.close();
    }

}
