package pro.simba.domain.notify.parser.group.entity;

/**
 * 群名称变更提示
 */
public class GroupNameChange extends GroupMsg {
}
