/*
 * Gathers static helpers for an Android client: process and service checks, dp-to-pixel and date
 * formatting, phone and password validation, network type labels, distance between coordinates,
 * icon lookup by name, MD5 of streams, and building the encrypted request envelope. The one
 * instance-bound path is getParams. It needs init to have stored the Context and opened the "info"
 * preferences first. It builds a JSON payload, and encry then seals it with a fresh AES key
 * wrapped by RSA. deEncry and parseQRCodeString run that scheme backwards with the private key.
 */
package com.alvizo.jiaoshenmamaster.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.bean.EncryptBean;
import com.alvizo.jiaoshenmamaster.encrypt.AES;
import com.alvizo.jiaoshenmamaster.encrypt.ConvertUtils;
import com.alvizo.jiaoshenmamaster.encrypt.Digest;
import com.alvizo.jiaoshenmamaster.encrypt.KEY;
import com.alvizo.jiaoshenmamaster.encrypt.RSA;
import com.alvizo.jiaoshenmamaster.encrypt.RandomUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {

    private Context mContext;

    /**
     * Static, so it is shared by the whole process; init opens it on the "info" file and getParams
     * reads the saved phone from it.
     */
    private  static SharedPreferences sp;

    private static CommonUtil util;

    /**
     * Lazily creates one shared instance on the first call; callers still must call init on it
     * before getParams.
     */
    public static CommonUtil getInstance(){
        if (util == null){
            util = new CommonUtil();
        }
        return util;
    }

    /**
     * Scans every running app process without stopping at the first hit and reports whether any
     * has exactly this name.
     */
    public static boolean isProessRunning(Context context, String proessName){
        boolean isRunning = false;
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> lists = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : lists){
            if (info.processName.equals(proessName)){
                isRunning = true;
            }
        }
        return isRunning;
    }


    public static boolean isServiceRunning(Context context,String serviceName) {
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 30 services the system reports are compared with the full class name, and
        // each match is also logged.
        List<ActivityManager.RunningServiceInfo> lists = am.getRunningServices(30);
        for (ActivityManager.RunningServiceInfo info : lists) {
            if (info.service.getClassName().equals(serviceName)) {
                Log.i("Service1进程",info.service.getClassName() + "");
                isRunning = true;
            }
        }
        return isRunning;
    }
    /**
     * Scales by screen density and adds 0.5 before the int cast to round; for example 3.3 dp at
     * density 2 gives 6.6 + 0.5 = 7.1, so 7 px.
     */
    public static int dip2px(Context context, float dpValue)  {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }
    /**
     * Must run before getParams: it keeps the Context used for the Android ID and opens the
     * private "info" preferences that supply the phone number.
     */
    public void init(Context context){
        this.mContext = context;
        sp = mContext.getSharedPreferences("info",Context.MODE_PRIVATE);
    }

    /**
     * Null and empty strings both end up as empty text.
     */
    public static void setTexts(TextView tv,String str){
        if (TextUtils.isEmpty(str)){
            tv.setText("");
        }else {
            tv.setText(str);
        }

    }

    /**
     * These shared formatters use the default time zone: tsdf keeps only the date, sdf adds hours
     * and minutes, and ms shows only minutes and seconds.
     */
    private static SimpleDateFormat tsdf = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static SimpleDateFormat ms = new SimpleDateFormat("mm:ss");
    public static String getText(long mill){
        String str = null;
        try {
            // Formatting to yyyy-MM-dd and parsing back drops the time of day, so both values are
            // local midnights and only the calendar day is compared.
            Date tDate = tsdf.parse(tsdf.format(new Date(mill)));
            Date curDate = tsdf.parse(tsdf.format(new Date()));
            // A later day yields "预约", while today or any earlier day yields "实时"; a parse failure
            // leaves null.
            if (tDate.getTime()>curDate.getTime()){
                str="预约";
            }else{
                str = "实时";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * Formats as yyyy-MM-dd HH:mm and returns an empty string if formatting throws.
     */
    public static String timeStampToString(long mill) {
        String strs = "";
        Date date = new Date(mill);
        try {
            strs = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strs;
    }

    /**
     * Hours are dropped: in a time zone with a whole-hour offset, 3,725,000 ms (1 h 2 min 5 s)
     * gives "02:05".
     */
    public static String MillisToString(long mill){
        String strs = "";
        Date date = new Date(mill);
        try {
            strs = ms.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strs;
    }


    /**
     * 检验手机号码
     */

    public static boolean isMobileNO(String mobiles){
        // Whole-string match of exactly 11 digits: a 1, then a digit from 3 to 9, then nine more
        // digits, so a number starting 12 fails.
        String telRegex = "[1][3-9]\\d{9}";
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }

    public static boolean isPWD(String pwd){
        // 6 to 18 letters or digits, rejected if it is all digits or all letters: abc123 passes,
        // while 123456 and abcdef fail.
        String pwdRegex = "^(?![0-9]+$)(?![a-zA-Z]+$)[a-zA-Z0-9]{6,18}";
        if (TextUtils.isEmpty(pwd)) return false;
        else return pwd.matches(pwdRegex);
    }


    /**
     * Builds the request body for an endpoint path: content is serialized by Gson, device and user
     * fields are added, and the whole JSON is encrypted under the single key c. Any exception is
     * printed and the map comes back empty, because the put is the last step.
     */
    public HashMap<String,String> getParams(Object content,String action){
        Gson gosn = new Gson();
        HashMap<String,String> params = new HashMap<>();
        try {
            JSONObject json=null;
            if (content!=null){
                json = new JSONObject(gosn.toJson(content));
            }else{
                json = new JSONObject();
            }

            // Short keys: t is fixed at 21, e is the device model, and b is the lowercased MD5 of
            // the Android ID.
            json.put("t", 21);
            json.put("e", Build.MODEL);
            String deviceId = GetMachineInfo.getAndroidId(mContext);
            deviceId = Digest.signMD5(deviceId,"UTF-8").toLowerCase();
            json.put("b",deviceId);
            // Null when no phone was saved; JSONObject.put with a null value removes the key, so p
            // is then absent.
            String phone = sp.getString("phone", null);
            json.put("p",phone);
            // m is the text after the last slash, so "/Mechanic/Login" gives "Login"; a path
            // without a slash is used whole, since lastIndexOf returns -1.
            json.put("m",action.subSequence(action.lastIndexOf("/")+1,action.length()));
            params.put("c", encry(json.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return params;
    }
    /**
     * Walks all networks and keeps the label of the last connected one, so the result is null when
     * nothing is connected; only a missing ConnectivityManager gives the no-connection text.
     */
    public String getNetWorkType(Context context) {
        String netType = null;
        ConnectivityManager cwjManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cwjManager == null) {
            netType = "无网络链接";
            return netType;
        }
        NetworkInfo[] info = cwjManager.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    NetworkInfo netWorkInfo = info[i];
                    if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        netType = "WIFI";
                    } else if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // Mobile networks whose extra info is cmwap or cmwap:gsm, ignoring case,
                        // are labelled 3G; every other mobile network is labelled 4G.
                        String proxyHost = netWorkInfo.getExtraInfo();
                        if ("cmwap".equalsIgnoreCase(proxyHost) || "cmwap:gsm".equalsIgnoreCase(proxyHost)) {
                            netType = "3G";
                        } else {
                            netType = "4G";
                        }
                    }
                }
            }
        }
        return netType;
    }

    /**
     * Hybrid sealing: a fresh 16-character random key encrypts the content with AES to Base64,
     * that key is RSA-encrypted with KEY.publicKey, and both go into an EncryptBean serialized to
     * JSON. Errors propagate to the caller.
     */
    public static String encry(String content) throws Exception{
        String aesKey= RandomUtil.getRandom(16);
        String data =  AES.encryptToBase64(content,aesKey);
        String encryptKey = RSA.encrypt(aesKey, KEY.publicKey);
        EncryptBean bean = new EncryptBean();
        bean.data = data;
        bean.encryptKey = encryptKey;
        Gson gson = new Gson();
        return gson.toJson(bean);
    }

    /**
     * Reverses encry: reads the EncryptBean JSON, RSA-decrypts the AES key with KEY.privateKey and
     * applies it to data. Returns null on any failure.
     */
    public static String  deEncry(String json){
        try{
            Gson gson = new Gson();
            EncryptBean bean = gson.fromJson(json,EncryptBean.class);
            String aesKey = RSA.decrypt(bean.encryptKey, KEY.privateKey);
            return AES.decryptFromBase64(bean.data,aesKey);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }



    /**
     * The string starts with a three-digit decimal length N, then N characters of RSA-encrypted
     * AES key, then the AES-encrypted payload; for "128", the key is characters 3 to 130 and the
     * payload begins at 131. Throws if the string is shorter than these offsets or if decryption
     * fails.
     */
    public static String[] parseQRCodeString(String QRCodeString) throws Exception{
        String[] result = new String[4];

        String length = QRCodeString.substring(0, 3);

        String encryptKey = QRCodeString.substring(3, Integer.parseInt(length)+3);

        String encryptData = QRCodeString.substring(encryptKey.length()+3);

        String aesKey = RSA.decrypt(encryptKey, KEY.privateKey);

        String data = AES.decryptFromBase64(encryptData, aesKey);

        // The plain text is split at fixed offsets: character 0 is the validation flag, 1 to 15
        // the user UUID, 18 to 33 meUID, and 35 onward the order id; characters 16, 17 and 34 are
        // skipped.
        String needValidate = data.substring(0, 1);
        String userUUID = data.substring(1, 16);
        String meUID = data.substring(18, 34);
        String orderId = data.substring(35);

        result[0] = needValidate;
        result[1] = userUUID;
        result[2] = meUID;
        result[3] = orderId;
        return result;
    }


    /**
     * 根据两点间经纬度坐标（double值），计算两点间距离，单位为米
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2){
        // Haversine formula using the WGS-84 equatorial radius in metres; the degree inputs are
        // converted to radians first.
        double EARTH_RADIUS = 6378137.0;
        double radLat1 = (lat1 * Math.PI / 180.0);
        double radLat2 = (lat2 * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng1 * Math.PI / 180.0) - (lng2 * Math.PI / 180.0);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) + Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimal places: 1234.567891 m becomes 12345678.91, which rounds to
        // 12345679 and then gives 1234.5679.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }


    /**
     * Looks up a field of R.mipmap by name through reflection and returns its resource id; a null
     * name or any lookup failure keeps the default home_addcar_icon.
     */
    public static int getBrandIcon(String imageName){
        int icon = R.mipmap.home_addcar_icon;
        if (imageName!=null){
            Class<R.mipmap> cls = R.mipmap.class;
            try {
                Field field = cls.getDeclaredField(imageName);
                icon = field.getInt(null);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return icon;
    }


    public static int getDisplayWidth(Context context){
        return context.getResources().getDisplayMetrics().widthPixels;
    }



    /**
     * 检查当前存储卡是否可以用
     *
     * @return 是否有存储卡
     */
    public static boolean hasSdcard() {
        boolean flag = false;
        // Returns true whenever external storage is mounted; the picture folder is created along
        // the way, but mkdir makes only the last level and its result does not change the answer.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File dir = new File(Const.TAKE_PICTURE_PATH);
            if (!dir.exists()) {
                dir.mkdir();
            }
            flag = true;
        }
        return flag;
    }

    /**
     * 计算InputStream的MD5值
     * @return MD5串
     */
    public static String md5(InputStream fis) {
        // Reads in 100 KB chunks and hex-encodes the digest; any failure returns null. The stream
        // is closed here in every case, so the caller gives up ownership of it.
        String md5 = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[100*1024];
            int length = -1;
            while ((length = fis.read(buffer)) != -1) {
                md.update(buffer, 0, length);
            }
            md5 = ConvertUtils.asHex(md.digest());
        } catch (Exception e) {

        }finally{
            try {
                if(fis!=null)fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return md5;
    }

    /**
     * Opens the file and delegates; md5(InputStream) already closes the stream, so closing it
     * again here has no further effect. A missing or unreadable file gives null.
     */
    public static String md5(File file) {
        String md5 = null;
        InputStream fis = null;
        try {
            fis = new FileInputStream(file);

            md5 = md5(fis);

        } catch (Exception e) {

        }finally{
            try {
                if(fis!=null)fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return md5;
    }
}
