package pro.simba.domain.notify.parser.group.entity;

/**
 * 成员退群提示
 */
public class QuitGroup extends GroupMsg {
}
