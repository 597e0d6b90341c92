package pro.simba.domain.notify.parser.enter.entity;

/**
 * 企业申请消息：有人申请加入企业，内容由系统消息列表直接显示
 */
public class ApplyEnter extends EnterMsg {
}
