/*
 * Maps session kinds to integer codes, and integer codes back to kinds.
 */
package pro.simba.db.fts.bean;

public enum SessionTypeEnum {
    None(-1),
    P2P(1),
    Team(2),
    System(10001),
    ChatRoom(10002);

    private int value;

    private SessionTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Scans the constants in declaration order and returns the first with an equal code.
     */
    public static SessionTypeEnum typeOfValue(int value) {
        SessionTypeEnum[] types = values();
        int length = types.length;

        for(int i = 0; i < length; ++i) {
            SessionTypeEnum s = types[i];
            if(s.getValue() == value) {
                return s;
            }
        }

        // Unknown codes fall back to P2P, not None: typeOfValue(3) gives P2P, while
        // typeOfValue(-1) gives None.
        return P2P;
    }
}
