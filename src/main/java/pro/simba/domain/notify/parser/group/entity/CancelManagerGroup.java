package pro.simba.domain.notify.parser.group.entity;

public class CancelManagerGroup extends GroupMsg {

}
