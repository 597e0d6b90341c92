/*
 * Pairs a commit key string with an integer user number on top of BaseResult. Both fields start
 * with non-null defaults and change only through their setters, which do no checks.
 */
package pro.simba.imsdk.handler.result;

public class CheckVerificationResult extends BaseResult {
    private String commitKey = "";
    private int userNumber = 0;
    public CheckVerificationResult(){}

    public String getCommitKey() {
        return commitKey;
    }

    public int getUserNumber() {
        return userNumber;
    }

    public void setCommitKey(String commitKey) {
        this.commitKey = commitKey;
    }

    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }
}
