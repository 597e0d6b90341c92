/*
 * Holds a group search result in one of two shapes: a total count with SearchResultBean entries,
 * or a list of GroupRelationBean members. Each constructor fills only its own fields and leaves
 * the others at their defaults.
 */
package cn.calnotra.activitys.group;

import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.bean.SearchResultBean;

import java.util.List;

/**
 * 群组搜索结果
 */
public class GroupSearchResult
{
    // 总共多少条
    public int total;
    // 结果集
    public List<SearchResultBean> list;
    public List<GroupRelationBean> userInfoBeanList;

    public GroupSearchResult(int total, List<SearchResultBean> list)
    {
        super();
        this.total = total;
        this.list = list;
    }

    public GroupSearchResult(List<GroupRelationBean> list)
    {
        super();
        this.userInfoBeanList = list;
    }

}
