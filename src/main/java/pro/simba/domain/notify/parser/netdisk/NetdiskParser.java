/*
 * Handles a stored notification row. When its message type is 1 and its event code is
 * "netdisk-upload", it decodes the row's JSON data into NetdiskUpload with Gson and passes the
 * group number, message id, content and send time to SimbaMessageGenerator to build a group
 * message. It may then raise the group's tip unread count in MsgQueue. Other types and codes are
 * ignored.
 */
package pro.simba.domain.notify.parser.netdisk;

import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.util.SimbaMessageGenerator;

import com.google.gson.Gson;

import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.netdisk.entity.NetdiskUpload;

public class NetdiskParser
{
    /**
     * description：saas 的网盘解析
     */
    public static void parseEnterMsg( VerifyInfoTable table,boolean isSynReceive){
        Gson gson=new Gson();
        switch( table.getMsgType()){
            case 1:
            {
                // 企业群的事件消息
                switch( table.getEventCode() ) {
                    case "netdisk-upload":
                        // With null or empty data Gson returns null, and the getter calls below
                        // then throw NullPointerException.
                        NetdiskUpload netdiskUpload = gson.fromJson(table.getData(), NetdiskUpload.class);
                        boolean haveSameTips = false;
                        int groupMsgType = SimbaMessageGenerator.generatorGroupMsg(netdiskUpload.getGroupNumber(), table.getMsgId(), netdiskUpload.getContent(), table.getSendTime(), isSynReceive, false);
                        // A return of 0 from the generator counts as a duplicate tip, which stops
                        // the unread increment below.
                        if (groupMsgType == 0) {
                            haveSameTips = true;
                        }
                        if (table.getCountFlag() == 1 && !isSynReceive) {// 群提示需要未读数不是离线
                            // 过滤重复的群提示消息
                            if (haveSameTips) {
                                // This break leaves only the inner switch; the outer case then
                                // breaks too, so control ends the same way as at the break further
                                // down.
                                break;
                            }
                            else {
                                // 累计群提示未读数
                                MsgQueue.getInstance().groupMsgTipsCount(netdiskUpload.getGroupNumber());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            break;
            default:
                break;
        }
    }

}
