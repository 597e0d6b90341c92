package pro.simba.db.enter.dao;

import java.util.List;

import pro.simba.db.enter.bean.EnterUserTable;

/**
 * Paged searches disagree on argument order. searchUserByKey(key, offset, limit) takes offset
 * first, while the searchUserByKeyAnd methods take limit first. Both are ints, so a swap compiles.
 */
public interface IEnterUserDao {

    /**
     * 插入用户数据
     *
     * @param enterUserTable
     */
    public void insert(EnterUserTable enterUserTable);

    /**
     * 批量插入用户数据
     */
    public void insertOrReplaceUser(List<EnterUserTable> enterUserTables);

    /**
     * 根据用户id查询用户数据
     *
     * @param userId
     * @return
     */
    public List<EnterUserTable> searchByUserId(long userId);

    /**
     * 根据用户手机号查询用户数据
     *
     * @param phoneNum
     * @return
     */
    public List<EnterUserTable> searchByPhoneNum(String phoneNum);


    /**
     * 查询所有用户数据
     *
     * @return
     */
    public List<EnterUserTable> searchAll();

    /**
     * 通过key 模糊查询用户数据(用户名|昵称|手机)
     *
     * @param key
     * @return
     */
    public List<EnterUserTable> searchUserByKey(String key);

    /**
     * 通过key 模糊查询用户数据(用户名|昵称|手机)
     * 通过enterId
     *
     * @param key
     * @return
     */
    public List<EnterUserTable> searchUserByKeyAndEnterId(String key, long enterId, int limit, int offset);


    /**
     * 通过key 模糊查询用户数据(用户名|昵称|手机)
     * 通过notInUserIds
     *
     * @param key
     * @return
     */

    public List<EnterUserTable> searchUserByKeyAndNotInUserIdList(String key, List<Long> notUserIds, int limit, int offset);

    /**
     * Takes a list of enterprise ids in place of the single enterId of searchUserByKeyAndEnterId.
     * Limit still comes before offset.
     */
    public List<EnterUserTable> searchUserByKeyAndEnterIdList(String key, List<Long> enterIds, int limit, int offset);

    /**
     * Combines the enterprise-id list of searchUserByKeyAndEnterIdList with the user-id exclusion
     * list of searchUserByKeyAndNotInUserIdList. Limit comes before offset.
     */
    public List<EnterUserTable> searchUserByKeyAndEnterIdListAndNotInUserIdList(String key, List<Long> enterIds, List<Long> notUserIds, int limit, int offset);

    /**
     * 通过key 模糊查询用户人数(用户名|昵称|手机)
     * 通过enterId
     *
     * @param key
     * @return
     */
    public int searchUserCountByKeyAndEnterId(String key, long enterId);

    /**
     * 通过key 模糊查询用户数据(用户名|昵称|手机)
     *
     * @param key
     * @param offset
     * @param limit
     * @return
     */
    public List<EnterUserTable> searchUserByKey(String key, int offset, int limit);

    /**
     * 通过key 模糊查询用户数据(用户名|昵称|手机)
     *
     * @param key
     * @return
     */
    public List<EnterUserTable> searchUserByKeyFilteUserid(String key, long userid);

    /**
     * Takes no argument, unlike deleteOne and deleteOneEnterAllUser, which narrow by user or
     * enterprise.
     */
    public void delete();

    /**
     * 删除某个用户信息
     *
     * @param userid
     */
    public void deleteOne(long userid);

    /**
     * 删除某个用户信息
     *
     * @param enterId
     * @param userId
     */
    public void deleteOne(long enterId, long userId);

    /**
     * 删除某家企业所有用户信息
     *
     * @param enterId
     */
    public void deleteOneEnterAllUser(long enterId);

    /**
     * 更新用户信息
     *
     * @param enterUserTable
     */
    public void update(EnterUserTable enterUserTable);


    /**
     * 查询该企业下用户数量
     *
     * @param enterId
     * @return
     */
    public int searchUserCountByEnterId(long enterId);

    /*查询用户数量*/
    public int getUserTotal();

    /**
     * 通过用户id及企业id查询用户
     *
     * @param userId
     * @param enterId
     * @return
     */
    public EnterUserTable searchByUserIdAndEnterId(long userId, long enterId);


    /**
     * Returns a single row, not a list, for a key and one user number.
     */
    public EnterUserTable searchUserByKeyAndUserid(String key, long userNumber);

    /**
     * 根据企业id和用户ids,查询用户
     *
     * @param enterId
     * @param userids
     * @return
     */
    public List<EnterUserTable> getUserListByEnterIdAndUserIds(long enterId, List<Long> userids);
}
