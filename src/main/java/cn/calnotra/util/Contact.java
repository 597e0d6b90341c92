/*
 * Holds one phone-book contact and scores it against dial-pad input. setName converts the name
 * through PinYinHelper into pinyin syllables and their keypad digit strings, and stores them in
 * pingYinName as a single reading. match turns the query into digits and tries three steps in
 * order: syllable-prefix matching on the name, substring matching on each phone number, then
 * substring matching on the joined name digits. The first hit is recorded in matchValue and its
 * score is returned. Name hits starting at the first syllable score about 300, later starts about
 * 200, number hits about 150, and loose name hits 100.
 */
package cn.calnotra.util;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 手机通讯录里的联系人，带拨号盘（T9）模糊匹配：match 按数字键匹配姓名拼音和号码，结果记在 matchValue 里。
 */
public class Contact {

    /** 拨号盘上每个字母对应的数字 */
    private static final String T9 = "22233344455566677778889999";

    /** 高亮区间或匹配点：listIndex 为音节（或起点），strIndex 为音节内位置（或终点） */
    public static class PointPair {
        public int listIndex;
        public int strIndex;

        public PointPair(int listIndex, int strIndex) {
            this.listIndex = listIndex;
            this.strIndex = strIndex;
        }
    }

    /** 一个号码 */
    public static class PhoneStruct {
        public String phoneNumber;
        public int type;

        public PhoneStruct(String phoneNumber, int type) {
            this.phoneNumber = phoneNumber;
            this.type = type;
        }
    }

    /** 姓名的拼音信息 */
    public static class PinYinName {
        /** 字母索引：拼音首字母大写，非字母为 "#" */
        public String indexer = "#";
        /** 每种读音的全拼，音节间用空格分隔，如 "zhang san" */
        public ArrayList<String> fullNamesString = new ArrayList<String>();
        /** 每种读音各音节的数字键，如 {"94264", "726"} */
        public ArrayList<ArrayList<String>> fullNameNumber = new ArrayList<ArrayList<String>>();
        /** 每种读音的首字母，如 "zs" */
        public ArrayList<String> firstLetters = new ArrayList<String>();
    }

    /** 匹配结果 */
    public static class MatchValue {
        /** 匹配到的读音序号（号码匹配时为号码序号），-1 为未匹配 */
        public int nameIndex = -1;
        /** 1 号码，2 姓名从首字开始，3 姓名从中间开始，4 不按音节的连续匹配 */
        public int matchLevel;
        /** matchLevel 为 4 时：1 姓名，2 号码 */
        public int matchType;
        /** 姓名匹配时为每个匹配字母的位置（音节, 音节内位置）；号码匹配时第一个的 strIndex 为号码内起点 */
        public ArrayList<PointPair> pairs = new ArrayList<PointPair>();
        /** 匹配用的数字串 */
        public String reg;
        /** 分数，越大越靠前 */
        public float score;
    }

    private long contactId;
    private String name = "";
    private String lookupKey;
    private String photoUri;
    private boolean starred;
    private String phoneNum;
    private long userid;
    private boolean simbaNumber;
    /**
     * Phones are kept in insertion order. The first entry is the fallback used by getPhoneNum, and
     * number matches report their position in this list as matchValue.nameIndex.
     */
    private final ArrayList<PhoneStruct> phones = new ArrayList<PhoneStruct>();

    public long photoId;
    public String number;
    /** 系统通讯录分组标签的首字符，'&' 为没有 */
    public char localPinyin = '&';
    /**
     * Each setName replaces this object rather than editing it. Until setName is called its lists
     * are empty, so match can only hit phone numbers.
     */
    public PinYinName pingYinName = new PinYinName();
    /**
     * Replaced at the start of every match call, so it only describes the latest query.
     */
    public MatchValue matchValue = new MatchValue();

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    /**
     * 设置姓名，同时生成拼音信息。
     */
    public void setName(String name) {
        // A null name is stored as "", so equals and the pinyin build never see null.
        this.name = name == null ? "" : name;
        initPinYin();
    }

    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public void addPhone(String number, int type) {
        if (number != null) {
            phones.add(new PhoneStruct(number, type));
        }
    }

