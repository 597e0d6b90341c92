/*
 * Reads a user's positions from the department-member records and joins them into one display
 * string. The single-id form collects the duty of each department record of the user and joins
 * them with "、". The three-argument form looks up one record by company, department and user.
 */
package cn.calnotra.cache;

import cn.calnotra.bean.DepartRelationBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.TextUtil;

import java.util.List;

import pro.simba.db.enter.bean.DeptMemberTable;
import pro.simba.utils.mapper.DeptMemberMapper;

public class DutyManager
{
    /**
     * 获取用户在企业中的职务
     * 
     * @param userID
     * @return
     * 
     */
    public static String getUserDutys(long userID)
    {
        // A zero id returns an empty string without querying.
        if (userID == 0)
        {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        List<DepartRelationBean> dutyList = null;
        dutyList = DeptMemberMapper.deptMember2DepartRelationBean(DaoFactory.getInstance().getDeptMemberDao().searchDeptMembersByUserId(userID));

        if (dutyList != null)
        {
            for (DepartRelationBean dr : dutyList)
            {
                // Records without a duty are skipped, so the separator appears only between
                // non-empty duties: duties "X", empty and "Y" give "X、Y".
                if (dr != null && !TextUtil.isEmpty(dr.duty))
                {
                    if (builder.length() == 0)
                    {
                        builder.append(dr.duty);
                    }
                    else
                    {
                        builder.append("、");
                        builder.append(dr.duty);
                    }

                }
            }
        }

        return builder.toString();
    }

    public static String getUserDutys(long enterid,long userID,String departid)
    {
        if (userID == 0)
        {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        
        
        DeptMemberTable dr = DaoFactory.getInstance().getDeptMemberDao().searchDeptMember(enterid, departid, userID);
       
        // With one record, the result is its position, or an empty string when the record or its
        // position is missing.
        if (dr != null && !TextUtil.isEmpty(dr.getPosition()))
        {
            if (builder.length() == 0)
            {
                builder.append(dr.getPosition());
            }
            else
            {
                builder.append("、");
                builder.append(dr.getPosition());
            }

        }
        

        return builder.toString();
    }

}
