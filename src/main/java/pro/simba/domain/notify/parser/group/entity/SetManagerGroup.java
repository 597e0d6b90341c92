package pro.simba.domain.notify.parser.group.entity;

public class SetManagerGroup extends GroupMsg {

}
