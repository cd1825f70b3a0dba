/*
 * Collects registration input through setters, one field at a time. Every field starts as null
 * until it is set, and the getters return whatever was stored, with no trimming or checks. Because
 * the holder is mutable, one instance can be filled across several steps before it is read.
 */
package cn.gardetor.geriatrics.bean;

/**
 * 描述：注册时填写的用户信息
 */
public class RegisterUserBean {
    private String type;
    /**
     * Empty until set; a caller that needs it must set it before reading.
     */
    private String userId;
    /**
     * A separate field from code below; the class keeps the two values independent.
     */
    private String invitationCode;
    private String phone;
    private String userName;
    private String password;
    /**
     * Held separately from password; nothing in this class compares the two, so any match check
     * has to happen before or after they are stored.
     */
    private String regpassword;
    /**
     * Stored as given; there is no format or length check.
     */
    private String code;
    private String name;
    /**
     * Holds an id string, not a display name, so it must be set from an id, not from the text
     * shown to the user.
     */
    private String baseHospitalId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRegpassword() {
        return regpassword;
    }

    public void setRegpassword(String regpassword) {
        this.regpassword = regpassword;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBaseHospitalId() {
        return baseHospitalId;
    }

    public void setBaseHospitalId(String baseHospitalId) {
        this.baseHospitalId = baseHospitalId;
    }
}
