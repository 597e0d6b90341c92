/*
 * Routes a stored notification to the operator named by its event code, dropping ones older than a
 * week. Unknown codes are ignored, and isSyncMsg is forwarded unchanged.
 */
package pro.simba.domain.notify.parser.user;

import pro.simba.AotImClient;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.user.operater.UserInfoModifyOperator;
import pro.simba.domain.notify.parser.user.operater.UserPublicModifyOperator;

public class UserMsgParser {
    public static void parseUserMsg(VerifyInfoTable infoTable, boolean isSyncMsg) {
        //只处理一周之内的消息
        long nowTime = AotImClient.getInstance().getNowTimeSeconds();
        // sendTime is in milliseconds and nowTime in seconds, hence the division by 1000. The
        // limit is 604800 seconds, and because the test is strictly greater-than, a message
        // exactly that old still passes.
        if (nowTime - infoTable.getSendTime() / 1000 > 7*24*60*60) {
            return;
        }
        switch (infoTable.getEventCode()) {
            case "user_public_modify":
                new UserPublicModifyOperator().execute(infoTable, isSyncMsg);
                break;
            case "user_info_modify":
                new UserInfoModifyOperator().execute(infoTable, isSyncMsg);
                break;
            default:
                break;
        }
    }
}
