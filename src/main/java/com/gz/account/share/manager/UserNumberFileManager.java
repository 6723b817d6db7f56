/*
 * Keeps the list of number accounts, which hold only a username and password, and persists it as
 * JSON under "accountInfor" in the private FILE_LOGIN_NUMBER store. initUserNumberFileManager must
 * run first: it stores the context and path, then readUserNumberFromPath loads the private store.
 * That method also appends accounts from the FILE_LOGIN_NUMBER file in the app's external
 * SAVE_PATH directory, deletes that file and saves once if anything was merged. saveUserNumberBean
 * moves an account to the front and deleteUser removes one by username; each rewrites the store
 * after clearing it. Entries are parsed back into beans with Gson.
 */
package com.gz.account.share.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.gz.account.share.bean.UserNumberBean;
import com.gz.account.share.constants.ASLConstant;
import com.gz.account.share.constants.ASLConstant.ASLConfig;
import com.gz.account.share.helper.XmlSecuritySharedPreference;
import com.yq.sdk.common.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  数字帐号文件管理
 */

public class UserNumberFileManager  {

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static UserNumberFileManager intance;

    private  Context mContext;

    private XmlSecuritySharedPreference mXmlPreferences;

    /**
     * Accounts with the most recently saved at index 0; saveUserNumberBean needs this set by
     * initUserNumberFileManager.
     */
    private List<UserNumberBean> mUsersNumberBeanList;

    private String mShareFilePath;

    private static final String CLASS_NAME = "UserNumberFileManager->";

    private UserNumberFileManager(){

    }

    /**
     * Set when external accounts were merged, so that readUserNumberFromPath saves once and then
     * resets it.
     */
    private boolean isNeedSave;

