/*
 * Builds form-encoded POST requests for the server endpoints and sends each one along one of two
 * paths: requestNetData hands the URL and map to a new NetTool that reports back through a
 * NetRequest, while the other methods post directly with OkHttpUtils and a typed callback that
 * parses the reply. Every method first takes a base map from MainApplication (getCommonParams for
 * login, registration and password retrieval, getUserIdStrParams for two detail calls,
 * getUserParams for the rest), puts its own fields into it, then sends it. The static params field
 * is shared by all methods and reassigned at the start of each call, so it only refers to the map
 * of the most recent request. Several list calls also read the hospital id from the saved login
 * record through UserInfoManager.
 */
package cn.gardetor.geriatrics.utils;

import android.text.TextUtils;

import cn.gardetor.geriatrics.MainApplication;
import cn.gardetor.geriatrics.MyConstant;
import cn.gardetor.geriatrics.bean.RegisterUserBean;
import cn.gardetor.geriatrics.callback.BaseInfoCallback;
import cn.gardetor.geriatrics.callback.DoctorListCallback;
import cn.gardetor.geriatrics.callback.JxcfCallback;
import cn.gardetor.geriatrics.callback.JxdkListCallback;
import cn.gardetor.geriatrics.callback.JxdkListCallbackSZ;
import cn.gardetor.geriatrics.callback.JxdkSignCallback;
import cn.gardetor.geriatrics.callback.KslzListCallback;
import cn.gardetor.geriatrics.callback.LcczListCallback;
import cn.gardetor.geriatrics.callback.MessageListCallback;
import cn.gardetor.geriatrics.callback.PccmCallback;
import cn.gardetor.geriatrics.callback.PxjdDetailCallback;
import cn.gardetor.geriatrics.callback.PxjdListCallback;
import cn.gardetor.geriatrics.callback.TagCateCallback;
import cn.gardetor.geriatrics.callback.UpdateUserInfoCallback;
import cn.gardetor.geriatrics.callback.XstlListCallback;
import cn.gardetor.geriatrics.itype.NetRequest;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

public class NetUtil {
    /**
     * Every request method assigns this before filling it, so it carries nothing from one call to
     * the next beyond a reference to the last map built.
     */
    private static Map<String, String> params;

    /**
     * Shared path for NetRequest-based calls: a new NetTool is created per request so each one
     * holds its own listener, and post sends the given map to url.
     */
    private static void requestNetData(String url, Map<String, String> params, NetRequest request) {
        NetTool netTool = new NetTool(request);
        netTool.post(url, params);
    }

    public static void sendCode(String use_type, String phone, NetRequest request) {
        // Built on getCommonParams, as login, registration and password retrieval are; use_type
        // and phone are passed through unchanged.
        params = MainApplication.getCommonParams();
        params.put("use_type", use_type);
        params.put("phone", phone);
        requestNetData(MyConstant.URL_SEND_CODE, params, request);
    }

    /**
     * user_name and password are added to the common map as given, and the reply reaches request
     * once NetTool completes.
     */
    public static void login(String user_name, String password, NetRequest request) {
        params = MainApplication.getCommonParams();
        params.put("user_name", user_name);
        params.put("password", password);
        requestNetData(MyConstant.URL_USER_LOGIN, params, request);
    }



    /**
     * Both password and regpassword are sent as given; no comparison between them is made on the
     * client.
     */
    public static void setRetrievePassword(String user_name, String password, String regpassword, String phone, String code, NetRequest request) {
        params = MainApplication.getCommonParams();
        params.put("user_name", user_name);
        params.put("phone", phone);
        params.put("password", password);
        params.put("regpassword", regpassword);
        params.put("code", code);
        requestNetData(MyConstant.URL_SET_RETRIEVE_PASSWORD, params, request);
    }

    /**
     * Sends the single field invitation_code; getUserBaseInfo sends the same field under the same
     * key but to a different URL.
     */
    public static void invitationCode(String code, NetRequest request) {
        params = MainApplication.getCommonParams();
        params.put("invitation_code", code);
        requestNetData(MyConstant.URL_INVITATION_CODE, params, request);
    }

