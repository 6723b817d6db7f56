/*
 * Keeps an in-memory list of saved accounts and persists it as one JSON string under the key
 * "accountInfor" through XmlSecuritySharedPreference. Each account holds a username, password,
 * type, session id and id. init must run first: it resets the list, loads the private FILE_LOGIN
 * store, then merges accounts from the app's external files directory under ASLConfig.SAVE_PATH
 * and deletes that file. The merge only happens when the given directory path does not contain the
 * package name, and the merged list is saved once at the end. The list is kept newest first:
 * saveUserBean moves or inserts an account at index 0, deleteUser removes one by username, and
 * every change rewrites the whole list.
 */
package com.gz.account.share.manager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.gz.account.share.bean.UserBean;
import com.gz.account.share.constants.ASLConstant.ASLConfig;
import com.gz.account.share.helper.XmlSecuritySharedPreference;
import com.yq.sdk.common.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件存储管理
 */

public class UserFileManager{

    private final String mClassName = this.getClass().getSimpleName();

    /**
     * Accounts ordered with the most recently saved at index 0; null until init or saveUserBean
     * creates it.
     */
    private List<UserBean> fUsersList;

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static UserFileManager mUFManager;

    //备份路径
    private String mShareFilePath;

    /**
     * Helper for the private FILE_LOGIN store; built lazily by initXmlFileHelper, and every save
     * goes through it.
     */
    protected XmlSecuritySharedPreference mXmlFileHelper;

    private Context mContext;

    /**从app缓存中获取数据*/
    private static final int DATA_FROM_APP_CACHE = 1;
    /**从sd卡中获取数据*/
    private static final int DATA_FROM_SD_CARD = 2;

    private int mReadandSaveType = DATA_FROM_SD_CARD;

    /**
     * Set when accounts were merged from the external file, so that init saves the combined list
     * exactly once.
     */
    private boolean isNeedSave = false;

    private UserFileManager() {
    }

