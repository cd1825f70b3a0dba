/*
 * Builds each server endpoint by joining one base address, read from a system property, to a fixed
 * path under /api. All fields are plain string concatenations that run once, when the class is
 * initialised. The property therefore has to be set before any code first touches MyConstant, or
 * the fallback base is used for the whole run. Nothing is checked or normalised: the property text
 * is used as given. A malformed base only shows up when a request is made.
 */
package cn.gardetor.geriatrics;

/**
 * 服务器地址与接口地址。
 * 服务器地址来自系统属性 geriatrics.server（默认本机回环地址），各接口都在它之上拼接。
 */
public class MyConstant {

    /**
     * Read exactly once, at class initialisation. Reassigning this field later leaves every URL_
     * field below unchanged, because each one was already built from the old value.
     */
    public static String URL_PRE_DEV = System.getProperty("geriatrics.server", "http://127.0.0.1:8080");

    /**
     * Each endpoint is the base text followed directly by its path. A base that ends in a slash
     * therefore produces a double slash, for example a base of X/ gives X//api/appuppassword. The
     * fields are not final, so any of them can be reassigned at run time. Code that copied a value
     * earlier keeps the old string.
     */
    public static String URL_APPUPPASSWORD = URL_PRE_DEV + "/api/appuppassword";
    /**
     * The fields are kept in ASCII order of their names, which is why URL_APPUPPASSWORD comes
     * before this APP_ group ('P' sorts before '_'). Adding new entries in the same order keeps
     * them easy to find.
     */
    public static String URL_APP_ACADEMICDISCUSSIONLIST = URL_PRE_DEV + "/api/app_academicdiscussionlist";
    public static String URL_APP_ADDTEMPORARYUSER = URL_PRE_DEV + "/api/app_addtemporaryuser";
    public static String URL_APP_BASEHOSPITALLIST = URL_PRE_DEV + "/api/app_basehospitallist";
    public static String URL_APP_CHECKTIME = URL_PRE_DEV + "/api/app_checktime";
    public static String URL_APP_COURSEINFO = URL_PRE_DEV + "/api/app_courseinfo";
    public static String URL_APP_COURSELIST = URL_PRE_DEV + "/api/app_courselist";
    public static String URL_APP_DOCTORLIST = URL_PRE_DEV + "/api/app_doctorlist";
    public static String URL_APP_GETBASEINFO = URL_PRE_DEV + "/api/app_getbaseinfo";
    public static String URL_APP_GETCLINICALOPERATIONCATE = URL_PRE_DEV + "/api/app_getclinicaloperationcate";
    public static String URL_APP_GETCLINICALOPERATIONINFO = URL_PRE_DEV + "/api/app_getclinicaloperationinfo";
    public static String URL_APP_GETCLINICALOPERATIONLIST = URL_PRE_DEV + "/api/app_getclinicaloperationlist";
    public static String URL_APP_GETROUNDROBINCATE = URL_PRE_DEV + "/api/app_getroundrobincate";
    public static String URL_APP_GETTUTORLIST = URL_PRE_DEV + "/api/app_gettutorlist";
    public static String URL_APP_PERSONAL = URL_PRE_DEV + "/api/app_personal";
    public static String URL_APP_ROUNDROBININFO = URL_PRE_DEV + "/api/app_roundrobininfo";
    public static String URL_APP_ROUNDROBINLIST = URL_PRE_DEV + "/api/app_roundrobinlist";
    public static String URL_APP_SCORE = URL_PRE_DEV + "/api/app_score";
    public static String URL_APP_SETACADEMICDISCUSSION = URL_PRE_DEV + "/api/app_setacademicdiscussion";
    public static String URL_APP_SETPROVE = URL_PRE_DEV + "/api/app_setprove";
    public static String URL_APP_SETROUNDROBIN = URL_PRE_DEV + "/api/app_setroundrobin";
    public static String URL_APP_SETTOSTART = URL_PRE_DEV + "/api/app_settostart";
    public static String URL_APP_SIGN = URL_PRE_DEV + "/api/app_sign";
    public static String URL_APP_SURGEONROUNDROBININFO = URL_PRE_DEV + "/api/app_surgeonroundrobininfo";
    public static String URL_APP_TEACHERSEDIT = URL_PRE_DEV + "/api/app_teachersedit";
    public static String URL_APP_TEACHERTEACHINGMAJOR = URL_PRE_DEV + "/api/app_teacherteachingmajor";
    public static String URL_APP_TEACHINGMAJORLISTS = URL_PRE_DEV + "/api/app_teachingmajorlists";
    /**
     * Like every other endpoint here, the upload path sits under the same base; no field uses a
     * separate host.
     */
    public static String URL_APP_UPLOADIMG = URL_PRE_DEV + "/api/app_uploadimg";
    public static String URL_CASEDEL = URL_PRE_DEV + "/api/casedel";
    public static String URL_CASEEDIT = URL_PRE_DEV + "/api/caseedit";
    public static String URL_CASELIST = URL_PRE_DEV + "/api/caselist";
    public static String URL_EDIT = URL_PRE_DEV + "/api/edit";
    public static String URL_FEEDBACK = URL_PRE_DEV + "/api/feedback";
    public static String URL_GETAPP_TEACHERMAJORINFO = URL_PRE_DEV + "/api/getapp_teachermajorinfo";
    public static String URL_GETBASEINFO = URL_PRE_DEV + "/api/getbaseinfo";
    public static String URL_GETBASE_HOSPITAL = URL_PRE_DEV + "/api/getbase_hospital";
    public static String URL_GETCASE = URL_PRE_DEV + "/api/getcase";
    public static String URL_GETLIST = URL_PRE_DEV + "/api/getlist";
    public static String URL_GETTYPE = URL_PRE_DEV + "/api/gettype";
    public static String URL_GETUSER_BASEINFO = URL_PRE_DEV + "/api/getuser_baseinfo";
    public static String URL_INVITATION_CODE = URL_PRE_DEV + "/api/invitation_code";
    public static String URL_JXJY_EDIT = URL_PRE_DEV + "/api/jxjy_edit";
    public static String URL_JXJY_LIST = URL_PRE_DEV + "/api/jxjy_list";
    public static String URL_LCCZ_DEL = URL_PRE_DEV + "/api/lccz_del";
    public static String URL_LOGINPUSH = URL_PRE_DEV + "/api/loginpush";
    public static String URL_LOGOUTPUSH = URL_PRE_DEV + "/api/logoutpush";
    public static String URL_MESSAGEDEL = URL_PRE_DEV + "/api/messagedel";
    public static String URL_MESSAGEINFO = URL_PRE_DEV + "/api/messageinfo";
    public static String URL_MESSAGELIST = URL_PRE_DEV + "/api/messagelist";
    public static String URL_REGISTER_USER = URL_PRE_DEV + "/api/register_user";
    public static String URL_SEND_CODE = URL_PRE_DEV + "/api/send_code";
    public static String URL_SET_BASEHOSPITAL = URL_PRE_DEV + "/api/set_basehospital";
    public static String URL_SET_RETRIEVE_PASSWORD = URL_PRE_DEV + "/api/set_retrieve_password";
    public static String URL_UPDATE_USERINFO = URL_PRE_DEV + "/api/update_userinfo";
    public static String URL_USER_LOGIN = URL_PRE_DEV + "/api/user_login";
}