    public static void getUserBaseInfo(String code, NetRequest request) {
        params = MainApplication.getCommonParams();
        params.put("invitation_code", code);
        requestNetData(MyConstant.URL_GETUSER_BASEINFO, params, request);
    }


    /**
     * Copies the bean's getters straight into the form, so any field the bean leaves empty is sent
     * empty rather than omitted, except name and base_hospital_id handled below.
     */
    public static void registerUser(RegisterUserBean bean, NetRequest request) {
        params = MainApplication.getCommonParams();
        params.put("type", bean.getType());
        params.put("user_id", bean.getUserId());
        params.put("invitation_code", bean.getInvitationCode());
        params.put("phone", bean.getPhone());
        params.put("user_name", bean.getUserName());
        params.put("password", bean.getPassword());
        params.put("regpassword", bean.getRegpassword());
        params.put("code", bean.getCode());
        // Name and hospital travel together: TextUtils.isEmpty is true for null or "", and then
        // both fields are sent as "" and getBaseHospitalId is ignored, e.g. name "" with hospital
        // id "7" still sends base_hospital_id "". Otherwise both come from the bean.
        if (TextUtils.isEmpty(bean.getName())) {
            params.put("name", "");
            params.put("base_hospital_id", "");
        } else {
            params.put("base_hospital_id", bean.getBaseHospitalId());
            params.put("name", bean.getName());
        }
        requestNetData(MyConstant.URL_REGISTER_USER, params, request);
    }

    /**
     * Sends only the common parameters, with no fields of its own.
     */
    public static void getBaseHospital(NetRequest request) {
        params = MainApplication.getCommonParams();
        requestNetData(MyConstant.URL_GETBASE_HOSPITAL, params, request);
    }

    public static void getBaseInfo(NetRequest request) {
        // Builds on getUserParams instead of getCommonParams and adds nothing, so the request
        // carries only that base map.
        params = MainApplication.getUserParams();
        requestNetData(MyConstant.URL_GETBASEINFO, params, request);
    }

    /**
     * Posts directly through OkHttpUtils rather than NetTool, so the raw StringCallback receives
     * the response body and any failure itself.
     */
    public static void appPersonal(StringCallback callback) {
        params = MainApplication.getUserParams();
        OkHttpUtils.post().params(params).url(MyConstant.URL_APP_PERSONAL).build().execute(callback);
    }

    public static void updateUserInfo(String sex, String birthday, String academic_id, String duties,
                                      String department, String job_number, String education_id, String email, UpdateUserInfoCallback callback) {
        // All eight profile fields are put on every call; none is skipped when it is empty.
        params = MainApplication.getUserParams();
        params.put("sex", sex);
        params.put("birthday", birthday);
        params.put("academic_id", academic_id);
        params.put("duties", duties);
        params.put("department", department);
        params.put("job_number", job_number);
        params.put("education_id", education_id);
        params.put("email", email);
        OkHttpUtils.post().params(params).url(MyConstant.URL_UPDATE_USERINFO).build().execute(callback);
    }

    /**
     * phone and base_hospital_id come from the caller here, unlike the list calls that read the
     * hospital id from the saved login.
     */
    public static void appAddTemporaryUser(String phone, String base_hospital_id, NetRequest request) {
        params = MainApplication.getUserParams();
        params.put("phone", phone);
        params.put("base_hospital_id", base_hospital_id);

        requestNetData(MyConstant.URL_APP_ADDTEMPORARYUSER, params, request);
    }

    public static void appDoctorList(String type, DoctorListCallback callback) {
        params = MainApplication.getUserParams();
        params.put("type", type);
        // base_hospital_id is read from the login record saved in preferences, not passed in;
        // getLoginInfo returns null when no login is stored, so this call needs a saved login
        // first.
        params.put("base_hospital_id", UserInfoManager.getLoginInfo(MainApplication.mContext).getBase_hospital_id());
        OkHttpUtils.post().params(params).url(MyConstant.URL_APP_DOCTORLIST).build().execute(callback);
    }


