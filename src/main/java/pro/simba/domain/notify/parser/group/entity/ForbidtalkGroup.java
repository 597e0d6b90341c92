package pro.simba.domain.notify.parser.group.entity;

/**
 * 群禁言设置变更提示
 */
public class ForbidtalkGroup extends GroupMsg {
}
