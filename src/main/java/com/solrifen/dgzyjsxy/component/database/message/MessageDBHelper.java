/*
 * Stores push messages per user in one SQLite table and answers the read/unread, count and paging
 * queries over it. creatDatabase must run first: it opens the file under PATH, rebuilds the table
 * when the stored schema version is below 3, and sets the single database handle that every other
 * method uses until close releases it. In practice rows are identified by the pair of user id and
 * push-message id. The read state lives in an isread column holding the strings "true" or "false",
 * and timePush orders most results newest first. insertPushMessage also keeps the largest push
 * time it has seen in shared preferences.
 */
package com.solrifen.dgzyjsxy.component.database.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.solrifen.dgzyjsxy.logic.adapter.db.ApplistDBManager;
import com.solrifen.dgzyjsxy.model.MessageNumberEntity;
import com.solrifen.dgzyjsxy.model.PushMessageEntity;
import com.solrifen.dgzyjsxy.util.ShareprefenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息数据库操作类
 */
public class MessageDBHelper {

    private static final String TAG = "MessageDBHelper";
    private String PACKAGE_NAME = "com.solrifen.dgzyjsxy";
    /**
     * Resolves to the app's private data folder, e.g. "/data" + "/data" + "/" + package gives
     * /data/data/com.solrifen.dgzyjsxy, so "message.db" lives at
     * /data/data/com.solrifen.dgzyjsxy/message.db.
     */
    private String PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/"
            + PACKAGE_NAME;

    /**
     * Set only by creatDatabase and null until then, so calling any query, update or close first
     * throws NullPointerException.
     */
    private SQLiteDatabase database; // 数据库
    /**
     * Column names of the pushMessage table; isread has no constant and is written as a literal in
     * each statement.
     */
    private static final String USERID = "userId";
    private static final String CONTPUSHMSG = "contPushmsg";
    private static final String IDPUSHMSG = "idPushmsg";
    private static final String NAMEAPP = "nameApp";
    private static final String PARAM = "param";
    private static final String IDAPP = "idApp";
    private static final String TITLE = "title";
    private static final String ICONURL = "iconURL";
    private static final String TIMEPUSH = "timePush";
    private static final String PUSHMESSAGE_TABLE_NAME = "pushMessage";
    private Context mContext;

    public MessageDBHelper(Context context) {
        mContext = context;
    }

    /**
     * 创建数据库，版本低于 3 时重建消息表
     */
    public void creatDatabase(String dbname) {

        database = SQLiteDatabase.openOrCreateDatabase(PATH + "/" + dbname, null);
        // A newly created file reports user version 0, so the first open always takes the rebuild
        // branch: version 0 leads to drop (no table yet), then create, then version 3.
        int nCurDBVersion = database.getVersion();
        if (nCurDBVersion < 3) {

            String sql[] = new String[]{

            "drop table if exists " + PUSHMESSAGE_TABLE_NAME

            };

            for (String s : sql) {
                database.execSQL(s);
            }

            // Drop-then-create discards every stored message of a schema below 3.
            createMsgTable();

        }
        // Set on every call, so later opens find version 3, skip the drop and keep their rows.
        database.setVersion(3);

    }

    /**
     * 创建消息表
     */
    public void createMsgTable() {

        // "if not exists" makes repeated calls harmless, which MessageManage relies on by calling
        // this after every creatDatabase. The declared type lARGEINT contains INT, so under
        // SQLite's affinity rules timePush gets INTEGER affinity. The numeric strings written by
        // insertPushMessage are therefore stored as integers, and "desc" order is numeric, for
        // example 1000 before 999.
        String sql[] = new String[]{

                // 消息表
                "create table if not exists "
                        + PUSHMESSAGE_TABLE_NAME
                        + " (id  INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + USERID
                        + " text,"
                        + IDAPP
                        + " text,"
                        + NAMEAPP
                        + " text,"
                        + TITLE
                        + " varchar(50),"
                        + IDPUSHMSG
                        + " varchar(100),"
                        + TIMEPUSH
                        + " lARGEINT,"
                        + CONTPUSHMSG
                        + " text,"
                        + ICONURL
                        + " text,"
                        + PARAM
                        + " varchar(100),"
                        + "isread"
                        + " boolean DEFAULT false)",

        };

        for (String s : sql) {
            database.execSQL(s);
        }

    }