    /**
     * onePassword is sent with the new password and its repeat; nothing here checks that password
     * equals regpassword.
     */
    public static void appUpPassword(String onePassword, String password, String regpassword, NetRequest request) {
        params = MainApplication.getUserParams();
        params.put("onePassword", onePassword);
        params.put("password", password);
        params.put("regpassword", regpassword);
        requestNetData(MyConstant.URL_APPUPPASSWORD, params, request);
    }

    public static void appGetBaseInfo(BaseInfoCallback callback) {
        params = MainApplication.getUserParams();
        OkHttpUtils.post().params(params).url(MyConstant.URL_APP_GETBASEINFO).build().execute(callback);
    }

    public static void appUploadImg(String filePath, String type, PccmCallback callback) {
        // filePath must contain at least one '/'; the last one splits directory from file name,
        // e.g. "/sdcard/pic/a.jpg" gives path "/sdcard/pic" and name "a.jpg".
        int i = filePath.lastIndexOf("/");//切割出路径
        String path = filePath.substring(0, i);
        String name = filePath.substring(i + 1);
        // Rebuilding the File from the two parts points at the same location as filePath, and name
        // is reused below as the uploaded file's name.
        File file = new File(path, name);
        // When the file is missing only a toast is shown and no request is made, so callback is
        // never invoked in that case.
        if (!file.exists()) {
            ToastUtil.showToast(MainApplication.getContext(), "文件不存在，请检查文件路径");
        } else {
            params = MainApplication.getUserParams();
            params.put("type", type);
            // The file goes in the multipart part named "file", sent together with the user
            // parameters plus type.
            OkHttpUtils.post().addFile("file", name, file)
                    .url(MyConstant.URL_APP_UPLOADIMG)
                    .params(params)


                    .build()
                    .execute(callback);
        }

    }

    public static void getAppTeachingMajorInfo(String id, NetRequest request) {
        // Uses getUserIdStrParams instead of getUserParams, as appSurgeonRoundRobinInfo also does.
        params = MainApplication.getUserIdStrParams();
        params.put("id", id);
        requestNetData(MyConstant.URL_GETAPP_TEACHERMAJORINFO, params, request);
    }

    public static void appSign(String teaching_major_id, String img, JxdkSignCallback callback) {
        params = MainApplication.getUserParams();
        params.put("teaching_major_id", teaching_major_id);
        // img is sent as an ordinary string field; appUploadImg is the call here that sends file
        // contents.
        params.put("img", img);
        OkHttpUtils.post().params(params).url(MyConstant.URL_APP_SIGN).build().execute(callback);
    }

    public static void appTeachingMajorLists(int page, String time, String type, JxdkListCallback callback) {
        params = MainApplication.getUserParams();
        // page is sent as its decimal string, e.g. 3 becomes "3"; the server receives no paging
        // arithmetic from the client.
        params.put("page", String.valueOf(page));
        // Page size is fixed at 20 here and in every other paged call in this class.
        params.put("pagenum", String.valueOf(20));
        params.put("time", time);
        params.put("type", type);
        // As in appDoctorList, the hospital id comes from the saved login record and needs a
        // stored login.
        params.put("base_hospital_id", UserInfoManager.getLoginInfo(MainApplication.mContext).getBase_hospital_id());
        OkHttpUtils.post().params(params).url(MyConstant.URL_APP_TEACHINGMAJORLISTS).build().execute(callback);
    }


    /**
     * Sends the same fields as appTeachingMajorLists but to a different URL, with the reply parsed
     * by JxcfCallback.
     */
    public static void appbaseHospitalList(int page, String time, String type, JxcfCallback callback) {
        params = MainApplication.getUserParams();
        params.put("page", String.valueOf(page));
        params.put("pagenum", String.valueOf(20));
        params.put("time", time);
        params.put("type", type);
        params.put("base_hospital_id", UserInfoManager.getLoginInfo(MainApplication.mContext).getBase_hospital_id());
        OkHttpUtils.post().params(params).url(MyConstant.URL_APP_BASEHOSPITALLIST).build().execute(callback);
    }