    public ArrayList<PhoneStruct> getPhones() {
        return phones;
    }

    /**
     * 设置的号码，没有设置时取第一个号码，都没有时为空串。
     */
    public String getPhoneNum() {
        if (phoneNum != null) {
            return phoneNum;
        }
        return phones.isEmpty() ? "" : phones.get(0).phoneNumber;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public boolean isSimbaNumber() {
        return simbaNumber;
    }

    public void setSimbaNumber(boolean simbaNumber) {
        this.simbaNumber = simbaNumber;
    }

    private void initPinYin() {
        PinYinName p = new PinYinName();
        ArrayList<String> syllables = new ArrayList<String>();
        for (String s : PinYinHelper.getPinYinArray(name)) {
            // Keeps only lowercase letters and digits from each syllable. A syllable left empty is
            // skipped, so it takes no position in the pairs recorded by match.
            s = s.replaceAll("[^a-z0-9]", "");
            if (s.length() > 0) {
                syllables.add(s);
            }
        }
        StringBuilder full = new StringBuilder();
        StringBuilder first = new StringBuilder();
        ArrayList<String> numbers = new ArrayList<String>();
        for (String s : syllables) {
            if (full.length() > 0) {
                full.append(' ');
            }
            full.append(s);
            // For example, the syllables "zhang" and "san" give the full name "zhang san", the
            // first letters "zs" and the digits {"94264", "726"}.
            first.append(s.charAt(0));
            numbers.add(toT9(s));
        }
        p.fullNamesString.add(full.toString());
        p.firstLetters.add(first.toString());
        p.fullNameNumber.add(numbers);
        // The index letter comes from localPinyin when that is an ASCII letter, and otherwise from
        // the first pinyin character. Anything outside A–Z after uppercasing, including a digit or
        // an empty name, becomes "#". localPinyin is only read here, so it must be set before
        // setName to take effect.
        char c = Character.isLetter(localPinyin) && localPinyin < 128 ? localPinyin
                : (full.length() > 0 ? full.charAt(0) : '#');
        p.indexer = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                ? String.valueOf(c).toUpperCase(Locale.ENGLISH) : "#";
        pingYinName = p;
    }

    /**
     * 字母转为拨号盘数字，数字不变，其余字符去掉。
     */
    static String toT9(String s) {
        StringBuilder sb = new StringBuilder();
        // Lowercasing first lets both cases map through the same table. For example, "Zs" becomes
        // "97".
        for (char c : s.toLowerCase(Locale.ENGLISH).toCharArray()) {
            if (c >= 'a' && c <= 'z') {
                sb.append(T9.charAt(c - 'a'));
            } else if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 用拨号盘输入（数字或字母）匹配本联系人，返回分数，0 为不匹配。优先级：按音节匹配姓名（每个音节取开头的
     * 若干字母，如 "zs"、"zhangs"、"zsan"），其次号码包含输入，最后姓名数字串连续包含输入。
     */
    public float match(String query) {
        matchValue = new MatchValue();
        // Letters in the query are converted to keypad digits too, so "zs" and "97" match the same
        // contacts. A query with no letters or digits returns 0 and leaves reg null.
        String reg = toT9(query == null ? "" : query);
        if (reg.length() == 0) {
            return 0;
        }
        matchValue.reg = reg;
        for (int i = 0; i < pingYinName.fullNameNumber.size(); i++) {
            ArrayList<String> syllables = pingYinName.fullNameNumber.get(i);
            // Start syllables are tried in order and the loop stops at the first that fits, so a
            // match beginning at the first syllable always wins over a later start.
            for (int start = 0; start < syllables.size(); start++) {
                ArrayList<PointPair> pairs = new ArrayList<PointPair>();
                if (matchSyllables(syllables, start, reg, 0, pairs)) {
                    matchValue.nameIndex = i;
                    matchValue.matchLevel = start == 0 ? 2 : 3;
                    matchValue.pairs = pairs;
                    // The score is 300 for a start at the first syllable, or 200 minus the start
                    // index otherwise, plus the share of the name's digits the query covers. For
                    // example, "97" against "zhang san" (8 digits) gives 300 + 2/9 ≈ 300.22.
                    matchValue.score = (start == 0 ? 300 : 200) - start + reg.length() * 1.0f / (1 + joined(syllables).length());
                    return matchValue.score;
                }
            }
        }
        for (int i = 0; i < phones.size(); i++) {
            // Non-digits are stripped from the stored number so that formatting does not block a
            // hit. The recorded index is measured in the stripped string.
            String digits = phones.get(i).phoneNumber.replaceAll("[^0-9]", "");
            int index = digits.indexOf(reg);
            if (index >= 0) {
                matchValue.nameIndex = i;
                matchValue.matchLevel = 1;
                matchValue.pairs.add(new PointPair(0, index));
                // Earlier positions score slightly higher: position 0 gives 150 and position 3
                // gives 149.97.
                matchValue.score = 150 - index * 0.01f;
                return matchValue.score;
            }
        }
        // This last step lets the query start in the middle of a syllable or cross a syllable
        // boundary. For example, "4264" is found inside "94264726". In this case pairs stays
        // empty.
        for (int i = 0; i < pingYinName.fullNameNumber.size(); i++) {
            if (joined(pingYinName.fullNameNumber.get(i)).contains(reg)) {
                matchValue.nameIndex = i;
                matchValue.matchLevel = 4;
                matchValue.matchType = 1;
                matchValue.score = 100;
                return matchValue.score;
            }
        }
        // After a miss, reg is null and nameIndex stays -1.
        matchValue.reg = null;
        return 0;
    }

    private static String joined(ArrayList<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * reg 从 pos 起，能否由 syllables 从 index 起的连续音节各取开头若干字母（至少一个）拼成。
     */
    private static boolean matchSyllables(ArrayList<String> syllables, int index, String reg, int pos,
                                          ArrayList<PointPair> pairs) {
        // Using up the whole query counts as success even when syllables remain, so "zs" still
        // fits a three-syllable name.
        if (pos == reg.length()) {
            return true;
        }
        if (index >= syllables.size()) {
            return false;
        }
        String s = syllables.get(index);
        int max = 0;
        // max is the length of the common prefix of this syllable and the rest of the query. For
        // example, the syllable "94264" against the remaining "9426726" gives 4.
        while (max < s.length() && pos + max < reg.length() && s.charAt(max) == reg.charAt(pos + max)) {
            max++;
        }
        // Longer prefixes are tried first, and the search backs off to shorter ones when the next
        // syllable cannot continue. Length 0 is never tried, so each used syllable gives at least
        // one letter and none can be skipped. Continuing the example, "9426" plus "726" from the
        // next syllable matches the whole query.
        for (int len = max; len >= 1; len--) {
            int size = pairs.size();
            for (int k = 0; k < len; k++) {
                pairs.add(new PointPair(index, k));
            }
            if (matchSyllables(syllables, index + 1, reg, pos + len, pairs)) {
                return true;
            }
            // Removes the pairs added for this length before trying a shorter one, so on success
            // pairs holds exactly the matched letters.
            while (pairs.size() > size) {
                pairs.remove(pairs.size() - 1);
            }
        }
        return false;
    }

    /**
     * 同一个联系人的同一个号码视为相同。
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Contact)) {
            return false;
        }
        Contact other = (Contact) o;
        // Comparison goes through getPhoneNum, so a contact with no chosen number is compared by
        // its first phone. The same contact with two different chosen numbers gives two unequal
        // objects.
        return contactId == other.contactId && name.equals(other.name) && getPhoneNum().equals(other.getPhoneNum());
    }

    @Override
    public int hashCode() {
        // The name, which equals also checks, is left out here, so equal objects still get equal
        // hashes.
        return (int) (contactId ^ (contactId >>> 32)) * 31 + getPhoneNum().hashCode();
    }
}
