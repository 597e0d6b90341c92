/*
 * Target type for the user_info_modify payload in UserInfoModifyOperator. Without @SerializedName,
 * Gson matches JSON keys to these field names directly, so renaming a field changes which key it
 * reads. The three flag fields use imsdk types instead of ints, so Gson has to map the JSON values
 * into those types. The getters hand them straight to the database row setters.
 */
package pro.simba.domain.notify.parser.user.entity;

import pro.simba.imsdk.types.AuthorizeFlag;
import pro.simba.imsdk.types.RefuseStranger;
import pro.simba.imsdk.types.UserOpenInformation;

public class UserInfoModify {
    private long userNumber;
    private String birthday;
    private String homeTelephone;
    private String personalIntro;
    private AuthorizeFlag authorizeFlag;
    /**
     * Named openIvitation to match the payload key, while the row setter it feeds is
     * setOpenInformation.
     */
    private UserOpenInformation openIvitation;
    private RefuseStranger refuseStranger;

    public long getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(long userNumber) {
        this.userNumber = userNumber;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHomeTelephone() {
        return homeTelephone;
    }

    public void setHomeTelephone(String homeTelephone) {
        this.homeTelephone = homeTelephone;
    }

    public String getPersonalIntro() {
        return personalIntro;
    }

    public void setPersonalIntro(String personalIntro) {
        this.personalIntro = personalIntro;
    }

    public AuthorizeFlag getAuthorizeFlag() {
        return authorizeFlag;
    }

    public void setAuthorizeFlag(AuthorizeFlag authorizeFlag) {
        this.authorizeFlag = authorizeFlag;
    }

    public UserOpenInformation getOpenIvitation() {
        return openIvitation;
    }

    public void setOpenIvitation(UserOpenInformation openIvitation) {
        this.openIvitation = openIvitation;
    }

    public RefuseStranger getRefuseStranger() {
        return refuseStranger;
    }

    public void setRefuseStranger(RefuseStranger refuseStranger) {
        this.refuseStranger = refuseStranger;
    }
}