    /**
     * The id alone selects the hospital to set; the reply comes back through request.
     */
    public static void setBaseHospital(String id, NetRequest request) {
        params = MainApplication.getUserParams();
        params.put("id", id);
        requestNetData(MyConstant.URL_SET_BASEHOSPITAL, params, request);
    }

    public static void appSetAcademicDiscussion(String time, String teacher_name, String title, NetRequest request) {
        params = MainApplication.getUserParams();
        params.put("time", time);
        params.put("teacher_name", teacher_name);
        params.put("title", title);
        requestNetData(MyConstant.URL_APP_SETACADEMICDISCUSSION, params, request);
    }


    /**
     * Unlike the teaching-major lists, neither type nor a hospital id is sent, only page, size and
     * time.
     */
    public static void appAcademicDiscussionList(int page, String time, XstlListCallback callback) {
        params = MainApplication.getUserParams();
        params.put("page", String.valueOf(page));
        params.put("pagenum", String.valueOf(20));
        params.put("time", time);

        OkHttpUtils.post().params(params).url(MyConstant.URL_APP_ACADEMICDISCUSSIONLIST).build().execute(callback);
    }


    /**
     * data_type is sent alongside type, and the hospital id again comes from the saved login.
     */
    public static void appteacherTeachingMajor(int page, String type, String data_type, String time, JxdkListCallback callback) {
        params = MainApplication.getUserParams();
        params.put("page", String.valueOf(page));
        params.put("pagenum", String.valueOf(20));
        params.put("type", type);
        params.put("data_type", data_type);
        params.put("base_hospital_id", UserInfoManager.getLoginInfo(MainApplication.mContext).getBase_hospital_id());
        params.put("time", time);

        OkHttpUtils.post().params(params).url(MyConstant.URL_APP_TEACHERTEACHINGMAJOR).build().execute(callback);
    }


    /**
     * Sends the same form to the same URL as appteacherTeachingMajor; only the callback type
     * differs, so the reply is parsed by JxdkListCallbackSZ instead of JxdkListCallback.
     */
    public static void appteacherTeachingMajorSZ(int page, String type, String data_type, String time, JxdkListCallbackSZ callback) {
        params = MainApplication.getUserParams();
        params.put("page", String.valueOf(page));
        params.put("pagenum", String.valueOf(20));
        params.put("type", type);
        params.put("data_type", data_type);
        params.put("base_hospital_id", UserInfoManager.getLoginInfo(MainApplication.mContext).getBase_hospital_id());
        params.put("time", time);

        OkHttpUtils.post().params(params).url(MyConstant.URL_APP_TEACHERTEACHINGMAJOR).build().execute(callback);
    }


    /**
     * uid and grade are sent with the hospital id taken from the saved login, so this call also
     * needs a stored login.
     */
    public static void appCourseList(int page, String uid, String grade, PxjdListCallback callback) {
        params = MainApplication.getUserParams();
        params.put("page", String.valueOf(page));
        params.put("pagenum", String.valueOf(20));
        params.put("uid", uid);
        params.put("base_hospital_id", UserInfoManager.getLoginInfo(MainApplication.mContext).getBase_hospital_id());
        params.put("grade", grade);
        OkHttpUtils.post().params(params).url(MyConstant.URL_APP_COURSELIST).build().execute(callback);
    }


    /**
     * Detail lookup by uid alone, posted directly with PxjdDetailCallback.
     */
    public static void appCourseDetail(String uid, PxjdDetailCallback callback) {
        params = MainApplication.getUserParams();
        params.put("uid", uid);
        OkHttpUtils.post().params(params).url(MyConstant.URL_APP_COURSEINFO).build().execute(callback);
    }


    /**
     * No fields beyond the user parameters; the reply is parsed into tag categories by
     * TagCateCallback, as appGetRoundRobinCate also is.
     */
    public static void appGetClinicalOperationCate(TagCateCallback callback) {
        params = MainApplication.getUserParams();
        OkHttpUtils.post().params(params).url(MyConstant.URL_APP_GETCLINICALOPERATIONCATE).build().execute(callback);
    }

