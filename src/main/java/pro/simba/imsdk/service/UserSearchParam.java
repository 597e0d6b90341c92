package pro.simba.imsdk.service;

/**
 * [用户搜索条件]. <br/>
 */
public class UserSearchParam {
}
