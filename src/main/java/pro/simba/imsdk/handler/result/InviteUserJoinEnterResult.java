/*
 * Result type with no fields of its own; it reports only what BaseResult holds.
 */
package pro.simba.imsdk.handler.result;

/**
 * 邀请一个用户加入企业的结果：只有结果码和结果信息。InviteUsersJoinEnterResult 为每个用户带一个。
 */
public class InviteUserJoinEnterResult extends BaseResult {

	public InviteUserJoinEnterResult() {
	}
}