    /**
     * Paged with the fixed size 20 but, unlike several lists above, sends no hospital id;
     * user_type goes alongside type.
     */
    public static void appGetClinicalOperationList(int page, String cate_id, String type, String time, String user_type, LcczListCallback callback) {
        params = MainApplication.getUserParams();
        params.put("page", String.valueOf(page));
        params.put("pagenum", String.valueOf(20));
        params.put("cate_id", cate_id);
        params.put("type", type);
        params.put("time", time);
        params.put("user_type", user_type);
        OkHttpUtils.post().params(params).url(MyConstant.URL_APP_GETCLINICALOPERATIONLIST).build().execute(callback);
    }


    /**
     * All nine fields are put on every call, including id and create_time, whatever values the
     * caller passes.
     */
    public static void appsetToStart(String cate_id, String time, String name, String admission_number,
                                     String content, String director, String teacher_id, String id, String create_time, NetRequest request) {
        params = MainApplication.getUserParams();
        params.put("cate_id", cate_id);
        params.put("time", time);
        params.put("name", name);
        params.put("admission_number", admission_number);
        params.put("content", content);
        params.put("director", director);
        params.put("teacher_id", teacher_id);
        params.put("id", id);
        params.put("create_time", create_time);
        requestNetData(MyConstant.URL_APP_SETTOSTART, params, request);
    }


    /**
     * type, cate_id and clinical_operation_id are sent together to fetch one record through
     * request.
     */
    public static void getClinicalOperationInfo(String type, String cate_id, String clinical_operation_id, NetRequest request) {
        params = MainApplication.getUserParams();
        params.put("type", type);
        params.put("cate_id", cate_id);
        params.put("clinical_operation_id", clinical_operation_id);
        requestNetData(MyConstant.URL_APP_GETCLINICALOPERATIONINFO, params, request);
    }


    /**
     * quality is sent with the record id and type; the reply comes back through request.
     */
    public static void appSetProve(String quality, String clinical_operation_id, String type, NetRequest request) {
        params = MainApplication.getUserParams();
        params.put("quality", quality);
        params.put("clinical_operation_id", clinical_operation_id);
        params.put("type", type);
        requestNetData(MyConstant.URL_APP_SETPROVE, params, request);
    }


    public static void appGetRoundRobinCate(TagCateCallback callback) {
        params = MainApplication.getUserParams();
        OkHttpUtils.post().params(params).url(MyConstant.URL_APP_GETROUNDROBINCATE).build().execute(callback);
    }


    /**
     * Only clinical_operation_id identifies the record to delete.
     */
    public static void delLccz(String clinical_operation_id, NetRequest request) {
        params = MainApplication.getUserParams();
        params.put("clinical_operation_id", clinical_operation_id);
        requestNetData(MyConstant.URL_LCCZ_DEL, params, request);
    }

    /**
     * Unlike the list calls, base_hospital_id here comes from the caller, not from the saved
     * login.
     */
    public static void appGetTutorList(String id, String teacher_id, String base_hospital_id, String user_type, NetRequest request) {
        params = MainApplication.getUserParams();
        params.put("id", id);
        params.put("teacher_id", teacher_id);
        params.put("base_hospital_id", base_hospital_id);
        params.put("user_type", user_type);
        requestNetData(MyConstant.URL_APP_GETTUTORLIST, params, request);
    }


    /**
     * teacher_id, cate_id and id are sent as given through the NetRequest path.
     */
    public static void appSetRoundRobin(String teacher_id, String cate_id, String id, NetRequest request) {
        params = MainApplication.getUserParams();
        params.put("teacher_id", teacher_id);
        params.put("cate_id", cate_id);
        params.put("id", id);
        requestNetData(MyConstant.URL_APP_SETROUNDROBIN, params, request);
    }