    /**
     * 解析json字符串
     *
     * @param accountInfor  json字符串
     *
     * @return
     *
     */
    private List<UserBean> analysisAccountInfor(String accountInfor){

        // Always returns a non-null list; it is empty when the input is empty or when the outer
        // JSON cannot be parsed.
        List<UserBean> users = new ArrayList<>();

        if (TextUtils.isEmpty(accountInfor)){
            Log.w("account share sdk ==> ","analysisAccountInfor >> accountInfor 为空");
        }else {
            try  {
                JSONObject jsonObject = new JSONObject(accountInfor);
                // "Accounts" is stored as a string holding the array text rather than as a nested
                // array, so it has to be parsed a second time.
                accountInfor = jsonObject.getString("Accounts");
                // A missing "count" throws here, and the outer catch then returns an empty list
                // even if "Accounts" is present.
                int length = jsonObject.getInt("count");
                JSONArray jsonArray = new JSONArray(accountInfor);
                for (int i = 0; i < jsonArray.length() ; i++) {

                    accountInfor = jsonArray.getString(i);
                    // Per-entry try: an entry missing username, password, type or id is skipped
                    // while the remaining entries still load.
                    try{

                        jsonObject = new JSONObject(accountInfor);
                        UserBean user = new UserBean();

                        accountInfor = jsonObject.getString("username");
                        user.setUsername(accountInfor);

                        accountInfor = jsonObject.getString("password");
                        user.setPassword(accountInfor);

                        accountInfor = jsonObject.getString("type");
                        user.setType(accountInfor);

                        // sessionId is optional and becomes null when absent, unlike the other
                        // string fields.
                        accountInfor = jsonObject.optString("sessionId", null);
                        user.setSessionId(accountInfor);

                        int id = jsonObject.getInt("id");
                        user.setId(id);

                        users.add(user);

                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                LogUtils.i("解析出来的用户数量：", String.valueOf(users.size()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return users;
    }

    public static UserFileManager getInstance(){

        // The check is repeated inside the class lock so that two threads racing past the first
        // check cannot both create an instance.
        if (mUFManager == null){

            synchronized (UserFileManager.class){

                if (mUFManager == null){

                    mUFManager = new UserFileManager();
                }
            }
        }

        return mUFManager;
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void initXmlFileHelper(Context context){

        // Only creates the mShareFilePath directories; the helper below is built from the context
        // and FILE_LOGIN alone, not from this path.
        if (!TextUtils.isEmpty(mShareFilePath)){

            File file = new File(mShareFilePath);
            if (!file.exists()){

                boolean mkdirs = file.mkdirs();
                Log.w("account share sdk ==> ",file + " >> 不存在，需要创建,创建结果："+mkdirs);
            }
        }

        mXmlFileHelper = new XmlSecuritySharedPreference(context,ASLConfig.FILE_LOGIN,Context.MODE_PRIVATE);
    }


    /**
     * 列表转化成Json字符串
     *
     * @return
     *
     */
    private String listToJSString(){

        // Builds the array text by hand, joining objects with commas inside brackets: two users
        // give "[{...},{...}]" and an empty list gives "[]". If a put fails, the partly filled
        // object is still appended.
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < fUsersList.size(); i++) {

            UserBean user = fUsersList.get(i);
            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("username",user.getUsername());
                jsonObject.put("password",user.getPassword());
                jsonObject.put("type",user.getType());
                jsonObject.put("sessionId",user.getSessionId());
                jsonObject.put("id",user.getId());
            }catch (Exception e){
                e.printStackTrace();
            }

            if (i < fUsersList.size() - 1){

                stringBuilder.append(jsonObject.toString() + ",");
            }else {

                stringBuilder.append(jsonObject.toString());
            }
        }

        return "[" + stringBuilder.toString() + "]";
    }

    /**
     *  读取本地缓存中的用户信息
     *
     * */
    private void readUserBeanFromExternalFilesDir(Context context){

        LogUtils.i("从"+mShareFilePath + File.separator + ASLConfig.FILE_LOGIN + ".xml中读取用户信息");

        // Replaces fUsersList entirely with what the private store holds; it becomes an empty list
        // when nothing is stored.
        if (mXmlFileHelper == null){

            initXmlFileHelper(context);
        }

        fUsersList =  analysisAccountInfor(mXmlFileHelper.getString("accountInfor", null));
    }

    /**
     * 外置存储中读取用户文件
     */
    private void readUserBeanFromExternalFilesDir(Context context,String savePath){

        LogUtils.i("从"+savePath + File.separator + ASLConfig.FILE_LOGIN + ".xml中读取用户信息");

        String accountInfor;

        // Reads the FILE_LOGIN file in savePath. Entries found there are appended after the
        // current ones, so private-store accounts keep the front positions and the same username
        // can appear twice.
        XmlSecuritySharedPreference xmlHelper =  new XmlSecuritySharedPreference(context,savePath,ASLConfig.FILE_LOGIN,Context.MODE_PRIVATE);

        // When the helper has no preferences, this returns before the delete below, so the file is
        // left in place.
        if (xmlHelper.getXmlSharedPreferences() == null){

            return;
        }

        accountInfor = xmlHelper.getString("accountInfor",null);

        if(!TextUtils.isEmpty(accountInfor) && accountInfor.length() > 0 ){

            if (fUsersList != null){

                fUsersList.addAll(analysisAccountInfor(accountInfor));

            }else {

                fUsersList = analysisAccountInfor(accountInfor);
            }

            isNeedSave = true;
        }

        // The file is deleted whether or not it held accounts, so a later init does not merge the
        // same entries again.
        File user_file = new File(savePath,ASLConfig.FILE_LOGIN + ".xml");

        boolean delete = user_file.delete();
        Log.w("account share sdk ==> ","文件路径：："+user_file.getAbsolutePath() + "\n是否删除："+delete);

    }


    /**
     * 保存数据到xml文件中
     *
     * @param key 键
     * @param value
     *
     */
    private void saveToSharePath(String key, String value){

        try{
            Log.i("account share sdk ==> ",mClassName + " >> saveTOSDCard start");

            LogUtils.i("saveToSharePath start"+"\n" +"key:"+key);

            if (TextUtils.isEmpty(key)){

                LogUtils.e( "key 不能为空");
            }else {

                // The helper is built lazily from the context saved by init; the null-key case
                // above writes nothing.
                if(mXmlFileHelper == null && mContext != null){

                    initXmlFileHelper(mContext);
                }

                XmlSecuritySharedPreference.SecurityEditor edit = mXmlFileHelper.edit();

                edit.putString(key,value);
                edit.commit();
            }


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 保存用户信息
     */
    private void saveUserBeans(){

        Log.i("account share sdk ==> ","saveUserBeans start");

        try{

            // The array text is stored as a string value, giving for example
            // {"Accounts":"[{\"username\":...}]","count":1}, which analysisAccountInfor undoes in
            // two parsing steps.
            String accountInfor_json = listToJSString();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Accounts",accountInfor_json);
            jsonObject.put("count",fUsersList.size());

            saveToSharePath("accountInfor",jsonObject.toString());

            LogUtils.d("","count:" + fUsersList.size());

        }catch (Exception e){
            e.printStackTrace();
        }

        Log.i("account share sdk ==> ","saveUserBeans end");
    }


    /**
     * 删除用户信息
     *
     * @param account 删除的用户账号
     *
     */
    public void deleteUser(String account){

        Log.d("account share sdk ==> ",mClassName + " >> deleteUser start"+"\n account:"+account);

        UserBean user = null;
        // Removes only the first account whose username matches exactly; the list is saved even
        // when nothing matched.
        for (UserBean userBean : fUsersList) {

            if (userBean.getUsername().equals(account)){

                user = userBean;
                break;
            }
        }

        if (user != null){

            fUsersList.remove(user);
        }

        saveUserBeans();
    }

    /**
     * 获取缓存信息
     *
     * @return
     */
    public String getCache(){

        Log.d("account share sdk ==> ",mClassName + " >> getCache() start");



        // Returns only the array text, without the "Accounts"/"count" wrapper that is written to
        // storage.
        return listToJSString();
    }


    /**
     * 获取最新一条用户登记的信息,也可以说是上一次登录的用户信息.
     *
     */
    public UserBean getUserForLastLogin(){

        UserBean userBean = null;
        Log.d("account share sdk ==> ",mClassName+" >>> getUserForLastLogin() start");


        // Index 0 holds the newest entry because saveUserBean inserts at the front; the result is
        // null when the list is empty or was never loaded.
        if (fUsersList != null && fUsersList.size() > 0){

            LogUtils.i("用户信息",fUsersList.get(0).getUsername());
            userBean = fUsersList.get(0);

        }else {

            Log.w("account share sdk ==> ","UserFileManager -> getUserForLastLogin() >>> 用户信息为空");
        }

        return userBean;
    }

    /**
     * 初始化用户信息
     *
     * @param context   上下文
     * @param externalFileDir 外置存储路径
     *
     */
    public void init(@NonNull Context context,String externalFileDir){

        mContext = context;
        isNeedSave = false;

        mShareFilePath = externalFileDir;

        // Order matters: the private store is loaded first, the external file is appended to it,
        // and the combined list is saved last.
        fUsersList = new ArrayList<>();

        /**----------读取用户信息----------*/

        /**
         * 读取内置存储中的数据
         */
        readUserBeanFromExternalFilesDir(context);


        /**
         * 最主要是SD卡中有数据的话，在这读取更新。
         *
         * isNeedSave 可能在读取SDCard中数据的时候，内置中存在数据，但此时有读SDCard的数据。
         */
        if (!TextUtils.isEmpty(externalFileDir)){

            // The file merged is the app's own external files directory under SAVE_PATH, not
            // externalFileDir itself; externalFileDir only decides whether the merge runs.
            if (!externalFileDir.contains(context.getPackageName())){

                File savePath = context.getExternalFilesDir(ASLConfig.SAVE_PATH);
                if (savePath != null){

                    String path = savePath.getPath();

                    readUserBeanFromExternalFilesDir(context,path);
                }
            }
        }


        /**
         * 最后保存用户数据
         */
        if (isNeedSave){

            saveUserBeans();
            isNeedSave = false;
        }
    }

    /**
     * 存储用户到SP中
     *
     * @param bean 用户信息
     *
     */
    public void saveUserBean(UserBean bean){

        if (bean == null){

            LogUtils.e("user is null");
            return;
        }

        // Saving an existing username removes the old entry and puts the new bean first: for
        // [A,B,C], saving B gives [B,A,C]. A new username is also inserted at index 0.
        if (fUsersList != null && fUsersList.size() > 0){

            UserBean userBean = null;
            for (UserBean ubean : fUsersList) {

                if (ubean.getUsername().equals(bean.getUsername())){

                    userBean = ubean;
                    break;
                }
            }

            if (userBean != null){

                fUsersList.remove(userBean);
            }
            fUsersList.add(0,bean);

        }else {

            // With no list or an empty one, the bean becomes the only entry.
            if (fUsersList == null){

                fUsersList = new ArrayList<>();
            }

            fUsersList.add(bean);
        }

        // Every save rewrites the whole list, not just the changed account.
        saveUserBeans();
    }
}
