/*
 * Holds app-wide constants and shared mutable state: intent extra keys, server base addresses,
 * endpoint paths, numeric order status and query codes, request codes, and storage paths. The
 * endpoint paths serve as the action strings for CommonUtil.getParams, which sends their last
 * segment as m. The static GetCarBean lists and PHOTO_NUM_SELECT are not final, so any code can
 * change them for the whole process. TYPE and the storage paths are computed once, when the class
 * is first loaded.
 */
package com.alvizo.jiaoshenmamaster.util;

import android.os.Build;
import android.os.Environment;

import com.alvizo.jiaoshenmamaster.bean.GetCarBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Const {

    public static final String TOPIC_ID_EXTRA = "topic_id";

    public static final String BUCKET_ID_EXTRA = "bucket_Id_extra";

    public static final String SELECTED_PATH_EXTRA = "selected_path_extra";

    public static final String POSITION_EXTRA = "position_extra";

    public static final String TITLE_EXTRA = "title_extra";

    public static final String FROM_PUBLISH_EXTRA = "from_publish";

    /**
     * Has no trailing slash, while every path below starts with one.
     */
    public static final String BASE_URL ="https://api.vendor.example/api-server";

    /**
     * Unlike BASE_URL, this one ends with a slash.
     */
    public static final String ImageUrl = "http://img.vendor.example/";
    /**
     * 用户类型 1,普通用户。2机械师
     */
    public static final String userType = "2";

    /**
     * 手机机型
     */
    public static final String TYPE = android.os.Build.MODEL;


    public static final String LOGIN = "/Mechanic/Login";

    public static final String RESGITER = "/Mechanic/Register";

    public static final String REPLACE_CODE = "/Mechanic/GetCode";

    public static final String REPLACE_PWD = "/Mechanic/ReplacePassword";

    public static final String GET_CODE = "/Mechanic/Code";

    public static final String GET_PUSH = "/Order/GetPush";

    /**
     * Same path as SimpleOrder further down.
     */
    public static final String GET_SimpleOrder = "/Order/SimpleOrder";

    public static final String UPLOAD="/upload";

    public static final String CHECK="/files/check";

    public static final String UPLOADS="/uploads";

    public static final String SetDefaultPlace="/Mechanic/SetDefaultPlace";

    public static final String GetDefaultPlace="/Mechanic/GetDefaultPlace";

    public static final String FeedBackPush="/FeedBack/Push";

    public static final String GetMechanicByDistance="/Place/GetMechanicByDistance";

    public static final String Detail="/Mechanic/Detail";

    public static final String ChangePassword="/Mechanic/ChangePassword";

    public static final String LoginOut="/Mechanic/LoginOut";

    public static final String QueryIncome="/Mechanic/QueryIncome";

    public static final String ScanCode ="/Mechanic/ScanCode";

    /**
     * 预约 1，实时 2
     */
    public static final String BeginGrap="/Order/BeginGrap";

    /**
     * 开始服务 前端
     */
    public static final String BeginServer="/Order/BeginServer";

    /**
     * 服务结束 前端
     */
    public static final String EndGrap="/Order/EndGrap";

    /**
     * 获取待争抢订单列表
     */
    public static final String GET_Reception = "/Order/Reception";

    /**
     * 查询订单详情  前端
     */
    public static final String GET_OrderDetail ="/Order/OrderDetail";

    public static final String GetAppraise="/Order/GetAppraise";

    public static final String QueryIncomeByWeek="/Mechanic/QueryIncomeByWeek";

    public static final String SixteenStatus ="/Order/SixteenStatusOrder";

    /**
     * Same path as GET_OrderDetail above.
     */
    public static final String OrderDetail="/Order/OrderDetail";

    public static final String ActivityTake="/Activity/ActTake";

    public static final String GetBy="/Message/GetBy";

    public static final String GetCarService="/Car/GetCarService";

    public static final String CarTecguid="/Car/CarTecguid";

    public static final String GetServiceManual="/Car/GetServiceManual";

    public static final String getServiceTypeByOrder="/Order/getServiceTypeByOrder";

    public static final String AddRepair="/Order/AddRepair";

    public static final String GetOldLocation="/Mechanic/GetOldLocation";



    /**
     * Order status codes are 0 for cancelled and 3 to 12 and 14 for the named stages; their
     * numeric order does not follow the order of declaration.
     */
    public static final int ORDERSTATUS_USER_CHECK=6;
//服务超时
    public static final int ORDERSTATUS_OVER_SPEND=4;

    public static final int ORDERSTATUS_MECHANIC_GET=5;

    public static final int ORDERSTATUS_WAIT_SPEND=3;

    public static final int ORDERSTATUS_CANCLE=0;
    /**
     * Cancel reason codes 1 to 4 form a separate value space from the order status codes around
     * them.
     */
    public static final int ORDERCANCELTYPE_USER=1;
    public static final int ORDERCANCELTYPE_TIMEOUR=2;
    public static final int ORDERCANCELTYPE_RETURN=3;
    public static final int ORDERCANCeLTYPE_PAYOUT=4;



    public static final int ORDERSTATUS_SERVICING=7;

    public static final int ORDERSTATUS_SERVICED=8;

    public static final int ORDERSTATUS_USER_AFFIRM=9;

    public static final int ORDERSTATUS_USER_APPRAISE=10;

    public static final int ORDERSTATUS_USER_END=11;

    public static final int ORDERSTATUS_PayTimeOut=12;

    public static final int ORDERSTATUS_USER_CANCEL=14;

    public static final String SimpleOrder="/Order/SimpleOrder";

    public static final String GetMechanicByOrder="/Order/GetMechanicByOrder";

    public static final String AddMaintenance="/Order/AddMaintenance";

    public static final String GetOrderByStatus="/Order/GetOrderByStatus";

    public static final String AddRescue="/Order/AddRescue";

    /**
     * Mutable static lists shared across the app; their contents persist until the process ends or
     * some code clears them.
     */
    public static List<GetCarBean> getCarList=new ArrayList<GetCarBean>();

    public static List<GetCarBean> ddList=new ArrayList<GetCarBean>();

    public static List<GetCarBean> hbtList=new ArrayList<GetCarBean>();

    public static List<GetCarBean> xdcList=new ArrayList<GetCarBean>();

    public static List<GetCarBean> qscpList=new ArrayList<GetCarBean>();

    public static List<GetCarBean> hscpList=new ArrayList<GetCarBean>();

    public static List<GetCarBean> yspList=new ArrayList<GetCarBean>();


    /**
     * Not final, so the photo selection limit of 9 can be changed at run time for the whole
     * process.
     */
    public static int PHOTO_NUM_SELECT = 9;

    /**
     * Activity request codes: CHOOSE_ALBUM is 1, CAMERA is 4 and PUBLISH_ALBUM is 10, so the
     * results can be told apart.
     */
    public static final int CAMERA_REQUEST_CODE = 4;

    public static final int PUBLISH_ALBUM_REQUEST_CODE = 10;

    public static final int CHOOSE_ALBUM_REQUEST_CODE = 1;



    /**
     * Resolved from external storage when the class loads; the database file sits inside this data
     * folder.
     */
    public static final String PATH_DATA = Environment.getExternalStorageDirectory().toString()+"/CBT/data";
    public static final String PATH_CBT_DB = PATH_DATA+"/chebotong.sqlite";
    /**
     * Ends with a separator, so file names can be appended directly; CommonUtil.hasSdcard creates
     * this folder.
     */
    public static final String TAKE_PICTURE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "alvizo" + File.separator
            + "imgs" + File.separator;

    /** 待执行 */
    public static final Integer OrderQuery_WaitSpend=1;
    /** 待服务 */
    public static final Integer OrderQuery_WiatServer=2;
    /** 待完工 */
    public static final Integer OrderQuery_WaitFinish=3;
    /** 已完工 */
    public static final Integer OrderQuery_Finish=4;
    /** 待评价 */
    public static final Integer OrderQuery_WaitAppraise=5;
    /** 退款中 */
    public static final Integer OrderQuery_Refund=6;
    /** 全部 */
    public static final Integer OrderQuery_All=0;
}
