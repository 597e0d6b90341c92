/*
 * Describes one of three group-join policies as an id plus a display name, and builds the fixed
 * list of all three for selection.
 */
package pro.simba.utils.entiity;

import java.util.ArrayList;
import java.util.List;

public class GroupIdentity {
    /**
     * The three constants hold the same ids, 0, 1 and 2, that the constructor tests as literals.
     */
    public static final int ALLOWALLVALUE = 0;
    public static final int NEEDCHECKVALUE = 1;
    public static final int FORBIDALLVALUE = 2;
    private int id;
    private String name;
    public GroupIdentity(int id){
        String allowAll = "\u5141\u8bb8\u4efb\u4f55\u4eba\u52a0\u5165\u8be5\u7fa4";
        String needCheck = "\u9700\u8981\u9a8c\u8bc1\u8eab\u4efd\u52a0\u5165\u8be5\u7fa4";
        String forbidAll = "\u4e0d\u5141\u8bb8\u4efb\u4f55\u4eba\u52a0\u5165\u8be5\u7fa4";
        this.id = id;
        // Ids other than 0, 1 or 2 keep the id but leave name null.
        if(id == 0){
            this.name = allowAll;
        }else if(id == 1){
            this.name = needCheck;
        }else if(id == 2){
            this.name = forbidAll;
        }
    }
    /**
     * Builds a new list on each call, ordered by id 0, 1, 2, so a list index equals the id.
     */
    public static List<GroupIdentity> getGroupIdentityList(){
        List<GroupIdentity> groupIdentities = new ArrayList<>();
        groupIdentities.add(new GroupIdentity(0));
        groupIdentities.add(new GroupIdentity(1));
        groupIdentities.add(new GroupIdentity(2));
        return groupIdentities;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