    /**
     * Paged with size 20 like the other lists and sends no hospital id.
     */
    public static void appRoundRobinList(int page, String type, String time, String user_type, String cate_id, KslzListCallback callback) {
        params = MainApplication.getUserParams();
        params.put("page", String.valueOf(page));
        params.put("type", type);
        params.put("time", time);
        params.put("user_type", user_type);
        params.put("cate_id", cate_id);
        params.put("pagenum", String.valueOf(20));
        OkHttpUtils.post().params(params).url(MyConstant.URL_APP_ROUNDROBINLIST).build().execute(callback);
    }

    public static void appSurgeonRoundRobinInfo(String round_robin_id, NetRequest request) {
        // Built on getUserIdStrParams, unlike appRoundRobinInfo below, which sends the same
        // round_robin_id on getUserParams to a different URL.
        params = MainApplication.getUserIdStrParams();
        params.put("round_robin_id", round_robin_id);
        requestNetData(MyConstant.URL_APP_SURGEONROUNDROBININFO, params, request);
    }


    public static void appRoundRobinInfo(String round_robin_id, NetRequest request) {
        params = MainApplication.getUserParams();
        params.put("round_robin_id", round_robin_id);
        requestNetData(MyConstant.URL_APP_ROUNDROBININFO, params, request);
    }

    /**
     * round_robin_id and type are sent together through the NetRequest path.
     */
    public static void appTeachersEdit(String round_robin_id, String type, NetRequest request) {
        params = MainApplication.getUserParams();
        params.put("round_robin_id", round_robin_id);
        params.put("type", type);
        requestNetData(MyConstant.URL_APP_TEACHERSEDIT, params, request);
    }

    public static void appScore(String round_robin_id, String type, String content, String opinion, String violate_reason, NetRequest request) {
        params = MainApplication.getUserParams();
        params.put("round_robin_id", round_robin_id);
        params.put("type", type);
        params.put("content", content);
        params.put("opinion", opinion);
        // violate_reason is sent under the key "reason", so the server sees reason, not
        // violate_reason.
        params.put("reason", violate_reason);
        requestNetData(MyConstant.URL_APP_SCORE, params, request);
    }

    /**
     * Sends id, type, time and state exactly as given.
     */
    public static void appCheckTime(String id, String type, String time, String state, NetRequest request) {
        params = MainApplication.getUserParams();
        params.put("id", id);
        params.put("type", type);
        params.put("time", time);
        params.put("state", state);
        requestNetData(MyConstant.URL_APP_CHECKTIME, params, request);
    }

    /**
     * Paged with size 20 and filtered by type; the reply is parsed by MessageListCallback.
     */
    public static void messageList(int page, String type, MessageListCallback callback) {
        params = MainApplication.getUserParams();
        params.put("page", String.valueOf(page));
        params.put("pagenum", String.valueOf(20));
        params.put("type", type);

        OkHttpUtils.post().params(params).url(MyConstant.URL_MESSAGELIST).build().execute(callback);
    }

    public static void messagInfo(String id, NetRequest request) {
        params = MainApplication.getUserParams();
        // The id is sent under "messageId" here, while messagDel sends its id under "id".
        params.put("messageId", id);
        requestNetData(MyConstant.URL_MESSAGEINFO, params, request);
    }

    public static void messagDel(String id, NetRequest request) {
        params = MainApplication.getUserParams();
        params.put("id", id);
        requestNetData(MyConstant.URL_MESSAGEDEL, params, request);
    }

    /**
     * 日志反馈
     */
    public static void feedback(String type, String title, String content, NetRequest request) {
        params = MainApplication.getUserParams();
        params.put("type", type);
        params.put("title", title);
        // The content argument is sent under the key "centent". The key spelling is what goes on
        // the wire, independent of the parameter name.
        params.put("centent", content);
        requestNetData(MyConstant.URL_FEEDBACK, params, request);
    }