    /**
     * 向数据库中插入数据
     * <p>
     *
     * @param list
     */
    public void insertPushMessage(List<PushMessageEntity> list, String userid) {

        // A null list writes nothing. Each entity is upserted on its (userId, idPushmsg) pair, and
        // rows are written one at a time without a transaction.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // An update keeps a message's read state; a new insert is marked unread below.
                ContentValues values = new ContentValues();
                values.put(USERID, userid);
                values.put(CONTPUSHMSG, list.get(i).getContPushmsg());
                values.put(IDPUSHMSG, list.get(i).getIdPushmsg());
                values.put(NAMEAPP, list.get(i).getNameApp());
                values.put(PARAM, list.get(i).getParam());
                values.put(TITLE, list.get(i).getTitle());
                values.put(IDAPP, list.get(i).getIdApp());
                values.put(ICONURL, list.get(i).getIconUrl());
                // The preference is reread on every pass, so it only climbs across the list: with
                // 100 stored and pushes of 150 then 120, it holds 150 after both.
                long dbtime = ShareprefenceUtil.getMessageTime(mContext);
                String pushtime = list.get(i).getTimePush();
                // A missing push time is stored as 0. Any other non-numeric text makes
                // Long.parseLong throw, and entities earlier in the list stay written.
                if (pushtime == null) {
                    pushtime = "0";
                }
                long pushTime = Long.parseLong(pushtime);
                ShareprefenceUtil.setMessageTime(mContext, pushTime > dbtime ? pushTime : dbtime);
                values.put(TIMEPUSH, pushtime);
                // A duplicate id later in the same list finds the row inserted a moment earlier
                // and updates it.
                if (messageExist(userid, list.get(i).getIdPushmsg())) {
                    database.update(PUSHMESSAGE_TABLE_NAME, values, IDPUSHMSG + "=? and " + USERID + "=?",
                            new String[]{list.get(i).getIdPushmsg(), userid});
                } else {
                    // the column's DEFAULT false is stored as 0, which the queries for 'false' miss
                    values.put("isread", "false");
                    database.insert(PUSHMESSAGE_TABLE_NAME, null, values);
                }
            }
        }
    }

    /**
     * 判断推送消息是否存在
     *
     * @param id
     * @return
     */
    private boolean messageExist(String userid, String id) {

        // Only whether any row matches is used; the ordering and full column set do not change the
        // answer.
        boolean exist = false;
        String selection = USERID + "=? and " + IDPUSHMSG + "=?";
        String[] selectionArgs = {userid, id};
        String orderBy = TIMEPUSH + " desc";

        Cursor cursor = database.query(PUSHMESSAGE_TABLE_NAME, null, selection, selectionArgs,
                null, null, orderBy);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                exist = true;
            }
            cursor.close();
        }

        Log.d(TAG, "exist: " + exist);
        return exist;
    }

    /**
     * 将某应用的推送消息设为已读
     */
    public void setPushMessageToRead(String userid, String idApp) {

        // Marks every message of this user and app read at once. They then drop out of
        // selectPushMessage and getNewsNums and appear in selectPushMessageWhichHasRead.
        ContentValues values = new ContentValues();
        values.put("isread", "true");
        String whereClause = USERID + " =?" + " and " + " " + IDAPP + "=? ";
        String[] whereArgs = {userid, idApp};
        database.update(PUSHMESSAGE_TABLE_NAME, values, whereClause, whereArgs);

    }

    /**
     * Same update as setPushMessageToRead, but across all of the user's apps.
     */
    public void setAllPushMessageToRead(String userid) {

        ContentValues values = new ContentValues();
        values.put("isread", "true");
        String whereClause = USERID + " =?";
        String[] whereArgs = {userid};
        database.update(PUSHMESSAGE_TABLE_NAME, values, whereClause, whereArgs);

    }

    /**
     * Returns every unread message of the user, newest first, with no paging; the loop is bounded
     * by the cursor count rather than by moveToNext's result.
     */
    public List<PushMessageEntity> selectPushMessage(String userid) {

        List<PushMessageEntity> pushMessages = new ArrayList<PushMessageEntity>();

        String selection = USERID + "=? and " + "isread" + "=?";
        String[] selectionArgs = {userid, "false"};
        String orderBy = TIMEPUSH + " desc";

        Cursor cursor = database.query(PUSHMESSAGE_TABLE_NAME, null, selection, selectionArgs,
                null, null, orderBy);
        if (cursor.moveToFirst() == true) {

            for (int i = 0; i < cursor.getCount(); i++) {

                PushMessageEntity pushMessage = new PushMessageEntity();

                pushMessage.setContPushmsg(cursor
                        .getString(cursor.getColumnIndex(CONTPUSHMSG)));
                pushMessage
                        .setIdPushmsg(cursor.getString(cursor.getColumnIndex(IDPUSHMSG)));
                pushMessage.setTimePush(cursor.getString(cursor
                        .getColumnIndex(TIMEPUSH)));
                pushMessage.setIdApp(cursor.getString(cursor.getColumnIndex(IDAPP)));
                pushMessage.setNameApp(cursor.getString(cursor
                        .getColumnIndex(NAMEAPP)));
                pushMessage.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
                pushMessage.setParam(cursor.getString(cursor
                        .getColumnIndex(PARAM)));
                pushMessage.setIconUrl(cursor.getString(cursor
                        .getColumnIndex(ICONURL)));
                pushMessages.add(pushMessage);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return pushMessages;

    }

    /**
     * Returns one page of read messages for a single user and app, ten per page, with pageAmount
     * counted from 1.
     */
    public List<PushMessageEntity> selectPushMessageWhichHasRead(String userid, String appID, int pageAmount) {

        List<PushMessageEntity> pushMessages = new ArrayList<PushMessageEntity>();

        String selection = USERID + "=?" + " and " + "isread" + "=" + "'true'"
                + " and " + IDAPP + "=?";
        String[] selectionArgs = {String.valueOf(userid), String.valueOf(appID)};
        // LIMIT and OFFSET are appended to the ORDER BY text, which the query builder places last
        // in the statement. Page 1 gives offset 0 and page 3 gives offset 20; page 0 gives -10,
        // which SQLite treats as 0.
        String orderBy = TIMEPUSH + " desc limit " + 10 + " Offset " + (pageAmount - 1) * 10;

        Cursor cursor = database.query(PUSHMESSAGE_TABLE_NAME, null, selection, selectionArgs, null,
                null, orderBy);
        if (cursor.moveToFirst() == true) {
            for (int i = 0; i < cursor.getCount(); i++) {

                PushMessageEntity pushMessage = new PushMessageEntity();

                pushMessage.setContPushmsg(cursor.getString(cursor
                        .getColumnIndex(CONTPUSHMSG)));
                pushMessage.setIdApp(cursor.getString(cursor.getColumnIndex(IDAPP)));
                pushMessage
                        .setIdPushmsg(cursor.getString(cursor.getColumnIndex(IDPUSHMSG)));
                pushMessage.setNameApp(cursor.getString(cursor
                        .getColumnIndex(NAMEAPP)));
                pushMessage.setParam(cursor.getString(cursor
                        .getColumnIndex(PARAM)));
                pushMessage.setTimePush(cursor.getString(cursor
                        .getColumnIndex(TIMEPUSH)));
                pushMessage.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
                pushMessage.setIconUrl(cursor.getString(cursor.getColumnIndex(ICONURL)));
                pushMessages.add(pushMessage);
                cursor.moveToNext();

            }
        }
        cursor.close();
        return pushMessages;
    }

    /**
     * 得到未读消息数量
     * <p>
     *
     * @return
     */
    public int getNewsNums(String userid) {
        // count(*) always yields exactly one row, so nums becomes the unread total, or 0 when
        // there is none.
        int nums = 0;
        String[] columns = {"count(*)"};
        String seletion = USERID + "=? and " + "isread" + "=? ";
        String selectionArgs[] = {userid, "false"};

        Cursor cursor = database.query(PUSHMESSAGE_TABLE_NAME, columns, seletion, selectionArgs,
                null, null, null);
        if (cursor.moveToFirst() == true) {
            nums = cursor.getInt(0);
        }

        cursor.close();
        return nums;
    }

    /**
     * Returns the largest timePush stored for the user, or 0 when the user has no rows.
     * MessageManage.getNewmsgTime reads the preference kept by insertPushMessage instead of
     * calling this.
     */
    public long getNewmsgTime(String userid) {
        long time = 0;
        String[] colums = {TIMEPUSH};
        String selection = USERID + "=? ";
        String[] selectionArgs = {userid};
        String orderBy = TIMEPUSH + " desc limit 1";
        Cursor cursor = database.query(PUSHMESSAGE_TABLE_NAME, colums, selection, selectionArgs,
                null, null, orderBy);
        if (cursor.moveToFirst() == true) {
            time = cursor.getLong(0);
        } else {
            cursor.close();
            return 0;
        }

        Cursor cursor1 = database.query(PUSHMESSAGE_TABLE_NAME, colums, selection, selectionArgs,
                null, null, orderBy);
        if (cursor1.moveToFirst() == true) {
            if (cursor1.getLong(0) > time) {
                time = cursor1.getLong(0);
            }
        } else {
            cursor.close();
            cursor1.close();
            return 0;
        }
        cursor.close();
        cursor1.close();
        return time;
    }


    /**
     * Builds one entry per app of the user by grouping on idApp. The count(*) in column 0 is not
     * copied into the entity, and nameApp and title come from whichever row of the group SQLite
     * picks.
     */
    public List<MessageNumberEntity> getMessageNumberList(String userId) {

        //Cursor.getColumnIndex(IDAPP) 	= 1
        //Cursor.getColumnIndex(NAMEAPP)= 2
        //Cursor.getColumnIndex(TITLE)	= 3

        List<MessageNumberEntity> messageList = new ArrayList<MessageNumberEntity>();

        String columns[] = {"count(*)", IDAPP, NAMEAPP, TITLE};
        String selection = USERID + "=?";
        String[] selectionArgs = {userId};
        String groupBy = IDAPP;

        Cursor cursor = database.query(PUSHMESSAGE_TABLE_NAME, columns, selection, selectionArgs,
                groupBy, null, null);
        if (cursor.moveToFirst() == true) {
            for (int i = 0; i < cursor.getCount(); i++) {
                MessageNumberEntity messageNumberEntity = new MessageNumberEntity();
                messageNumberEntity.setIdApp(cursor.getString(1));
                messageNumberEntity.setNameApp(cursor.getString(2));
                messageNumberEntity.setTitle(cursor.getString(3));

                // Entries with app id "0000" keep no icon URL; every other id is looked up in the
                // app-list database.
                if (!"0000".equals(messageNumberEntity.getIdApp())) {
                    messageNumberEntity.setIconURL(ApplistDBManager.getInstance(mContext).geticonUrlByID(cursor.getString(1)));
                }

                messageList.add(messageNumberEntity);

                cursor.moveToNext();
            }
        }
        cursor.close();
        return messageList;
    }

    /**
     * Counts unread messages for one user and app by fetching the matching rows and taking the
     * cursor size; any exception is printed and 0 is returned.
     */
    public int getUnReadNumberByID(String userID, String appID) {
        int returnNumber = 0;

        Cursor cursor = null;
        try {
            cursor = database.query(PUSHMESSAGE_TABLE_NAME, null, USERID + "=?" + " and "
                    + IDAPP + "=?" + " and " + "isread" + "=" + "'false'",
                    new String[]{String.valueOf(userID), String.valueOf(appID)}, null, null, null);
            if (cursor != null) {
                Log.d("number", "appID : " + appID + " getCount --> " + cursor.getCount());

                returnNumber = cursor.getCount();
            } else {
                Log.d("number", "cursor == null !");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return returnNumber;
    }

    public int getTotalMsgNumberByID(String userID, String appID) {
        int returnNumber = 0;

        Cursor cursor = null;
        try {
            // A null appID counts every message of the user across all apps; otherwise only that
            // app's messages are counted.
            if (appID == null) {
                cursor = database.query(PUSHMESSAGE_TABLE_NAME, null, USERID + "=?",
                        new String[]{String.valueOf(userID)}, null, null, null);
            } else {
                cursor = database.query(PUSHMESSAGE_TABLE_NAME, null, USERID + "=?" + " and "
                        + IDAPP + "=?", new String[]{String.valueOf(userID), appID}, null, null, null);
            }

            if (cursor != null) {
                Log.d("number", "appID : " + appID + " getCount --> " + cursor.getCount());

                returnNumber = cursor.getCount();
            } else {
                Log.d("number", "cursor == null !");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return returnNumber;
    }

    /**
     * Pages over all of the user's messages, read or unread, ten per page, using the same offset
     * rule as selectPushMessageWhichHasRead.
     */
    public List<PushMessageEntity> selectAllMessage(String userid, int pageAmount) {

        List<PushMessageEntity> pushMessages = new ArrayList<PushMessageEntity>();

        String selection = USERID + "=?";
        String[] selectionArgs = {String.valueOf(userid)};
        String orderBy = TIMEPUSH + " desc limit " + 10 + " Offset " + (pageAmount - 1) * 10;

        Cursor cursor = database.query(PUSHMESSAGE_TABLE_NAME, null, selection, selectionArgs, null,
                null, orderBy);
        if (cursor.moveToFirst() == true) {
            for (int i = 0; i < cursor.getCount(); i++) {

                PushMessageEntity pushMessage = new PushMessageEntity();

                pushMessage.setContPushmsg(cursor.getString(cursor
                        .getColumnIndex(CONTPUSHMSG)));
                pushMessage.setIdApp(cursor.getString(cursor.getColumnIndex(IDAPP)));
                pushMessage
                        .setIdPushmsg(cursor.getString(cursor.getColumnIndex(IDPUSHMSG)));
                pushMessage.setNameApp(cursor.getString(cursor
                        .getColumnIndex(NAMEAPP)));
                pushMessage.setParam(cursor.getString(cursor
                        .getColumnIndex(PARAM)));
                pushMessage.setTimePush(cursor.getString(cursor
                        .getColumnIndex(TIMEPUSH)));
                pushMessage.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
                pushMessage.setIconUrl(cursor.getString(cursor.getColumnIndex(ICONURL)));
                pushMessages.add(pushMessage);
                cursor.moveToNext();

            }
        }
        cursor.close();
        return pushMessages;
    }

    /**
     * Deletes every row of the user stored in shared preferences rather than of a user passed in.
     */
    public void clearMessage() {
        database.delete(PUSHMESSAGE_TABLE_NAME, USERID + " =?",
                new String[]{String.valueOf(ShareprefenceUtil.getUser(mContext))});
    }

    /**
     * Removes one message by push id for the preference user only, so another user's row with the
     * same id is kept.
     */
    public void deleteMessage(String msgId) {
        database.delete(PUSHMESSAGE_TABLE_NAME, USERID + " =? and " + IDPUSHMSG + " =?",
                new String[]{String.valueOf(ShareprefenceUtil.getUser(mContext)), String.valueOf(msgId)});
    }

    /**
     * 关闭数据库
     * <p>
     */
    public void close() {
        // Only creatDatabase reassigns the handle, so it must be called again before this helper
        // is used after close.
        database.close();
    }

}
