/*
 * Holds one search outcome: either a total with its result beans, or a list of user infos; each
 * constructor fills only its own fields.
 */
package cn.calnotra.activitys.search.seek;

import cn.calnotra.bean.SearchResultBean;
import cn.calnotra.bean.UserInfoBean;

import java.util.List;

public class SearchResult {
	public int total;
	public List<SearchResultBean> list;
	public List<UserInfoBean> userInfoBeanList;

	public SearchResult(int total, List<SearchResultBean> list) {
		super();
		this.total = total;
		this.list = list;
	}

	public SearchResult(List<UserInfoBean> userInfoBeanList) {
		super();
		this.userInfoBeanList = userInfoBeanList;
	}

}