    /**
     * 典型病例
     */
    public static void caseList(int page, String time, String case_id, StringCallback callback) {
        params = MainApplication.getUserParams();
        params.put("page", String.valueOf(page));
        params.put("pagenum", String.valueOf(20));
        params.put("time", time);
        params.put("case_id", case_id);

        // Posts directly with a plain StringCallback, so the caller parses the JSON body itself.
        OkHttpUtils.post().params(params).url(MyConstant.URL_CASELIST).build().execute(callback);
    }

    /**
     * No fields beyond the user parameters; the reply comes through request.
     */
    public static void getCase(NetRequest request) {
        params = MainApplication.getUserParams();
        requestNetData(MyConstant.URL_GETCASE, params, request);
    }

    public static void caseEdit(String id, String create_time, String patient, String admission_number, String case_type_1st,
                                String case_type_sec, String case_type_3rd, NetRequest request) {
        params = MainApplication.getUserParams();
        params.put("id", id);
        params.put("create_time", create_time);
        params.put("patient", patient);
        // admission_number is sent under the key "case_number".
        params.put("case_number", admission_number);
        params.put("case_type_1st", case_type_1st);
        params.put("case_type_sec", case_type_sec);
        params.put("case_type_3rd", case_type_3rd);
        requestNetData(MyConstant.URL_CASEEDIT, params, request);
    }

    /**
     * Only id identifies the case to delete.
     */
    public static void caseDel(String id, NetRequest request) {
        params = MainApplication.getUserParams();
        params.put("id", id);
        requestNetData(MyConstant.URL_CASEDEL, params, request);
    }

    public static void typeList(NetRequest request) {
        params = MainApplication.getUserParams();

        requestNetData(MyConstant.URL_GETTYPE, params, request);
    }


    public static void getJxykyList(String time, int page, NetRequest request) {
        params = MainApplication.getUserParams();
        params.put("time", time);
        params.put("pagenum", String.valueOf(20));
        // page + "" yields the same decimal string as the String.valueOf(page) used elsewhere,
        // e.g. 2 becomes "2".
        params.put("page", page + "");
        requestNetData(MyConstant.URL_GETLIST, params, request);
    }

    /**
     * Same fields as getJxykyList, sent to a different URL.
     */
    public static void getJxjyList(String time, int page, NetRequest request) {
        params = MainApplication.getUserParams();
        params.put("time", time);
        params.put("pagenum", String.valueOf(20));
        params.put("page", page + "");
        requestNetData(MyConstant.URL_JXJY_LIST, params, request);
    }

    /**
     * 教学研讨编辑
     */
    public static void jxykyEdit(String activity_time, String activity_type, String activity_address, String describe, NetRequest request) {
        params = MainApplication.getUserParams();
        params.put("activity_time", activity_time);
        params.put("activity_type", activity_type);
        params.put("activity_address", activity_address);
        params.put("describe", describe);
        // Posts to URL_EDIT, while jxjyEdit uses URL_JXJY_EDIT with activity_name in place of
        // activity_type.
        requestNetData(MyConstant.URL_EDIT, params, request);
    }

    public static void jxjyEdit(String activity_time, String activity_name, String activity_address, String describe, String actualScore, NetRequest request) {
        params = MainApplication.getUserParams();
        params.put("activity_time", activity_time);
        params.put("activity_name", activity_name);
        params.put("activity_address", activity_address);
        params.put("describe", describe);
        // actualScore is sent under the key "fraction".
        params.put("fraction", actualScore);
        requestNetData(MyConstant.URL_JXJY_EDIT, params, request);
    }


    public static void uploadAlias(String alias, String type, String registrationID, NetRequest
            request) {
        params = MainApplication.getUserParams();
        params.put("alias", alias);
        params.put("type", type);
        // registrationID goes under "token"; unbindAlias sends its deviceId under the same key to
        // the logout URL.
        params.put("token", registrationID);
        requestNetData(MyConstant.URL_LOGINPUSH, params, request);
    }

    public static void unbindAlias(String deviceId,
                                   NetRequest request) {
        params = MainApplication.getUserParams();
        params.put("token", deviceId);
        requestNetData(MyConstant.URL_LOGOUTPUSH, params, request);
    }
}