    /**
     * 解析Json数据
     *
     * @param accountInfor_json
     *
     * @return
     */
    private List<UserNumberBean> analysisAccountInfor(String accountInfor_json){

        // Always returns a non-null list; when parsing fails partway, the entries already added
        // are still returned.
        List<UserNumberBean> users = new ArrayList<>();

        if (!TextUtils.isEmpty(accountInfor_json)){

            try  {

                JSONObject jsonObject = new JSONObject(accountInfor_json);
                // "Accounts" holds the array as a string, so it is parsed a second time into a
                // JSONArray; a missing "count" throws before any entry is read.
                accountInfor_json = jsonObject.getString("Accounts");
                int length = jsonObject.getInt("count");
                JSONArray jsonArray = new JSONArray(accountInfor_json);

                Gson gson = new Gson();
                LogUtils.d("读取的数据：",jsonArray.length());
                for (int i = 0; i < jsonArray.length() ; i++) {

                    String s = jsonArray.getString(i);
                    // Each element's text is mapped onto UserNumberBean by Gson instead of reading
                    // fields one by one.
                    users.add( gson.fromJson(s,UserNumberBean.class));
                }

                LogUtils.i("从sdcard中读取" + ASLConstant.ASLConfig.FILE_LOGIN_NUMBER+".xml"+"用户数据条数",users != null? String.valueOf(users.size()):"null");

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        return users;
    }

    public static UserNumberFileManager getInstance(){

        if (intance == null){

            synchronized (UserNumberFileManager.class){

                if (intance == null){

                    intance = new UserNumberFileManager();
                }
            }
        }

        return intance;
    }

    /**
     * 初始化存储地址,如果值已经存在,更新为最新的地址
     *
     * @param context
     */
    private void  initXmlFileHelper(Context context){

        // Only creates the mShareFilePath directories; the store itself is opened from the context
        // and FILE_LOGIN_NUMBER alone.
        if (!TextUtils.isEmpty(mShareFilePath)){

            File file = new File(mShareFilePath);
            if (!file.exists()){

                boolean mkdirs = file.mkdirs();
                Log.w("account share sdk ==> ",file + " >> 不存在，需要创建,创建结果："+mkdirs);
            }
        }

        mXmlPreferences = new XmlSecuritySharedPreference(context, ASLConstant.ASLConfig.FILE_LOGIN_NUMBER,Context.MODE_PRIVATE);
    }


    /**
     * 将用户帐号信息列表转换成字符串
     *
     * @return json字符串
     *
     */
    private String listToJSString(){

        // Only username and password are written, so any other field of UserNumberBean is not kept
        // through a save. Objects are joined by commas inside brackets, and an empty list gives
        // "[]".
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < mUsersNumberBeanList.size(); i++) {

            UserNumberBean userBean = mUsersNumberBeanList.get(i);
            JSONObject jsonObject = new JSONObject();
            try{
                jsonObject.put("username",userBean.getUsername());
                jsonObject.put("password",userBean.getPassword());

            }catch (Exception e){

            }

            if (i < mUsersNumberBeanList.size() - 1){

                builder.append(jsonObject.toString() + ",");
            }else {

                builder.append(jsonObject.toString());
            }
        }

        return "[" + builder.toString() + "]" ;
    }


    /**
     * 读取外置路径中的用户数据
     *
     * @param context
     * @param externalFileDir
     */
    private void readUserNumberBeanFromExternalFilesDir(Context context, String externalFileDir){

        LogUtils.i("从"+mShareFilePath + File.separator + ASLConstant.ASLConfig.FILE_LOGIN_NUMBER +".xml中读取用户信息");
        String accountInfor;

        // Opens the FILE_LOGIN_NUMBER file in externalFileDir; parsed entries are appended after
        // the ones already loaded, without removing duplicate usernames.
        XmlSecuritySharedPreference xmlHelper = new XmlSecuritySharedPreference(context,externalFileDir,ASLConfig.FILE_LOGIN_NUMBER, Context.MODE_PRIVATE);

        // When no preferences are available, this returns before the delete below, so the file
        // stays.
        if (xmlHelper.getXmlSharedPreferences() == null){
            return;
        }
        accountInfor = xmlHelper.getString("accountInfor",null);

        if(!TextUtils.isEmpty(accountInfor) && accountInfor.length() > 0 ){

            if (mUsersNumberBeanList != null){

                mUsersNumberBeanList.addAll(analysisAccountInfor(accountInfor));
            }else {

                mUsersNumberBeanList = analysisAccountInfor(accountInfor);
            }

            isNeedSave = true;
        }

        // Deleted whether or not it held accounts, so the same entries are not merged again on the
        // next init.
        File user_file = new File(externalFileDir,ASLConstant.ASLConfig.FILE_LOGIN_NUMBER + ".xml");
        user_file.delete();
    }


    /**
     * 从路径中读取用户数据信息
     */
    private void readUserNumberBeanFromPath() {

        Log.i("account share sdk ==> ", CLASS_NAME + "readUserNumberBeanFromPath >> start");

        if (mXmlPreferences == null) {

            initXmlFileHelper(mContext);
        }

        // A stored value replaces the list contents through clear and addAll; with no stored value
        // the list is left as it was.
        String accountInfor = mXmlPreferences.getString("accountInfor", null);

        if (accountInfor == null){

            LogUtils.w("sdcard中"+ASLConfig.FILE_LOGIN_NUMBER + ".xml ", "没有相关的用户信息");

        }else{

            if (mUsersNumberBeanList == null){

                mUsersNumberBeanList = new ArrayList<>();
            }

            if (mUsersNumberBeanList.size() != 0){

                mUsersNumberBeanList.clear();
            }
            mUsersNumberBeanList.addAll(analysisAccountInfor(accountInfor));

            Log.i("account share sdk ==> ",CLASS_NAME + "readUserNumberBeanFromPath >> end");
        }
    }


    /**
     * 读取用户数据信息
     *
     */
    private void readUserNumberFromPath(){

        Log.i("account share sdk ==> ",CLASS_NAME+ "readUserNumberFromPath() >> sdcard 数据");

        if (mXmlPreferences == null) {

            initXmlFileHelper(mContext);
        }

        /**从内存中读取数据*/
        readUserNumberBeanFromPath();

        /** 从sd卡中读取数据*/
        if(!TextUtils.isEmpty(mShareFilePath) ){

            // The merge reads the app's own external directory under SAVE_PATH; mShareFilePath
            // only decides whether it runs.
            if (!mShareFilePath.contains(mContext.getPackageName())){

                File savePath = mContext.getExternalFilesDir(ASLConfig.SAVE_PATH);
                if (savePath != null){

                    String path = savePath.getPath();

                    readUserNumberBeanFromExternalFilesDir(mContext,path);
                }
            }
        }

        /**保存*/
        if (isNeedSave){

            saveUserNumberBeans();
            isNeedSave = false;
        }
    }

    /**
     * 保存数据到xml文件
     *
     */
    private void saveUserNumberBeans(){

        LogUtils.i("saveUserNumberBeans() start");

        String accountInfor_json = listToJSString();

        JSONObject jsonObject = new JSONObject();
        try{

            // The array text goes in as a string value, matching the two-step parse in
            // analysisAccountInfor.
            jsonObject.put("Accounts",accountInfor_json);
            jsonObject.put("count",mUsersNumberBeanList.size());

        }catch (Exception e){

            e.printStackTrace();
        }

        if (mXmlPreferences == null){

            initXmlFileHelper(mContext);
        }

        XmlSecuritySharedPreference.SecurityEditor edit = mXmlPreferences.edit();
        // clear().commit() wipes every key in the store before the second commit writes the new
        // value, so for a moment the store is empty.
        edit.clear().commit();
        edit.putString("accountInfor",jsonObject.toString());
        edit.commit();

        LogUtils.i("save UserNumberBean end");
    }

    /**
     * 根据用户账号删除用户信息
     *
     * @param account
     */
    public void deleteUser(String account){

        Log.d("account share sdk ==> ",CLASS_NAME + "deleteUser() start >> account:" + account );

        // Only saves when the list has entries; a missing username still triggers a save of the
        // unchanged list.
        if (mUsersNumberBeanList != null && mUsersNumberBeanList.size() > 0){

            UserNumberBean userBeen = null;
            for (UserNumberBean bean : mUsersNumberBeanList) {

                if (bean.getUsername().equals(account)){

                    userBeen = bean;
                    break;
                }
            }

            if (userBeen != null){

                mUsersNumberBeanList.remove(userBeen);
            }

            saveUserNumberBeans();
        }else{

            Log.e("account share sdk ==> ",CLASS_NAME + "deleteUser() error: >> 用户信息为空");
        }

        Log.d("account share sdk ==> ",CLASS_NAME + "deleteUser() end >> delete account:"+account);
    }


    public String getCache(){

        Log.d("account share sdk ==> ","getCache");

        // Returns only the array text, without the "count" wrapper used in storage.
        return listToJSString();
    }


    /**
     * 获取最后一次登录的用户数源
     *
     * @return
     *
     */
    public UserNumberBean getUserForLastLogin(){

        UserNumberBean usersNumberBean = null;

        // Index 0 is the newest because saves insert at the front; the result is null when the
        // list is empty or not loaded.
        if (mUsersNumberBeanList != null && mUsersNumberBeanList.size() > 0){

            Log.d("account share sdk ==> ","getUserForLastLogin");
            LogUtils.i("getUserForLastLogin -> 最新一条用户数据",mUsersNumberBeanList.get(0).getUsername());
            usersNumberBean = mUsersNumberBeanList.get(0);
        } else {

            LogUtils.w("用户数据为空");
        }

        return usersNumberBean;
    }


    /**
     * 初始化用户账号信息
     *
     * @param context
     * @param externalFileDir 外置存储路径
     *
     */
    public void initUserNumberFileManager(Context context,String externalFileDir){

        Log.i("account share sdk ==> ",CLASS_NAME + "initUserNumberFileManager() >> start");

        mContext = context;
        // Resets the list before reading, so calling this again reloads it from storage instead of
        // appending to the old contents.
        mUsersNumberBeanList = new ArrayList<>();
        mShareFilePath = externalFileDir;
        isNeedSave = false;

        readUserNumberFromPath();

        Log.i("account share sdk ==> ",CLASS_NAME + "initUserNumberFileManager() >> end");

    }


    /**
     * 保存用户账号信息到SP中
     *
     * @param usersNumberBean 用户账号信息
     *
     */
    public void saveUserNumberBean(UserNumberBean usersNumberBean){

        if (usersNumberBean != null){

            UserNumberBean userBean = null;
            // An existing entry with the same username is removed and the new bean goes first: for
            // [A,B], saving B gives [B,A].
            for (UserNumberBean bean : mUsersNumberBeanList) {

                if (bean.getUsername().equals(usersNumberBean.getUsername())){

                    userBean = bean;
                    break;
                }
            }

            if (userBean != null){

                mUsersNumberBeanList.remove(userBean);
            }

            mUsersNumberBeanList.add(0,usersNumberBean);
            saveUserNumberBeans();
        }else {

            Log.e("account share sdk ==> ","class name:"+ UserNumberFileManager.class.getSimpleName());
        }
    }

}
