/*
 * Stand-in for the IM server behind the native library "imsdk" (libimsdk.so), which cannot be had: a
 * small in-memory IM server. ImSdkShadows binds the project's own native declarations to it under
 * Robolectric. Every call returns a request id at once and answers later, on the server's own thread,
 * through the ISDKHandler that Runtime.initialize received (SDKHandler, then I*ServiceHandler.onXxx),
 * as the native library does; notices go out through its INotifyHandler. It keeps accounts, friends,
 * groups, organisations, messages by session, recent sessions and offline-file records; the first
 * state comes from imserver-seed.json beside this class. One device (this process) is signed in at a
 * time: what goes to an account that is not signed in here waits in its sessions until it signs in.
 * The other loopback stand-ins (login, social) look accounts up through its few public methods.
 */
package pro.simba.imsdk.standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import pro.simba.imsdk.SDKSettings;
import pro.simba.imsdk.handler.INotifyHandler;
import pro.simba.imsdk.handler.ISDKHandler;
import pro.simba.imsdk.handler.result.*;
import pro.simba.imsdk.types.*;

public final class ImServer {
    /** The account that sends system notices; its session holds them for each user. */
    static final int SYSTEM = 10000;
    /**
     * How long an answer takes, as a round trip to the server would: the callers start waiting for
     * the answer to a request id only after the call has returned it.
     */
    static final long LATENCY_MS = 100;
    private static final String SEED = "imserver-seed.json";
    private static ImServer instance;

    public static synchronized ImServer get() {
        if (instance == null) {
            instance = new ImServer();
        }
        return instance;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final ScheduledThreadPoolExecutor worker = new ScheduledThreadPoolExecutor(1, r -> {
        Thread t = new Thread(r, "imsdk-native");
        t.setDaemon(true);
        return t;
    });
    private int lastReqId;
    private final Map<Integer, Future<?>> inFlight = new ConcurrentHashMap<>();
    private volatile ISDKHandler handler;
    private volatile SDKSettings settings;
    private volatile String imHost = "";
    private volatile int imPort;
    /** Verification codes sent by "SMS": identification code to {mobile, code}. */
    private final Map<String, String[]> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> lastSms = new ConcurrentHashMap<>();

    // The server's state, touched only on the worker thread.
    private Seed seed;
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<Integer, Group> groups = new LinkedHashMap<>();
    private final Map<Integer, Enter> enters = new LinkedHashMap<>();
    private final Map<String, List<MessageItem>> conversations = new HashMap<>();
    private final Map<Integer, Map<String, Recent>> recents = new HashMap<>();
    private final List<FileRecord> files = new ArrayList<>();
    private final Map<String, Pending> pendings = new HashMap<>();
    private final Map<String, String> commitKeys = new HashMap<>();
    private int nextUser, nextGroup, nextEnter, nextDept;
    private long lastTimestamp;
    /** The account signed in on this device, 0 when none. */
    private int me;

    private ImServer() {
        load();
    }

    /** Starts over from the seed data; the handler and addresses that the SDK gave stay. */
    public void reset() {
        // Calls made before still get their answers, as from a server: the app's threads wait for them.
        for (Future<?> f : new ArrayList<>(inFlight.values())) {
            try {
                f.get();
            } catch (Exception e) {
                // cancelled by the caller
            }
        }
        try {
            worker.submit(this::load).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last verification code "sent by SMS" to a mobile number (also printed when sent). */
    public String lastSmsCode(String mobile) {
        return lastSms.get(mobile);
    }

    /** {user number, password} of the account with this mobile, or null (for the other loopback servers). */
    public String[] accountByMobile(String mobile) {
        return onWorker(() -> {
            Account a = byMobile(mobile);
            return a == null ? null : new String[]{String.valueOf(a.number()), a.password};
        });
    }

    /** Registers an account as the registration calls do, and returns its user number. */
    public int registerAccount(String mobile, String name, String password) {
        return onWorker(() -> register(mobile, name, password));
    }

    /** The user number of the account that holds this login token, 0 when none. */
    public int userNumberOfToken(String token) {
        return onWorker(() -> {
            for (Account a : accounts.values()) {
                if (!a.token.isEmpty() && a.token.equals(token)) return a.number();
            }
            return 0;
        });
    }

    /** A user's nickname, "" when there is no such user. */
    public String nickNameOf(int userNumber) {
        return onWorker(() -> nick(userNumber));
    }

    /** True when every call made so far has had its answer. */
    public boolean idle() {
        for (Future<?> f : inFlight.values()) {
            if (!f.isDone()) return false;
        }
        return true;
    }

    /**
     * A user's friends, groups and organisations as the server keeps them: "friends" to the friends'
     * numbers, each group's number to its members', "enter" and "dept" with an organisation's id to
     * its staff and the staff in its departments.
     */
    public Map<String, List<Integer>> circleOf(int userNumber) {
        return onWorker(() -> {
            Map<String, List<Integer>> circle = new LinkedHashMap<>();
            Account a = acc(userNumber);
            circle.put("friends", a == null ? new ArrayList<>() : new ArrayList<>(a.friends.keySet()));
            for (Group g : groups.values()) {
                if (g.member(userNumber) != null) circle.put(String.valueOf(g.info.getGroupNumber()), memberNumbers(g));
            }
            for (Enter e : enters.values()) {
                if (e.user(userNumber) == null) continue;
                List<Integer> staff = new ArrayList<>();
                for (EnterUserInfo u : e.users) staff.add(u.getUserNumber());
                List<Integer> inDepts = new ArrayList<>();
                for (DeptMemberInfo m : e.deptMembers) inDepts.add(m.getUserNumber());
                circle.put("enter" + e.info.getEnterId(), staff);
                circle.put("dept" + e.info.getEnterId(), inDepts);
            }
            return circle;
        });
    }

    private <T> T onWorker(java.util.concurrent.Callable<T> work) {
        try {
            return worker.submit(work).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- seed data and state ----

    static final class Seed {
        List<Account> accounts = new ArrayList<>();
        List<int[]> friends = new ArrayList<>();
        List<Enter> enterprises = new ArrayList<>();
        List<Group> groups = new ArrayList<>();
        List<ConfigInfo> noLoginConfigs = new ArrayList<>();
        List<ConfigInfo> configs = new ArrayList<>();
        int configVersion;
        List<IndustryInfo> industries = new ArrayList<>();
        /** Each industry's usual departments and positions, by industry id. */
        Map<Integer, List<IndustryDept>> industryDepts = new HashMap<>();
        Map<Integer, List<IndustryDuty>> industryDutys = new HashMap<>();
        List<BizGroup> bizGroups = new ArrayList<>();
        List<BizType> bizTypes = new ArrayList<>();
        List<BizTemplate> bizTemplates = new ArrayList<>();
        List<EventTemplate> eventTemplates = new ArrayList<>();
        /** A newer version on offer; without one the newest is the version the client runs. */
        VersionInfo latestVersion;
    }

    static final class Account {
        String mobile = "";
        String password = "";
        String email = "";
        UserInfo user;
        /** This account's devices other than this one that are signed in. */
        List<DeviceType> otherDevices = new ArrayList<>();
        String token = "";
        String privateKey = "";
        Set<String> devices = new HashSet<>();
        int masterEnter;
        Map<Integer, FriendInfo> friends = new LinkedHashMap<>();
        List<FriendGroup> friendGroups = new ArrayList<>();
        int friendVersion = 1;
        List<UserPrivacy> privacy = new ArrayList<>();
        Map<String, String> push = new HashMap<>();
        /** The ID card number the real-name check found, "" when none. */
        String idNumber = "";

        int number() {
            return user.getUserNumber();
        }
    }

    static final class Group {
        GroupInfo info;
        List<GroupMember> members = new ArrayList<>();
        int version = 1;
        Map<Integer, Integer> black = new LinkedHashMap<>();
        /** When a member's timed mute ends, and everyone's (0 when untimed), in milliseconds. */
        Map<Integer, Long> blackEnds = new HashMap<>();
        long allForbidEnd;
        Set<Integer> white = new LinkedHashSet<>();
        Map<Integer, Reminder> reminders = new HashMap<>();
        Map<Integer, Short> joinNotice = new HashMap<>();
        Map<Integer, Short> leaveNotice = new HashMap<>();

        GroupMember member(int user) {
            for (GroupMember m : members) {
                if (m.getUserMember() == user) return m;
            }
            return null;
        }
    }

    static final class Enter {
        EnterInfo info;
        List<DepartmentInfo> departments = new ArrayList<>();
        List<EnterUserInfo> users = new ArrayList<>();
        List<DeptMemberInfo> deptMembers = new ArrayList<>();
        List<EnterConfigInfo> configs = new ArrayList<>();

        EnterUserInfo user(int number) {
            for (EnterUserInfo u : users) {
                if (u.getUserNumber() == number) return u;
            }
            return null;
        }

        DepartmentInfo dept(String id) {
            for (DepartmentInfo d : departments) {
                if (d.getDeptId().equals(id)) return d;
            }
            return null;
        }
    }

    /** One user's view of a session. */
    static final class Recent {
        int sessionId;
        RecentSessionType type;
        long timestamp;
        long changed;
        long stickTime;
        int badge;
        boolean removed;
        boolean stick;
    }

    /** A friend, group or organisation application or invitation waiting for an answer. */
    static final class Pending {
        final String code = UUID.randomUUID().toString();
        String kind;
        int from;
        int to;
        int target;
        int friendGroup;
        String text = "";
        String dept = "";
        String position = "";
        /** 0 open, 1 accepted, 2 refused. */
        int state;
    }

    static final class FileRecord {
        String conversation;
        int sender;
        OfflineFile file;
    }

    private void load() {
        accounts.clear();
        groups.clear();
        enters.clear();
        conversations.clear();
        recents.clear();
        files.clear();
        pendings.clear();
        commitKeys.clear();
        smsCodes.clear();
        lastSms.clear();
        me = 0;
        try (Reader in = new InputStreamReader(ImServer.class.getResourceAsStream(SEED), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(in, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
        nextUser = 10000000;
        for (Account a : seed.accounts) {
            addAccount(a);
        }
        for (int[] pair : seed.friends) {
            befriend(acc(pair[0]), acc(pair[1]), 0, 0, false);
        }
        nextGroup = 20000;
        for (Group g : seed.groups) {
            groups.put(g.info.getGroupNumber(), g);
            nextGroup = Math.max(nextGroup, g.info.getGroupNumber());
        }
        nextEnter = 3000;
        for (Enter e : seed.enterprises) {
            enters.put(e.info.getEnterId(), e);
            nextEnter = Math.max(nextEnter, e.info.getEnterId());
        }
        nextDept = 100;
    }

    private void addAccount(Account a) {
        accounts.put(a.number(), a);
        nextUser = Math.max(nextUser, a.number());
        a.friendGroups.add(make(FriendGroup.class, "groupId", 1, "groupName", "My friends", "userNumber", a.number(),
                "sortNo", 1, "type", FriendType.FRIEND_TYPE_DEFAULT));
        a.user.setMobile(a.mobile);
        a.user.setEmail(a.email);
    }

    // ---- calls, answers and notices ----

    /** Returns a new request id at once and runs answer(reqid) after the round trip, on the worker. */
    private int call(Consumer<Integer> answer) {
        final int id;
        synchronized (this) {
            id = ++lastReqId;
        }
        inFlight.values().removeIf(Future::isDone);
        inFlight.put(id, worker.schedule(() -> {
            if (handler == null) return;
            try {
                answer.accept(id);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, LATENCY_MS, TimeUnit.MILLISECONDS));
        return id;
    }

    private void cancelAll() {
        for (Future<?> f : inFlight.values()) {
            f.cancel(false);
        }
        inFlight.clear();
    }

    private INotifyHandler notifier() {
        return handler.getNotifyHandler();
    }

    /** Builds an object as the native side does, by setting its fields by name. */
    static <T> T make(Class<T> type, Object... fieldsAndValues) {
        try {
            T object = type.getDeclaredConstructor().newInstance();
            for (int i = 0; i < fieldsAndValues.length; i += 2) {
                set(object, (String) fieldsAndValues[i], fieldsAndValues[i + 1]);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName(), e);
        }
    }

    private static void set(Object object, String name, Object value) throws ReflectiveOperationException {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                if (value instanceof Number && f.getType() == short.class) value = ((Number) value).shortValue();
                else if (value instanceof Number && f.getType() == byte.class) value = ((Number) value).byteValue();
                else if (value instanceof Number && f.getType() == long.class) value = ((Number) value).longValue();
                else if (value instanceof Number && f.getType() == int.class) value = ((Number) value).intValue();
                f.set(object, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(object.getClass().getName() + "." + name);
    }

    private static <T extends BaseResult> T ok(Class<T> type, Object... fieldsAndValues) {
        T result = make(type, fieldsAndValues);
        result.setResultCode(200);
        result.setResultMessage("OK");
        return result;
    }

    private static <T extends BaseResult> T fail(Class<T> type, int code, String message) {
        T result = make(type);
        result.setResultCode(code);
        result.setResultMessage(message);
        return result;
    }

    private static BaseResult ok() {
        return ok(BaseResult.class);
    }

    private static BaseResult fail(int code, String message) {
        return fail(BaseResult.class, code, message);
    }

    /** Answers with the result of work, or with 2002 when no account is signed in on this device. */
    private <T extends BaseResult> T signedIn(Class<T> type, Supplier<T> work) {
        return me == 0 ? fail(type, 2002, "Not signed in") : work.get();
    }

    @SuppressWarnings("unchecked")
    private <T> T copy(T object) {
        return object == null ? null : (T) gson.fromJson(gson.toJson(object), object.getClass());
    }

    private static List<Integer> ints(List<?> values) {
        List<Integer> list = new ArrayList<>();
        if (values != null) {
            for (Object v : values) {
                list.add(v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(String.valueOf(v)));
            }
        }
        return list;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** Message timestamps are microseconds, each one later than the last. */
    private long now() {
        lastTimestamp = Math.max(System.currentTimeMillis() * 1000, lastTimestamp + 1);
        return lastTimestamp;
    }

    private Account acc(int number) {
        return accounts.get(number);
    }

    private Account mine() {
        return accounts.get(me);
    }

    private String nick(int number) {
        Account a = acc(number);
        return a == null ? "" : a.user.getNickName();
    }

    /** An account by the name it logs in with: its mobile, its user number or its e-mail. */
    private Account byLogin(String name) {
        for (Account a : accounts.values()) {
            if (a.mobile.equals(name) || String.valueOf(a.number()).equals(name)
                    || (!a.email.isEmpty() && a.email.equalsIgnoreCase(name))) return a;
        }
        return null;
    }

    private Account byMobile(String mobile) {
        for (Account a : accounts.values()) {
            if (a.mobile.equals(mobile)) return a;
        }
        return null;
    }

    /** Friends, fellow group members and colleagues of a user. */
    private Set<Integer> contacts(int user) {
        Set<Integer> set = new LinkedHashSet<>();
        Account a = acc(user);
        if (a != null) set.addAll(a.friends.keySet());
        for (Group g : groups.values()) {
            if (g.member(user) != null) for (GroupMember m : g.members) set.add(m.getUserMember());
        }
        for (Enter e : enters.values()) {
            if (e.user(user) != null) for (EnterUserInfo u : e.users) set.add(u.getUserNumber());
        }
        set.remove(user);
        return set;
    }

    // ---- messages and sessions ----

    private static String conversation(int user, int sessionId, SessionType type) {
        if (type == SessionType.SESSION_TYPE_GROUP) return "g:" + sessionId;
        if (sessionId == SYSTEM) return "s:" + user;
        return "u:" + Math.min(user, sessionId) + ":" + Math.max(user, sessionId);
    }

    private Recent recent(int user, int sessionId, RecentSessionType type) {
        Map<String, Recent> mine = recents.computeIfAbsent(user, k -> new LinkedHashMap<>());
        return mine.computeIfAbsent(type + ":" + sessionId, k -> {
            Recent r = new Recent();
            r.sessionId = sessionId;
            r.type = type;
            return r;
        });
    }

    private MessageItem view(MessageItem stored, int sessionId, SessionType type, boolean offline) {
        MessageItem item = copy(stored);
        item.setSessionId(sessionId);
        item.setSessionType(type);
        item.setOffline(offline);
        return item;
    }

    /**
     * Keeps a message in its conversation and gives it to each participant (user to the session id
     * that user sees): the recent session moves up and counts it unread for all but the sender, and
     * whoever is signed in here gets it at once.
     */
    private void post(String conversation, MessageItem msg, Map<Integer, Integer> sessionOf, SessionType type) {
        conversations.computeIfAbsent(conversation, k -> new ArrayList<>()).add(msg);
        RecentSessionType recentType = type == SessionType.SESSION_TYPE_GROUP ? RecentSessionType.GROUP : RecentSessionType.USER;
        for (Map.Entry<Integer, Integer> e : sessionOf.entrySet()) {
            Recent r = recent(e.getKey(), e.getValue(), recentType);
            r.timestamp = msg.getTimestamp();
            r.changed = msg.getTimestamp();
            r.removed = false;
            if (e.getKey() != msg.getSenderId()) {
                r.badge++;
                if (e.getKey() == me) {
                    notifier().onReceivedMessage(view(msg, e.getValue(), type, false));
                }
                if (e.getKey() == me && msg.getSenderId() != SYSTEM) {
                    notifier().onRecentSessionUpdate(make(RecentSessionUpdateResult.class, "sessionId", e.getValue(),
                            "sessionType", recentType, "sessionOption", RecentSessionOption.UNKNOWN));
                }
            }
        }
    }

    private MessageItem message(String msgid, int sender, MessageType type, String content) {
        return make(MessageItem.class, "msgid", msgid == null || msgid.isEmpty() ? UUID.randomUUID().toString() : msgid,
                "senderId", sender, "messageType", type, "content", content == null ? "" : content,
                "timestamp", now(), "notify", true);
    }

    /**
     * A system notice in a user's system session: msgType 0 is a sync notice (the data changed),
     * msgType 1 a verification notice the user sees and may answer.
     */
    private void notice(int user, int msgType, String biz, String event, Map<String, Object> data, String content) {
        if (acc(user) == null) return;
        Map<String, Object> body = map("msgType", msgType, "noticeType", 0, "bizTypeCode", biz, "eventCode", event,
                "version", bizVersion(biz), "messageSource", "system", "businessId", "", "countFlag", 1,
                "sendTime", System.currentTimeMillis() / 1000, "content", content, "data", gson.toJson(data));
        MessageItem msg = message(null, SYSTEM, MessageType.MSGTYPE_SYSTEM_NOTIFY, gson.toJson(body));
        Map<Integer, Integer> to = new HashMap<>();
        to.put(user, SYSTEM);
        post(conversation(user, SYSTEM, SessionType.SESSION_TYPE_USER), msg, to, SessionType.SESSION_TYPE_USER);
    }

    private void sync(Collection<Integer> users, String biz, String event, Map<String, Object> data) {
        for (int user : new ArrayList<>(users)) {
            notice(user, 0, biz, event, data, "");
        }
    }

    private void sync(int user, String biz, String event, Map<String, Object> data) {
        notice(user, 0, biz, event, data, "");
    }

    private void verify(int user, String biz, String event, Map<String, Object> data, String content) {
        notice(user, 1, biz, event, data, content);
    }

    /** "group version-type version" of a notice's business type, as the client checks it. */
    private String bizVersion(String typeCode) {
        for (BizType t : seed.bizTypes) {
            if (t.getTypeCode().equals(typeCode)) {
                for (BizGroup g : seed.bizGroups) {
                    if (g.getGroupCode().equals(t.getBizGroupCode())) return g.getVersion() + "-" + t.getVersion();
                }
                return "0-" + t.getVersion();
            }
        }
        return "0-0";
    }

    private void sendSms(String mobile, String code) {
        lastSms.put(mobile, code);
        System.out.println("[imsdk stand-in] SMS to " + mobile + ": your verification code is " + code);
    }

    /** Sends a new code to a mobile and returns the identification code that goes with it. */
    private String newSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        String identification = UUID.randomUUID().toString();
        smsCodes.put(identification, new String[]{mobile, code});
        sendSms(mobile, code);
        return identification;
    }

    private boolean smsMatches(String mobile, String identification, String code) {
        String[] sent = identification == null ? null : smsCodes.get(identification);
        return sent != null && sent[0].equals(mobile) && sent[1].equals(code);
    }

    private String newCommitKey(String mobile) {
        String key = UUID.randomUUID().toString();
        commitKeys.put(key, mobile);
        return key;
    }

    // ---- Runtime ----

    void initialize(SDKSettings settings, ISDKHandler handler) {
        this.settings = settings;
        this.handler = handler;
    }

    void initIMSServer(String host, int port) {
        imHost = host == null ? "" : host;
        imPort = port;
    }

    void shutdown() {
        cancelAll();
        worker.execute(() -> me = 0);
        handler = null;
    }

    void cancelService(int reqid) {
        Future<?> f = inFlight.remove(reqid);
        if (f != null) f.cancel(false);
    }

    void cancelAllService() {
        cancelAll();
    }

    // ---- AuthService ----

    int loginWithAccountPwd(String account, String password) {
        return call(id -> {
            Account a = byLogin(account);
            if (a == null) {
                handler.getAuthServiceHandler().onLoginResult(id, fail(LoginResult.class, 506, "The account is not registered"));
            } else if (!a.password.equals(password)) {
                handler.getAuthServiceHandler().onLoginResult(id, fail(LoginResult.class, 508, "The password does not match the account"));
            } else {
                signIn(id, a, true);
            }
        });
    }

    /** Signs in again with the token and key of an earlier login (auto-login). */
    int authentication(int userNumber, String token, String privateKey) {
        return call(id -> {
            Account a = acc(userNumber);
            if (a == null || a.token.isEmpty() || !a.token.equals(token) || !a.privateKey.equals(privateKey)) {
                handler.getAuthServiceHandler().onLoginResult(id, fail(LoginResult.class, 508, "The saved login is no longer valid; please log in again"));
            } else {
                signIn(id, a, false);
            }
        });
    }

    int sendVerificationCodeForLogin(String mobile) {
        return call(id -> {
            Account a = byMobile(mobile);
            handler.getAuthServiceHandler().onSendVerificationCodeForLogin(id, a == null
                    ? fail(VerificationCodeResult.class, 506, "The mobile number is not registered")
                    : ok(VerificationCodeResult.class, "identificationCode", newSmsCode(mobile)));
        });
    }

    int loginWithVerificationCode(String mobile, String identification, String code) {
        return call(id -> {
            Account a = byMobile(mobile);
            if (!smsMatches(mobile, identification, code)) {
                handler.getAuthServiceHandler().onLoginResult(id, fail(LoginResult.class, 505, "The verification code is wrong"));
            } else if (a == null) {
                handler.getAuthServiceHandler().onLoginResult(id, fail(LoginResult.class, 506, "The mobile number is not registered"));
            } else {
                smsCodes.remove(identification);
                signIn(id, a, true);
            }
        });
    }

    private void signIn(int id, Account a, boolean newToken) {
        me = a.number();
        if (newToken || a.token.isEmpty()) {
            a.token = UUID.randomUUID().toString();
            a.privateKey = UUID.randomUUID().toString().replace("-", "");
        }
        boolean newDevice = a.devices.add(settings == null ? "" : settings.deviceUnique);
        notifier().onNetworkStatusUpdate(NetworkStatus.CONNECTED);
        handler.getAuthServiceHandler().onLoginResult(id, ok(LoginResult.class, "token", a.token, "userNumber", me,
                "privateKey", a.privateKey, "isNewClient", newDevice, "bindMobile", a.mobile, "bindEmail", a.email));
        for (DeviceType device : a.otherDevices) {
            notifier().onDeviceStatusUpdate(make(DeviceStatusUpdateResult.class, "deviceType", device, "status", IMStatus.IMSTATUS_ONLINE));
        }
        // Contacts that are signed in elsewhere (their other devices) show as online.
        ArrayList<UserStatus> online = new ArrayList<>();
        for (int contact : contacts(me)) {
            for (DeviceType device : acc(contact).otherDevices) {
                online.add(make(UserStatus.class, "uid", contact, "deviceType", device, "status", IMStatus.IMSTATUS_ONLINE));
            }
        }
        if (!online.isEmpty()) notifier().onUserStatusUpdate(online);
    }

    int logout() {
        return call(id -> {
            me = 0;
            handler.getAuthServiceHandler().onLogout(id, ok());
        });
    }

    int getUserPrivacy() {
        return call(id -> handler.getAuthServiceHandler().onGetUserPrivacy(id, signedIn(UserPrivacyResult.class,
                () -> ok(UserPrivacyResult.class, "result", new ArrayList<>(mine().privacy)))));
    }

    int editUserPrivacy(List<UserPrivacy> privacies) {
        return call(id -> handler.getAuthServiceHandler().onEditUserPrivacy(id, signedIn(BaseResult.class, () -> {
            List<UserPrivacy> kept = mine().privacy;
            for (UserPrivacy p : privacies == null ? new ArrayList<UserPrivacy>() : privacies) {
                kept.removeIf(old -> old.getPrivacyItem().equals(p.getPrivacyItem()));
                p.setUserNumber(me);
                kept.add(p);
            }
            return ok();
        })));
    }

    // ---- UserService ----

    int getUserInfo() {
        return call(id -> handler.getUserServiceHandler().onGetUserInfo(id, signedIn(UserInfoResult.class,
                () -> ok(UserInfoResult.class, "result", copy(mine().user)))));
    }

    private UserPublicInfo publicInfo(Account a) {
        UserInfo u = a.user;
        return make(UserPublicInfo.class, "userNumber", u.getUserNumber(), "nickName", u.getNickName(),
                "personalSignature", u.getPersonalSignature(), "sex", u.getSex(), "avatar", u.getAvatar());
    }

    int getPublicInfo(int userNumber) {
        return call(id -> {
            Account a = acc(userNumber);
            handler.getUserServiceHandler().onGetPublicInfo(id, a == null ? fail(PublicInfoResult.class, 500, "No such user")
                    : ok(PublicInfoResult.class, "result", publicInfo(a)));
        });
    }

    int getUserBindingInfos(List<?> userNumbers) {
        return call(id -> {
            ArrayList<UserBindingInfo> list = new ArrayList<>();
            for (int n : ints(userNumbers)) {
                Account a = acc(n);
                if (a != null) list.add(make(UserBindingInfo.class, "userNumber", n, "mobile", a.mobile, "email", a.email));
            }
            handler.getUserServiceHandler().onGetUserBindingInfos(id, ok(UserBindingInfosResult.class, "result", list));
        });
    }

    int editUserInfo(UserEditInfo edit) {
        return call(id -> handler.getUserServiceHandler().onEditUserInfo(id, signedIn(BaseResult.class, () -> {
            UserInfo u = mine().user;
            if (edit.getNickName() != null) u.setNickName(edit.getNickName());
            if (edit.getPersonalSignature() != null) u.setPersonalSignature(edit.getPersonalSignature());
            if (edit.getSex() != null) u.setSex(edit.getSex());
            if (edit.getHomeTelephone() != null) u.setHomeTelephone(edit.getHomeTelephone());
            if (edit.getBirthday() != null) u.setBirthday(edit.getBirthday());
            if (edit.getPersonalIntro() != null) u.setPersonalIntro(edit.getPersonalIntro());
            userChanged(mine());
            return ok();
        })));
    }

    /** The address of the avatar just uploaded; the SDK's callbacks have no avatar answer of their own, so it answers as the info edit. */
    int editAvatar(String url) {
        return call(id -> handler.getUserServiceHandler().onEditUserInfo(id, signedIn(BaseResult.class, () -> {
            mine().user.setAvatar(url == null ? "" : url);
            userChanged(mine());
            return ok();
        })));
    }

    private void userChanged(Account a) {
        UserInfo u = a.user;
        Set<Integer> to = contacts(a.number());
        to.add(a.number());
        sync(to, "user", "user_public_modify", map("userNumber", u.getUserNumber(), "nickName", u.getNickName(),
                "sex", u.getSex() == null ? 0 : u.getSex().getValue(), "avatar", u.getAvatar(), "personalSignature", u.getPersonalSignature()));
        sync(a.number(), "user", "user_info_modify", map("userNumber", u.getUserNumber(), "birthday", u.getBirthday(),
                "homeTelephone", u.getHomeTelephone(), "personalIntro", u.getPersonalIntro(),
                "authorizeFlag", u.getAuthorizeFlag() == null ? 0 : u.getAuthorizeFlag().getValue(),
                "openIvitation", u.getOpenInvitation() == null ? 0 : u.getOpenInvitation().getValue(),
                "refuseStranger", u.getRefuseStranger() == null ? 0 : u.getRefuseStranger().getValue()));
    }

    int updatePassword(String oldPassword, String newPassword) {
        return call(id -> handler.getUserServiceHandler().onUpdatePassword(id, signedIn(BaseResult.class, () -> {
            if (!mine().password.equals(oldPassword)) return fail(508, "The original password is wrong");
            mine().password = newPassword;
            return ok();
        })));
    }

    int validatePwdForAccountBinding(String password) {
        return call(id -> handler.getUserServiceHandler().onValidatePwdForAccountBinding(id, signedIn(ValidatePwdResult.class,
                () -> mine().password.equals(password) ? ok(ValidatePwdResult.class, "commitKey", newCommitKey(mine().mobile))
                        : fail(ValidatePwdResult.class, 508, "The password is wrong"))));
    }

    int sendVerificationCodeForAccountBinding(String mobile, String commitKey) {
        return call(id -> handler.getUserServiceHandler().onSendVerificationCodeForAccountBinding(id, signedIn(SendVerificationCodeResult.class, () -> {
            if (!commitKeys.containsKey(commitKey)) return fail(SendVerificationCodeResult.class, 501, "Confirm the password first");
            Account other = byMobile(mobile);
            if (other != null && other.number() != me) return fail(SendVerificationCodeResult.class, 504, "The mobile number is already bound to another account");
            return ok(SendVerificationCodeResult.class, "identificationCode", newSmsCode(mobile));
        })));
    }

    int accountBinding(String mobile, String code, String identification) {
        return call(id -> handler.getUserServiceHandler().onAccountBinding(id, signedIn(BaseResult.class, () -> {
            if (!smsMatches(mobile, identification, code)) return fail(505, "The verification code is wrong");
            smsCodes.remove(identification);
            mine().mobile = mobile;
            mine().user.setMobile(mobile);
            sync(me, "user", "user_bind_mobile", map("userNumber", me, "mobile", mobile));
            return ok();
        })));
    }

    /**
     * The real-name check: the request sends the app's identification code, and the user has passed
     * when the account holds an ID card number of 18 characters (as UserAuthenticationRequest reads it).
     */
    int userAuthentication(String identificationNumber) {
        return call(id -> handler.getUserServiceHandler().onUserAuthentication(id, signedIn(UserAuthenticationResult.class,
                () -> ok(UserAuthenticationResult.class, "isAuthentication", mine().idNumber.length() == 18))));
    }

    int sendVerificationCodeForReg(String mobile) {
        return call(id -> handler.getUserServiceHandler().onSendVerificationCodeForReg(id, byMobile(mobile) != null
                ? fail(VerificationResult.class, 504, "The mobile number is already registered")
                : ok(VerificationResult.class, "identificationCode", newSmsCode(mobile))));
    }

    int checkVerificationCodeForReg(String mobile, String identification, String code) {
        return call(id -> handler.getUserServiceHandler().onCheckVerificationCodeForReg(id, smsMatches(mobile, identification, code)
                ? ok(CheckVerificationResult.class, "commitKey", newCommitKey(mobile))
                : fail(CheckVerificationResult.class, 505, "The verification code is wrong")));
    }

    int sendVerificationCodeForResetPwd(String mobile) {
        return call(id -> handler.getUserServiceHandler().onSendVerificationCodeForResetPwd(id, byMobile(mobile) == null
                ? fail(VerificationResult.class, 504, "The mobile number is not registered")
                : ok(VerificationResult.class, "identificationCode", newSmsCode(mobile))));
    }

    int checkVerificationCodeForResetPwd(String mobile, String identification, String code) {
        return call(id -> {
            Account a = byMobile(mobile);
            handler.getUserServiceHandler().onCheckVerificationCodeForResetPwd(id, a != null && smsMatches(mobile, identification, code)
                    ? ok(CheckVerificationResult.class, "commitKey", newCommitKey(mobile), "userNumber", a.number())
                    : fail(CheckVerificationResult.class, 505, "The verification code is wrong"));
        });
    }

    int resetPwd(String mobile, String commitKey, int userNumber, String password) {
        return call(id -> {
            Account a = byMobile(mobile);
            if (a == null || !mobile.equals(commitKeys.remove(commitKey))) {
                handler.getUserServiceHandler().onResetPwd(id, fail(505, "Verify the mobile number first"));
            } else {
                a.password = password;
                a.token = "";
                handler.getUserServiceHandler().onResetPwd(id, ok());
            }
        });
    }

    /** Registration: sets the password of a verified mobile, which makes a new account. */
    int setPwdForReg(String mobile, String commitKey, int userNumber, String userName, String password) {
        return call(id -> {
            if (!mobile.equals(commitKeys.get(commitKey))) {
                handler.getUserServiceHandler().onSetPwdForReg(id, fail(SetPwdResult.class, 505, "Verify the mobile number first"));
            } else if (byMobile(mobile) != null) {
                handler.getUserServiceHandler().onSetPwdForReg(id, fail(SetPwdResult.class, 504, "The mobile number is already registered"));
            } else {
                commitKeys.remove(commitKey);
                handler.getUserServiceHandler().onSetPwdForReg(id, ok(SetPwdResult.class, "userNumber", register(mobile, userName, password)));
            }
        });
    }

    int userRegister(String mobile, String commitKey, String password, String identification, String code) {
        return call(id -> {
            if (!mobile.equals(commitKeys.get(commitKey)) && !smsMatches(mobile, identification, code)) {
                handler.getUserServiceHandler().onUserRegister(id, fail(RegisterResult.class, 505, "The verification code is wrong"));
            } else if (byMobile(mobile) != null) {
                handler.getUserServiceHandler().onUserRegister(id, fail(RegisterResult.class, 504, "The mobile number is already registered"));
            } else {
                commitKeys.remove(commitKey);
                handler.getUserServiceHandler().onUserRegister(id, ok(RegisterResult.class, "userNumber", register(mobile, mobile, password)));
            }
        });
    }

    private int register(String mobile, String name, String password) {
        Account a = new Account();
        a.mobile = mobile;
        a.password = password;
        a.user = make(UserInfo.class, "userNumber", nextUser + 1, "nickName", name == null || name.isEmpty() ? mobile : name,
                "realName", name == null ? "" : name, "sex", Sex.SEX_UNKNOWN, "openInvitation", UserOpenInvitation.USER_OPEN_INVITATION_ENABLE,
                "openInformation", UserOpenInformation.USER_OPEN_INFORMATION_ENABLE, "refuseStranger", RefuseStranger.REFUSE_STRANGER_AGREE,
                "authorizeFlag", AuthorizeFlag.AUTHORIZE_FLAG_NEED);
        addAccount(a);
        return a.number();
    }

    // ---- FriendService ----

    private FriendInfo friendInfo(Account owner, int friendNumber) {
        FriendInfo f = copy(owner.friends.get(friendNumber));
        UserInfo u = acc(friendNumber).user;
        f.setMobile(u.getMobile());
        f.setNickName(u.getNickName());
        f.setPersonalSignature(u.getPersonalSignature());
        f.setSex(u.getSex());
        f.setAvatar(u.getAvatar());
        f.setHomeTelephone(u.getHomeTelephone());
        f.setEmail(u.getEmail());
        return f;
    }

    private void befriend(Account a, Account b, int groupOfA, int groupOfB, boolean tell) {
        addFriend(a, b, groupOfA, tell);
        addFriend(b, a, groupOfB, tell);
    }

    private void addFriend(Account owner, Account friend, int friendGroup, boolean tell) {
        boolean known = false;
        for (FriendGroup g : owner.friendGroups) known |= g.getGroupId() == friendGroup;
        owner.friends.put(friend.number(), make(FriendInfo.class, "friendNumber", friend.number(), "fgroupId", known ? friendGroup : 1,
                "friendAlias", "", "state", FriendState.FRIEND_STATE_NORMAL));
        owner.friendVersion++;
        if (tell) {
            UserInfo u = friend.user;
            sync(owner.number(), "friend", "friend_add", map("userNumber", owner.number(), "friendNumber", friend.number(),
                    "nickName", u.getNickName(), "avatar", u.getAvatar(), "personalSignature", u.getPersonalSignature(),
                    "mobile", u.getMobile(), "email", u.getEmail(), "homePhone", u.getHomeTelephone(),
                    "sex", u.getSex() == null ? 0 : u.getSex().getValue()));
        }
    }

    int getFriends(int version) {
        return call(id -> handler.getFriendServiceHandler().onGetFriends(id, signedIn(FriendsResult.class, () -> {
            ArrayList<FriendInfo> list = new ArrayList<>();
            for (int n : mine().friends.keySet()) list.add(friendInfo(mine(), n));
            return ok(FriendsResult.class, "version", mine().friendVersion, "result", list);
        })));
    }

    int searchFriend(String query) {
        return call(id -> handler.getFriendServiceHandler().onSearchFriend(id, signedIn(SearchFriendResult.class, () -> {
            ArrayList<UserPublicInfo> found = new ArrayList<>();
            String q = query == null ? "" : query.trim().toLowerCase();
            for (Account a : accounts.values()) {
                if (a.number() != me && !q.isEmpty() && (a.mobile.equals(q) || String.valueOf(a.number()).equals(q)
                        || a.user.getNickName().toLowerCase().contains(q))) found.add(publicInfo(a));
            }
            return ok(SearchFriendResult.class, "result", found);
        })));
    }

    int applyForFriend(int userNumber, String text, int friendGroup) {
        return call(id -> handler.getFriendServiceHandler().onApplyForFriend(id, signedIn(ApplyFriendResult.class, () -> {
            Account to = acc(userNumber);
            if (to == null || userNumber == me) return fail(ApplyFriendResult.class, 500, "No such user");
            if (mine().friends.containsKey(userNumber)) return fail(ApplyFriendResult.class, 501, "You are friends already");
            AuthorizeFlag flag = to.user.getAuthorizeFlag();
            if (flag == AuthorizeFlag.AUTHORIZE_FLAG_REFUSE) return fail(ApplyFriendResult.class, 502, "The user accepts no friend requests");
            if (flag == AuthorizeFlag.AUTHORIZE_FLAG_UNWANTED) {
                befriend(mine(), to, friendGroup, 1, true);
                verify(me, "friend", "apply-friend-accept", map("userNumber", userNumber, "nickName", to.user.getNickName()),
                        to.user.getNickName() + " is now your friend");
                return ok(ApplyFriendResult.class);
            }
            Pending p = pending("friend", me, userNumber, 0, text);
            p.friendGroup = friendGroup;
            // The notice shows the applicant's note under the name, and says what it asks without one.
            verify(userNumber, "friend", "apply-friend", map("userNumber", me, "nickName", mine().user.getNickName(),
                    "applicationContent", p.text, "applyCode", p.code), p.text.isEmpty() ? mine().user.getNickName() + " asks to be your friend" : p.text);
            return ok(ApplyFriendResult.class);
        })));
    }

    private Pending pending(String kind, int from, int to, int target, String text) {
        Pending p = new Pending();
        p.kind = kind;
        p.from = from;
        p.to = to;
        p.target = target;
        p.text = text == null ? "" : text;
        pendings.put(p.code, p);
        return p;
    }

    /** Why an application or invitation can no longer be answered by this user, or null when it can. */
    private static BaseResult closed(Pending p, String kind, int to) {
        if (p == null || !p.kind.equals(kind) || (to != 0 && p.to != to)) return fail(500, "The request has expired");
        if (p.state == 1) return fail(501, "It was accepted already");
        if (p.state == 2) return fail(502, "It was refused already");
        return null;
    }

    int acceptUserApplyFriend(String applyCode, int userNumber, int friendGroup) {
        return call(id -> handler.getFriendServiceHandler().onAcceptUserApplyFriend(id, signedIn(BaseResult.class, () -> {
            Pending apply = pendings.get(applyCode);
            BaseResult closed = closed(apply, "friend", me);
            if (closed != null) return closed;
            apply.state = 1;
            Account from = acc(apply.from);
            if (!mine().friends.containsKey(apply.from)) befriend(from, mine(), apply.friendGroup, friendGroup, true);
            verify(apply.from, "friend", "apply-friend-accept", map("userNumber", me, "nickName", mine().user.getNickName()),
                    mine().user.getNickName() + " accepted your friend request");
            return ok();
        })));
    }

    int refuseUserApplyFriend(String applyCode, int userNumber, short forever, String reason) {
        return call(id -> handler.getFriendServiceHandler().onRefuseUserApplyFriend(id, signedIn(BaseResult.class, () -> {
            Pending apply = pendings.get(applyCode);
            BaseResult closed = closed(apply, "friend", me);
            if (closed != null) return closed;
            apply.state = 2;
            verify(apply.from, "friend", "apply-friend-refuse", map("userNumber", me, "nickName", mine().user.getNickName(),
                    "refuseContent", reason == null ? "" : reason), mine().user.getNickName() + " declined your friend request");
            return ok();
        })));
    }

    int removeFriend(int userNumber, short both) {
        return call(id -> handler.getFriendServiceHandler().onRemoveFriend(id, signedIn(BaseResult.class, () -> {
            Account other = acc(userNumber);
            if (other == null || mine().friends.remove(userNumber) == null) return fail(501, "Not a friend");
            other.friends.remove(me);
            mine().friendVersion++;
            other.friendVersion++;
            sync(me, "friend", "friend_remove", map("userNumber", me, "friendNumber", userNumber));
            sync(userNumber, "friend", "friend_remove", map("userNumber", userNumber, "friendNumber", me));
            return ok();
        })));
    }

    int editFriendAlias(int userNumber, String alias) {
        return call(id -> handler.getFriendServiceHandler().onEditFriendAlias(id, signedIn(BaseResult.class, () -> {
            FriendInfo f = mine().friends.get(userNumber);
            if (f == null) return fail(501, "Not a friend");
            f.setFriendAlias(alias == null ? "" : alias);
            mine().friendVersion++;
            sync(me, "friend", "friend_alias_modify", map("userNumber", String.valueOf(me), "friendNumber", String.valueOf(userNumber), "alias", f.getFriendAlias()));
            return ok();
        })));
    }

    int editFriendGroup(int groupId, String name) {
        return call(id -> handler.getFriendServiceHandler().onEditFriendGroup(id, signedIn(BaseResult.class, () -> {
            for (FriendGroup g : mine().friendGroups) {
                if (g.getGroupId() == groupId) {
                    g.setGroupName(name);
                    sync(me, "friend", "friend_group_modify", map("userNumber", String.valueOf(me), "groupId", String.valueOf(groupId), "groupName", name));
                    return ok();
                }
            }
            return fail(500, "No such friend group");
        })));
    }

    private FriendGroup friendGroup(int groupId) {
        return first(mine().friendGroups, g -> g.getGroupId() == groupId);
    }

    int addFriendGroup(String name) {
        return call(id -> handler.getFriendServiceHandler().onAddFriendGroup(id, signedIn(AddFriendGroupResult.class, () -> {
            int groupId = 0;
            for (FriendGroup g : mine().friendGroups) groupId = Math.max(groupId, g.getGroupId());
            FriendGroup g = make(FriendGroup.class, "groupId", groupId + 1, "groupName", name, "userNumber", me,
                    "sortNo", mine().friendGroups.size() + 1, "type", FriendType.FRIEND_TYPE_CUSTOM);
            mine().friendGroups.add(g);
            sync(me, "friend", "friend_group_add", map("userNumber", String.valueOf(me), "groupId", String.valueOf(g.getGroupId()), "groupName", name));
            return ok(AddFriendGroupResult.class, "friendGroupId", g.getGroupId());
        })));
    }

    /** Removes a friend group of one's own; its friends go back to the default group. */
    int removeFriendGroup(int groupId) {
        return call(id -> handler.getFriendServiceHandler().onRemoveFriendGroup(id, signedIn(BaseResult.class, () -> {
            FriendGroup g = friendGroup(groupId);
            if (g == null) return fail(500, "No such friend group");
            if (g.getType() == FriendType.FRIEND_TYPE_DEFAULT) return fail(501, "The default group cannot be removed");
            mine().friendGroups.remove(g);
            for (FriendInfo f : mine().friends.values()) {
                if (f.getFgroupId() == groupId) f.setFgroupId(1);
            }
            mine().friendVersion++;
            sync(me, "friend", "friend_group_remove", map("userNumber", String.valueOf(me), "groupId", String.valueOf(groupId)));
            return ok();
        })));
    }

    int transferFriendToGroup(int groupId, int userNumber) {
        return call(id -> handler.getFriendServiceHandler().onTransferFriendToGroup(id, signedIn(BaseResult.class, () -> {
            FriendInfo f = mine().friends.get(userNumber);
            if (f == null) return fail(501, "Not a friend");
            if (friendGroup(groupId) == null) return fail(500, "No such friend group");
            f.setFgroupId(groupId);
            mine().friendVersion++;
            sync(me, "friend", "friend_group_change", map("userNumber", String.valueOf(me), "friendNumber", String.valueOf(userNumber), "groupId", String.valueOf(groupId)));
            return ok();
        })));
    }

    // ---- GroupService ----

    private Group group(int number) {
        Group g = groups.get(number);
        if (g != null) endMutes(g);
        return g == null || g.info.getGroupState() == GroupState.GROUP_STATE_DELETED ? null : g;
    }

    private static boolean manager(Group g, int user) {
        GroupMember m = g.member(user);
        return m != null && m.getMemberIdentity() != null && m.getMemberIdentity().getValue() >= GroupMemberIdentity.GROUP_MEMBER_IDENTITY_ADMIN.getValue();
    }

    private static boolean owner(Group g, int user) {
        GroupMember m = g.member(user);
        return m != null && m.getMemberIdentity() == GroupMemberIdentity.GROUP_MEMBER_IDENTITY_SUPER;
    }

    /** Why this user cannot act on the group, or null when it can (managers only if asked). */
    private BaseResult refusal(Group g, boolean managersOnly) {
        if (g == null) return fail(500, "The group does not exist");
        if (g.member(me) == null) return fail(502, "You are not a member of the group");
        if (managersOnly && !manager(g, me)) return fail(501, "Only the group's managers may do that");
        return null;
    }

    private static <T extends BaseResult> T as(Class<T> type, BaseResult refusal) {
        return fail(type, refusal.getResultCode(), refusal.getResultMessage());
    }

    private List<Integer> memberNumbers(Group g) {
        List<Integer> list = new ArrayList<>();
        for (GroupMember m : g.members) list.add(m.getUserMember());
        return list;
    }

    private GroupInfo groupInfo(Group g, int viewer) {
        GroupInfo info = copy(g.info);
        Account owner = acc(info.getUserNumber());
        if (owner != null) {
            info.setNickName(owner.user.getNickName());
            info.setUserAvatar(owner.user.getAvatar());
        }
        info.setNumbers((short) g.members.size());
        info.setReminder(g.reminders.getOrDefault(viewer, Reminder.REMINDER_YES));
        if (info.getReminderStrategy() == null) info.setReminderStrategy(ReminderStrategy.REMINDER_STRATEGY_POPUP);
        return info;
    }

    private GroupPublicInfo groupPublicInfo(Group g) {
        GroupInfo i = groupInfo(g, 0);
        return make(GroupPublicInfo.class, "groupNumber", i.getGroupNumber(), "name", i.getName(), "userNumber", i.getUserNumber(),
                "nickName", i.getNickName(), "userAvatar", i.getUserAvatar(), "avatar", i.getAvatar(), "synopsis", i.getSynopsis(),
                "bulletin", i.getBulletin(), "numbers", i.getNumbers(), "identityVerification", i.getIdentityVerification(),
                "groupType", i.getGroupType(), "groupSize", i.getGroupSize(), "enterId", i.getEnterId(), "deptId", i.getDeptId());
    }

    private GroupMember memberInfo(Group g, GroupMember stored) {
        GroupMember m = copy(stored);
        Account a = acc(m.getUserMember());
        if (a != null) {
            m.setNickName(a.user.getNickName());
            m.setAvatar(a.user.getAvatar());
        }
        if (m.getMemberAlias() == null) m.setMemberAlias("");
        Integer duration = g.black.get(m.getUserMember());
        m.setForbidTalk((short) (duration != null ? 1 : 0));
        m.setExpired(duration != null ? duration : 0);
        return m;
    }

    private ArrayList<GroupMember> memberInfos(Group g, Collection<Integer> users) {
        ArrayList<GroupMember> list = new ArrayList<>();
        for (GroupMember m : g.members) {
            if (users == null || users.contains(m.getUserMember())) list.add(memberInfo(g, m));
        }
        return list;
    }

    private GroupMembersResult membersResult(int number) {
        Group g = group(number);
        BaseResult refusal = refusal(g, false);
        if (refusal != null) {
            GroupMembersResult r = as(GroupMembersResult.class, refusal);
            r.setGroupNumber(number);
            return r;
        }
        return ok(GroupMembersResult.class, "groupNumber", number, "version", g.version, "result", memberInfos(g, null));
    }

    /** Lifts the timed mutes whose end has passed. */
    private static void endMutes(Group g) {
        long now = System.currentTimeMillis();
        g.blackEnds.entrySet().removeIf(end -> {
            if (end.getValue() > now) return false;
            g.black.remove(end.getKey());
            return true;
        });
        if (g.allForbidEnd != 0 && g.allForbidEnd <= now) {
            g.allForbidEnd = 0;
            g.info.setAllForbitTalk(GroupAllForbidTalk.GROUP_ALL_FORBID_TALK_NO);
        }
    }

    private boolean forbidden(Group g, int user) {
        if (manager(g, user)) return false;
        if (g.black.containsKey(user)) return true;
        return g.info.getAllForbitTalk() == GroupAllForbidTalk.GROUP_ALL_FORBID_TALK_YES && !g.white.contains(user);
    }

    private void infoChanged(Group g) {
        GroupInfo i = g.info;
        g.version++;
        sync(memberNumbers(g), "group", "group_info_modify", map("groupNumber", i.getGroupNumber(), "name", i.getName(),
                "avatar", i.getAvatar(), "bulletin", i.getBulletin(), "synopsis", i.getSynopsis(),
                "identityVerification", i.getIdentityVerification() == null ? 0 : i.getIdentityVerification().getValue(),
                "memberIvitationFlag", i.getMemberInvitationFlag() == null ? 0 : i.getMemberInvitationFlag().getValue(),
                "openIvitation", i.getOpenInvitation() == null ? 0 : i.getOpenInvitation().getValue()));
    }

    /** Adds a member: the others hear of the new member, the new member of the group. */
    private void join(Group g, int user, GroupMemberIdentity identity) {
        if (g.member(user) != null) return;
        List<Integer> others = memberNumbers(g);
        g.members.add(make(GroupMember.class, "userMember", user, "memberAlias", "", "memberIdentity", identity));
        g.version++;
        sync(others, "group", "group_member_add", map("groupNumber", g.info.getGroupNumber(), "userNumber", user,
                "nickName", nick(user), "avatar", acc(user).user.getAvatar(), "memberAlias", "", "memberIdentity", identity.getValue()));
        sync(user, "group", "group_create", map("groupNumber", g.info.getGroupNumber()));
    }

    private void leave(Group g, int user) {
        List<Integer> all = memberNumbers(g);
        g.members.remove(g.member(user));
        g.black.remove(user);
        g.white.remove(user);
        g.version++;
        sync(all, "group", "group_member_remove", map("groupNumber", g.info.getGroupNumber(), "userNumber", user));
    }

    int getUserGroups(String from) {
        return call(id -> handler.getGroupServiceHandler().onGetUserGroups(id, signedIn(UserGroupsResult.class, () -> {
            ArrayList<GroupInfo> list = new ArrayList<>();
            for (Group g : groups.values()) {
                if (group(g.info.getGroupNumber()) != null && g.member(me) != null) list.add(groupInfo(g, me));
            }
            return ok(UserGroupsResult.class, "result", list);
        })));
    }

    int getGroupInfo(int number) {
        return call(id -> handler.getGroupServiceHandler().onGetGroupInfo(id, signedIn(GetGroupInfoResult.class, () -> {
            Group g = group(number);
            BaseResult refusal = refusal(g, false);
            return refusal != null ? as(GetGroupInfoResult.class, refusal) : ok(GetGroupInfoResult.class, "groupInfo", groupInfo(g, me));
        })));
    }

    int getGroupMembers(int number) {
        return call(id -> handler.getGroupServiceHandler().onGetGroupMembers(id, signedIn(GroupMembersResult.class, () -> membersResult(number))));
    }

    int getGroupsMembers(List<?> numbers) {
        return call(id -> handler.getGroupServiceHandler().onGetGroupsMembers(id, signedIn(GroupsMembersResult.class, () -> {
            ArrayList<GroupMembersResult> list = new ArrayList<>();
            for (int n : ints(numbers)) list.add(membersResult(n));
            return ok(GroupsMembersResult.class, "result", list);
        })));
    }

    int getGroupMember(int number, int user) {
        return call(id -> handler.getGroupServiceHandler().onGetGroupMember(id, signedIn(GroupMemberResult.class, () -> {
            Group g = group(number);
            if (g == null) return fail(GroupMemberResult.class, 500, "The group does not exist");
            GroupMember m = g.member(user);
            return m == null ? fail(GroupMemberResult.class, 502, "Not a member of the group") : ok(GroupMemberResult.class, "result", memberInfo(g, m));
        })));
    }

    int getGroupPublicInfo(int number) {
        return call(id -> {
            Group g = group(number);
            handler.getGroupServiceHandler().onGetGroupPublicInfo(id, g == null ? fail(GroupPublicInfoResult.class, 500, "The group does not exist")
                    : ok(GroupPublicInfoResult.class, "result", groupPublicInfo(g)));
        });
    }

    int getGroupPublicInfos(List<?> numbers) {
        return call(id -> {
            ArrayList<GroupPublicInfo> list = new ArrayList<>();
            for (int n : ints(numbers)) {
                if (group(n) != null) list.add(groupPublicInfo(group(n)));
            }
            handler.getGroupServiceHandler().onGetGroupPublicInfos(id, ok(GroupPublicInfosResult.class, "result", list));
        });
    }

    int searchGroup(String query) {
        return call(id -> handler.getGroupServiceHandler().onSearchGroup(id, signedIn(SearchGroupResult.class, () -> {
            ArrayList<GroupPublicInfo> found = new ArrayList<>();
            String q = query == null ? "" : query.trim().toLowerCase();
            for (Group g : groups.values()) {
                GroupInfo i = g.info;
                if (group(i.getGroupNumber()) != null && !q.isEmpty() && i.getAttribute() != GroupAttribute.GROUP_ATTRIBUTE_SECRET
                        && (String.valueOf(i.getGroupNumber()).equals(q) || i.getName().toLowerCase().contains(q))) found.add(groupPublicInfo(g));
            }
            return ok(SearchGroupResult.class, "result", found);
        })));
    }

    int addGroup(String name, short internal, int enterId, boolean openInvitation, String avatar, List<?> users) {
        return call(id -> handler.getGroupServiceHandler().onAddGroup(id, signedIn(AddGroupResult.class, () -> {
            Group g = new Group();
            g.info = make(GroupInfo.class, "groupNumber", ++nextGroup, "name", name == null ? "" : name, "userNumber", me,
                    "avatar", avatar == null ? "" : avatar, "synopsis", "", "bulletin", "",
                    "identityVerification", GroupIdentityVerification.GROUP_IDENTITY_VERIFICATION_NEED,
                    "openInvitation", openInvitation ? GroupOpenInvitation.GROUP_OPEN_INVITATION_ENABLE : GroupOpenInvitation.GROUP_OPEN_INVITATION_DISABLE,
                    "showRecord", GroupShowRecord.GROUP_SHOW_RECORD_YES,
                    "attribute", internal != 0 ? GroupAttribute.GROUP_ATTRIBUTE_INNER : GroupAttribute.GROUP_ATTRIBUTE_PUBLIC,
                    "groupType", internal != 0 ? GroupType.GROUP_TYPE_INNER : GroupType.GROUP_TYPE_NORMAL, "groupSize", 200,
                    "groupState", GroupState.GROUP_STATE_ENABLE, "enterId", enterId, "deptId", "",
                    "memberInvitationFlag", GroupmMemberInvitationFlag.GROUP_MEMBER_INVITATION_FLAG_UNWANTED,
                    "allForbitTalk", GroupAllForbidTalk.GROUP_ALL_FORBID_TALK_NO);
            groups.put(g.info.getGroupNumber(), g);
            join(g, me, GroupMemberIdentity.GROUP_MEMBER_IDENTITY_SUPER);
            for (int user : ints(users)) {
                if (acc(user) != null) join(g, user, GroupMemberIdentity.GROUP_MEMBER_IDENTITY_NORMAL);
            }
            return ok(AddGroupResult.class, "groupInfo", groupInfo(g, me), "groupMembers", memberInfos(g, null));
        })));
    }

    /** Invites a user: one who is open to invitations joins at once, anyone else is asked. */
    private int invite(Group g, int user, String remark) {
        Account a = acc(user);
        if (a == null) return 500;
        if (g.member(user) != null) return 501;
        if (g.info.getMemberInvitationFlag() == GroupmMemberInvitationFlag.GROUP_MEMBER_INVITATION_FLAG_ADMIN && !manager(g, me)) return 502;
        if (a.user.getOpenInvitation() == UserOpenInvitation.USER_OPEN_INVITATION_DISABLE) {
            Pending p = pending("group-invite", me, user, g.info.getGroupNumber(), remark);
            verify(user, "group", "invite-group", map("groupNumber", g.info.getGroupNumber(), "groupName", g.info.getName(),
                    "userNumber", me, "nickName", nick(me), "invitationCode", p.code), nick(me) + " invites you to the group " + g.info.getName());
        } else {
            join(g, user, GroupMemberIdentity.GROUP_MEMBER_IDENTITY_NORMAL);
        }
        return 200;
    }

    int inviteUserJoinGroup(int number, int user, String remark) {
        return call(id -> handler.getGroupServiceHandler().onInviteUserJoinGroup(id, signedIn(InviteGroupResult.class, () -> {
            Group g = group(number);
            BaseResult refusal = refusal(g, false);
            if (refusal != null) return as(InviteGroupResult.class, refusal);
            int code = invite(g, user, remark);
            InviteGroupResult r = code == 200 ? ok(InviteGroupResult.class) : fail(InviteGroupResult.class, code, "The user cannot be invited");
            r.setUserNumber(user);
            return r;
        })));
    }

    int inviteUsersJoinGroup(int number, List<?> users, String remark) {
        return call(id -> handler.getGroupServiceHandler().onInviteUsersJoinGroup(id, signedIn(InviteGroupsResult.class, () -> {
            Group g = group(number);
            BaseResult refusal = refusal(g, false);
            if (refusal != null) return as(InviteGroupsResult.class, refusal);
            ArrayList<InviteGroupResult> list = new ArrayList<>();
            for (int user : ints(users)) {
                int code = invite(g, user, remark);
                InviteGroupResult r = code == 200 ? ok(InviteGroupResult.class) : fail(InviteGroupResult.class, code, "The user cannot be invited");
                r.setUserNumber(user);
                list.add(r);
            }
            return ok(InviteGroupsResult.class, "result", list);
        })));
    }

    int acceptGroupInviteUser(String code, int number, int inviter) {
        return call(id -> handler.getGroupServiceHandler().onAcceptGroupApplyUser(id, signedIn(BaseResult.class, () -> {
            Pending p = pendings.get(code);
            Group g = group(number);
            if (p == null || !p.kind.equals("group-invite") || p.to != me || g == null) return fail(500, "The invitation has expired");
            if (p.state == 2) return fail(503, "The invitation was refused");
            if (g.member(me) != null) return fail(502, "You are in the group already");
            p.state = 1;
            join(g, me, GroupMemberIdentity.GROUP_MEMBER_IDENTITY_NORMAL);
            verify(p.from, "group", "invite-group-accept", map("groupNumber", number, "groupName", g.info.getName()),
                    nick(me) + " joined the group " + g.info.getName());
            return ok();
        })));
    }

    int refuseGroupInviteUser(String code, int number, int inviter, boolean forever, String reason) {
        return call(id -> handler.getGroupServiceHandler().onRefuseGroupApplyUser(id, signedIn(BaseResult.class, () -> {
            Pending p = pendings.get(code);
            BaseResult closed = closed(p, "group-invite", me);
            if (closed != null) return closed;
            p.state = 2;
            Group g = groups.get(number);
            String name = g == null ? "" : g.info.getName();
            verify(p.from, "group", "invite-group-refuse", map("groupNumber", number, "groupName", name, "userNumber", me,
                    "nickName", nick(me), "refuseContent", reason == null ? "" : reason), nick(me) + " declined to join the group " + name);
            return ok();
        })));
    }

    int applyUserJoinGroup(int number, String text) {
        return call(id -> handler.getGroupServiceHandler().onApplyUserJoinGroup(id, signedIn(ApplyGroupResult.class, () -> {
            Group g = group(number);
            if (g == null) return fail(ApplyGroupResult.class, 500, "The group does not exist");
            if (g.member(me) != null) return fail(ApplyGroupResult.class, 501, "You are in the group already");
            GroupIdentityVerification check = g.info.getIdentityVerification();
            if (check == GroupIdentityVerification.GROUP_IDENTITY_VERIFICATION_REFUSE) return fail(ApplyGroupResult.class, 502, "The group takes no applications");
            if (check == GroupIdentityVerification.GROUP_IDENTITY_VERIFICATION_UNWANTED) {
                join(g, me, GroupMemberIdentity.GROUP_MEMBER_IDENTITY_NORMAL);
            } else {
                Pending p = pending("group-apply", me, 0, number, text);
                for (GroupMember m : g.members) {
                    if (manager(g, m.getUserMember())) {
                        verify(m.getUserMember(), "group", "apply-group", map("groupNumber", number, "groupName", g.info.getName(),
                                "userNumber", me, "nickName", nick(me), "applyCode", p.code, "applicationContent", p.text),
                                nick(me) + " asks to join the group " + g.info.getName());
                    }
                }
            }
            return ok(ApplyGroupResult.class, "groupInfo", groupInfo(g, me));
        })));
    }

    int acceptUserApplyGroup(int user, String code, int number) {
        return call(id -> handler.getGroupServiceHandler().onAcceptUserApplyGroup(id, signedIn(BaseResult.class, () -> {
            Group g = group(number);
            BaseResult refusal = refusal(g, true);
            if (refusal != null) return refusal;
            Pending p = pendings.get(code);
            BaseResult closed = closed(p, "group-apply", 0);
            if (closed != null) return closed;
            p.state = 1;
            if (g.member(p.from) != null) return fail(501, "It was accepted already");
            join(g, p.from, GroupMemberIdentity.GROUP_MEMBER_IDENTITY_NORMAL);
            verify(p.from, "group", "apply-group-accept", map("groupNumber", number, "groupName", g.info.getName()),
                    "You joined the group " + g.info.getName());
            return ok();
        })));
    }

    int refuseUserApplyGroup(int user, String code, int number, boolean forever, String reason) {
        return call(id -> handler.getGroupServiceHandler().onRefuseUserApplyGroup(id, signedIn(BaseResult.class, () -> {
            Group g = group(number);
            BaseResult refusal = refusal(g, true);
            if (refusal != null) return refusal;
            Pending p = pendings.get(code);
            BaseResult closed = closed(p, "group-apply", 0);
            if (closed != null) return closed;
            p.state = 2;
            verify(p.from, "group", "apply-group-refuse", map("groupNumber", number, "groupName", g.info.getName(), "userNumber", me,
                    "nickName", nick(me), "refuseContent", reason == null ? "" : reason), "Your application to " + g.info.getName() + " was declined");
            return ok();
        })));
    }

    int quitGroup(int number) {
        return call(id -> handler.getGroupServiceHandler().onQuitGroup(id, signedIn(BaseResult.class, () -> {
            Group g = group(number);
            BaseResult refusal = refusal(g, false);
            if (refusal != null) return refusal;
            if (owner(g, me)) return fail(501, "The owner cannot leave the group; dissolve it instead");
            leave(g, me);
            for (GroupMember m : g.members) {
                // Each manager chooses whether to hear of those who leave (GroupNoticeSetActivity).
                if (manager(g, m.getUserMember()) && g.leaveNotice.getOrDefault(m.getUserMember(), (short) 1) == 1) {
                    verify(m.getUserMember(), "group", "quit-group", map("groupNumber", number, "userNumber", me, "nickName", nick(me)),
                            nick(me) + " left the group " + g.info.getName());
                }
            }
            return ok();
        })));
    }

    int removeMemberFromGroup(int number, int user) {
        return call(id -> handler.getGroupServiceHandler().onRemoveMemberFromGroup(id, signedIn(BaseResult.class, () -> {
            Group g = group(number);
            BaseResult refusal = refusal(g, true);
            if (refusal != null) return refusal;
            if (g.member(user) == null) return fail(502, "Not a member of the group");
            if (owner(g, user) || user == me) return fail(501, "The owner cannot be removed");
            leave(g, user);
            verify(user, "group", "remove-group", map("groupNumber", number, "groupName", g.info.getName()),
                    "You were removed from the group " + g.info.getName());
            return ok();
        })));
    }

    int dissolveGroup(int number) {
        return call(id -> handler.getGroupServiceHandler().onDissolveGroup(id, signedIn(BaseResult.class, () -> {
            Group g = group(number);
            BaseResult refusal = refusal(g, false);
            if (refusal != null) return refusal;
            if (!owner(g, me)) return fail(501, "Only the owner may dissolve the group");
            g.info.setGroupState(GroupState.GROUP_STATE_DELETED);
            for (int user : memberNumbers(g)) {
                sync(user, "group", "group_dissolve", map("groupNumber", number));
                if (user != me) verify(user, "group", "dissolve-group", map("groupNumber", number, "groupName", g.info.getName()),
                        "The group " + g.info.getName() + " was dissolved");
            }
            return ok();
        })));
    }

    private int setIdentity(int number, int user, GroupMemberIdentity identity, String event, String text) {
        return call(id -> {
            BaseResult r = signedIn(BaseResult.class, () -> {
                Group g = group(number);
                BaseResult refusal = refusal(g, false);
                if (refusal != null) return refusal;
                if (!owner(g, me)) return fail(501, "Only the owner may choose managers");
                GroupMember m = g.member(user);
                if (m == null || user == me) return fail(502, "Not a member of the group");
                m.setMemberIdentity(identity);
                g.version++;
                sync(memberNumbers(g), "group", "group_member_identity_change", map("groupNumber", number, "userNumber", user, "memberIdentity", identity.getValue()));
                verify(user, "group", event, map("groupNumber", number, "groupName", g.info.getName()), text + g.info.getName());
                return ok();
            });
            if (identity == GroupMemberIdentity.GROUP_MEMBER_IDENTITY_ADMIN) handler.getGroupServiceHandler().onSetupManager(id, r);
            else handler.getGroupServiceHandler().onCancelManager(id, r);
        });
    }

    /** The request sends the group first, then the user. */
    int setupManager(int number, int user) {
        return setIdentity(number, user, GroupMemberIdentity.GROUP_MEMBER_IDENTITY_ADMIN, "set-manager-group", "You are now a manager of the group ");
    }

    int cancelManager(int number, int user) {
        return setIdentity(number, user, GroupMemberIdentity.GROUP_MEMBER_IDENTITY_NORMAL, "cancel-manager-group", "You are no longer a manager of the group ");
    }

    /** Edits the group's information as a manager and tells the members. */
    private BaseResult edit(int number, Consumer<GroupInfo> change) {
        return signedIn(BaseResult.class, () -> {
            Group g = group(number);
            BaseResult refusal = refusal(g, true);
            if (refusal != null) return refusal;
            change.accept(g.info);
            infoChanged(g);
            return ok();
        });
    }

    int editGroupName(int number, String name) {
        return call(id -> handler.getGroupServiceHandler().onEditGroupName(id, edit(number, i -> i.setName(name))));
    }

    int editGroupAvatar(int number, String avatar) {
        return call(id -> handler.getGroupServiceHandler().onEditGroupAvatar(id, edit(number, i -> i.setAvatar(avatar))));
    }

    int editGroupBulletin(int number, String bulletin) {
        return call(id -> handler.getGroupServiceHandler().onEditGroupBulletin(id, edit(number, i -> i.setBulletin(bulletin))));
    }

    int editGroupSynopsis(int number, String synopsis) {
        return call(id -> handler.getGroupServiceHandler().onEditGroupSynopsis(id, edit(number, i -> i.setSynopsis(synopsis))));
    }

    int editGroupIdentityVerification(int number, GroupIdentityVerification check) {
        return call(id -> handler.getGroupServiceHandler().onEditGroupIdentityVerification(id, edit(number, i -> i.setIdentityVerification(check))));
    }

    int editGroupAttribute(int number, GroupAttribute attribute) {
        return call(id -> handler.getGroupServiceHandler().onEditGroupAttribute(id, edit(number, i -> i.setAttribute(attribute))));
    }

    int openGroupInvitation(int number) {
        return call(id -> handler.getGroupServiceHandler().onOpenGroupIvitation(id,
                edit(number, i -> i.setOpenInvitation(GroupOpenInvitation.GROUP_OPEN_INVITATION_ENABLE))));
    }

    int closeGroupInvitation(int number) {
        return call(id -> handler.getGroupServiceHandler().oncloseGroupInvitation(id,
                edit(number, i -> i.setOpenInvitation(GroupOpenInvitation.GROUP_OPEN_INVITATION_DISABLE))));
    }

    /** Makes a group internal to an organisation (the request sends the group, then the organisation). */
    int upgradeToInternalGroup(int number, int enterId) {
        return call(id -> handler.getGroupServiceHandler().onUpgradeToInternalGroup(id, signedIn(BaseResult.class, () -> {
            Group g = group(number);
            BaseResult refusal = refusal(g, false);
            if (refusal != null) return refusal;
            if (!owner(g, me)) return fail(501, "Only the owner may do that");
            if (enter(enterId) == null) return fail(503, "The organisation does not exist");
            g.info.setEnterId(enterId);
            g.info.setGroupType(GroupType.GROUP_TYPE_INNER);
            g.info.setAttribute(GroupAttribute.GROUP_ATTRIBUTE_INNER);
            g.version++;
            sync(memberNumbers(g), "group", "group_type_change", map("groupNumber", number,
                    "groupType", GroupType.GROUP_TYPE_INNER.getValue(), "enterpriseId", enterId));
            return ok();
        })));
    }

    /** Hands the group to another member, who becomes its owner; the old owner stays on as a member. */
    int transferGroup(int number, int user) {
        return call(id -> handler.getGroupServiceHandler().onTransferGroup(id, signedIn(BaseResult.class, () -> {
            Group g = group(number);
            BaseResult refusal = refusal(g, false);
            if (refusal != null) return refusal;
            if (!owner(g, me)) return fail(501, "Only the owner may hand the group on");
            if (g.member(user) == null || user == me) return fail(502, "Not a member of the group");
            g.member(user).setMemberIdentity(GroupMemberIdentity.GROUP_MEMBER_IDENTITY_SUPER);
            g.member(me).setMemberIdentity(GroupMemberIdentity.GROUP_MEMBER_IDENTITY_NORMAL);
            g.info.setUserNumber(user);
            g.version++;
            for (int changed : new int[]{user, me}) {
                sync(memberNumbers(g), "group", "group_member_identity_change", map("groupNumber", number, "userNumber", changed,
                        "memberIdentity", g.member(changed).getMemberIdentity().getValue()));
            }
            return ok();
        })));
    }

    /**
     * More places in a group are paid for, and the request brings the payment's credentials: the
     * server keeps no payments to find them in, so it takes none.
     */
    int expandGroup(int number, int expandNumber, String credentials) {
        return call(id -> handler.getGroupServiceHandler().onExpandGroup(id, signedIn(BaseResult.class, () -> {
            BaseResult refusal = refusal(group(number), true);
            return refusal != null ? refusal : fail(505, "The payment for the places was not found");
        })));
    }

    int setGroupAlias(int number, String alias) {
        return call(id -> handler.getGroupServiceHandler().onSetGroupAlias(id, signedIn(BaseResult.class, () -> {
            Group g = group(number);
            BaseResult refusal = refusal(g, false);
            if (refusal != null) return refusal;
            g.member(me).setMemberAlias(alias == null ? "" : alias);
            g.version++;
            sync(memberNumbers(g), "group", "group_member_alias_modify", map("groupNumber", number, "userNumber", me, "memberAlias", g.member(me).getMemberAlias()));
            return ok();
        })));
    }

    private BaseResult remind(int number, Reminder reminder) {
        return signedIn(BaseResult.class, () -> {
            Group g = group(number);
            BaseResult refusal = refusal(g, false);
            if (refusal != null) return refusal;
            g.reminders.put(me, reminder);
            sync(me, "group", "group_setup_modify", map("groupNumber", number, "userNumber", me, "reminder", reminder.getValue(),
                    "reminderStrategy", ReminderStrategy.REMINDER_STRATEGY_POPUP.getValue()));
            return ok();
        });
    }

    int setupReminder(int number) {
        return call(id -> handler.getGroupServiceHandler().onSetupReminder(id, remind(number, Reminder.REMINDER_YES)));
    }

    int cancelReminder(int number) {
        return call(id -> handler.getGroupServiceHandler().onCancelReminder(id, remind(number, Reminder.REMINDER_NO)));
    }

    /** The request sends 1 to stop everyone but the managers and the speakers list from talking, 0 to let all talk. */
    int setForbidTalkGroup(int number, short forbid) {
        return call(id -> handler.getGroupServiceHandler().onSetForbidTalkGroup(id, edit(number, i -> forbidAll(number, i, forbid != 0, 0))));
    }

    /** The same for a while (a duration in milliseconds), 0 to let all talk. */
    int forbidTalkGroup(int number, int duration) {
        return call(id -> handler.getGroupServiceHandler().onForbidTalkGroup(id, edit(number, i -> forbidAll(number, i, duration != 0, duration))));
    }

    private void forbidAll(int number, GroupInfo i, boolean forbid, int duration) {
        GroupAllForbidTalk all = forbid ? GroupAllForbidTalk.GROUP_ALL_FORBID_TALK_YES : GroupAllForbidTalk.GROUP_ALL_FORBID_TALK_NO;
        i.setAllForbitTalk(all);
        groups.get(number).allForbidEnd = duration != 0 ? System.currentTimeMillis() + duration : 0;
        sync(memberNumbers(groups.get(number)), "group", "group_all_forbid_talk_change", map("groupNumber", number, "allForbidTalk", all.getValue()));
    }

    /** Changes who may not (black) or may (white) talk, as a manager; the managers' refusal here is 502. */
    private BaseResult talkList(int number, List<?> users, Consumer<Group> change, boolean black) {
        return signedIn(BaseResult.class, () -> {
            Group g = group(number);
            BaseResult refusal = refusal(g, false);
            if (refusal != null) return refusal;
            if (!manager(g, me)) return fail(502, "Only the group's managers may do that");
            change.accept(g);
            g.version++;
            for (int user : ints(users)) {
                sync(memberNumbers(g), "group", "group_member_forbid_change", map("groupNumber", number, "userNumber", user,
                        "forbidTalk", black ? g.black.containsKey(user) : !g.white.contains(user),
                        "duration", g.black.getOrDefault(user, 0)));
            }
            return ok();
        });
    }

    int addBlacklist(int number, List<?> users, int duration) {
        return call(id -> handler.getGroupServiceHandler().onAddBlacklist(id, talkList(number, users, g -> {
            for (int user : ints(users)) {
                mute(g, user, duration);
            }
        }, true)));
    }

    int removeBlacklist(int number, List<?> users) {
        return call(id -> handler.getGroupServiceHandler().onRemoveBlacklist(id, talkList(number, users, g -> g.black.keySet().removeAll(ints(users)), true)));
    }

    int addWhitelist(int number, List<?> users) {
        return call(id -> handler.getGroupServiceHandler().onAddWhitelist(id, talkList(number, users, g -> {
            for (int user : ints(users)) {
                if (g.member(user) != null) g.white.add(user);
            }
        }, false)));
    }

    /** Stops one member from talking for a while (a duration in milliseconds), as the blacklist does; 0 lets the member talk again. */
    int forbidTalkGroupUser(int number, int user, int duration) {
        List<Integer> one = Collections.singletonList(user);
        return call(id -> handler.getGroupServiceHandler().onForbidTalkGroupUser(id, talkList(number, one, g -> {
            if (duration == 0) g.black.remove(user);
            else mute(g, user, duration);
        }, true)));
    }

    /** Puts a member on the blacklist; a duration (milliseconds) other than 0 ends it then. */
    private static void mute(Group g, int user, int duration) {
        if (g.member(user) == null) return;
        g.black.put(user, duration);
        if (duration != 0) g.blackEnds.put(user, System.currentTimeMillis() + duration);
        else g.blackEnds.remove(user);
    }

    int removeWhitelist(int number, List<?> users) {
        return call(id -> handler.getGroupServiceHandler().onRemoveWhitelist(id, talkList(number, users, g -> g.white.removeAll(ints(users)), false)));
    }

    int getGroupConversationPermission(int number) {
        return call(id -> handler.getGroupServiceHandler().onGetGroupConversationPermission(id, signedIn(GroupConversationPermissionResult.class, () -> {
            Group g = group(number);
            BaseResult refusal = refusal(g, false);
            if (refusal != null) return as(GroupConversationPermissionResult.class, refusal);
            return ok(GroupConversationPermissionResult.class, "groupNumber", number, "blacklistResult", memberInfos(g, g.black.keySet()),
                    "whitelistResult", memberInfos(g, g.white), "allForbitTalk", g.info.getAllForbitTalk());
        })));
    }

    int getUserTalkStatusGroup(int number, int user) {
        return call(id -> handler.getGroupServiceHandler().onGetUserTalkStatusGroup(id, signedIn(GroupTalkStatusResult.class, () -> {
            Group g = group(number);
            BaseResult refusal = refusal(g, false);
            if (refusal != null) return as(GroupTalkStatusResult.class, refusal);
            boolean black = g.black.containsKey(user);
            return ok(GroupTalkStatusResult.class, "result", make(GroupTalkStatus.class, "userNumber", user, "groupNumber", number,
                    "forbidTalk", forbidden(g, user) ? 1 : 0, "type", black ? 1 : forbidden(g, user) ? 2 : 0,
                    "expired", black ? g.black.get(user) : 0));
        })));
    }

    /** Whether the managers hear when someone joins (action 1) or leaves (action 2). */
    int getGroupNoticeSetsResult(int number) {
        return call(id -> handler.getGroupServiceHandler().onGetGroupNoticeSetsResult(id, signedIn(GroupNoticeActionSetsResult.class, () -> {
            Group g = group(number);
            BaseResult refusal = refusal(g, false);
            if (refusal != null) return as(GroupNoticeActionSetsResult.class, refusal);
            ArrayList<GroupNoticeActionSet> sets = new ArrayList<>();
            sets.add(make(GroupNoticeActionSet.class, "groupNumber", number, "actionType", 1, "notify_state", g.joinNotice.getOrDefault(me, (short) 1)));
            sets.add(make(GroupNoticeActionSet.class, "groupNumber", number, "actionType", 2, "notify_state", g.leaveNotice.getOrDefault(me, (short) 1)));
            return ok(GroupNoticeActionSetsResult.class, "groupNoticeActionSets", sets);
        })));
    }

    private BaseResult noticeSet(int number, boolean join, GroupNotifyState state) {
        return signedIn(BaseResult.class, () -> {
            Group g = group(number);
            BaseResult refusal = refusal(g, false);
            if (refusal != null) return refusal;
            (join ? g.joinNotice : g.leaveNotice).put(me, (short) (state == null ? 0 : state.getValue()));
            return ok();
        });
    }

    int updateJoinGroupNotificationStatus(int number, GroupNotifyState state) {
        return call(id -> handler.getGroupServiceHandler().onUpdateJoinGroupNotificationStatus(id, noticeSet(number, true, state)));
    }

    int updateLeaveGroupNotificationStatus(int number, GroupNotifyState state) {
        return call(id -> handler.getGroupServiceHandler().onUpdateLeaveGroupNotificationStatus(id, noticeSet(number, false, state)));
    }

    // ---- EnterService ----

    private Enter enter(int id) {
        Enter e = enters.get(id);
        return e == null || e.info.getState() == EnterState.ENTER_STATE_DISABLE ? null : e;
    }

    private static boolean enterManager(Enter e, int user) {
        EnterUserInfo u = e.user(user);
        return u != null && u.getIdentity() != null && u.getIdentity().getValue() >= BuddyIdentity.BUDDY_IDENTITY_ADMIN.getValue();
    }

    private BaseResult enterRefusal(Enter e, boolean managersOnly) {
        if (e == null) return fail(503, "The organisation does not exist");
        if (e.user(me) == null) return fail(502, "You are not a member of the organisation");
        if (managersOnly && !enterManager(e, me)) return fail(501, "Only the organisation's managers may do that");
        return null;
    }

    private List<Integer> enterMembers(Enter e) {
        List<Integer> list = new ArrayList<>();
        for (EnterUserInfo u : e.users) list.add(u.getUserNumber());
        return list;
    }

    /** Every change to an organisation raises its version, which tells the clients to load it again. */
    private void enterChanged(Enter e, String event, Map<String, Object> data) {
        e.info.setVersion(e.info.getVersion() + 1);
        sync(enterMembers(e), "enter", event, data);
    }

    private short identityOf(Enter e, int user) {
        EnterUserInfo u = e.user(user);
        return (short) (u == null || u.getIdentity() == null ? 0 : u.getIdentity().getValue());
    }

    private Map<String, Object> deptMember(Enter e, DeptMemberInfo m) {
        return map("deptId", m.getDeptId(), "userNumber", m.getUserNumber(), "sortNo", m.getSortNo(),
                "identity", identityOf(e, m.getUserNumber()), "position", m.getPosition());
    }

    private DeptMemberInfo deptMembership(Enter e, String dept, int user) {
        for (DeptMemberInfo m : e.deptMembers) {
            if (m.getDeptId().equals(dept) && m.getUserNumber() == user) return m;
        }
        return null;
    }

    private EnterFileInfo enterFile(Enter e) {
        ArrayList<EnterUserTree> users = new ArrayList<>();
        for (EnterUserInfo u : e.users) {
            Account a = acc(u.getUserNumber());
            users.add(make(EnterUserTree.class, "userNumber", u.getUserNumber(), "realName", u.getRealName(),
                    "personalSignature", a == null ? "" : a.user.getPersonalSignature(), "sex", a == null ? Sex.SEX_UNKNOWN : a.user.getSex(),
                    "avatar", a == null ? "" : a.user.getAvatar(), "identity", u.getIdentity(), "state", u.getState()));
        }
        return make(EnterFileInfo.class, "version", e.info.getVersion(), "enterId", e.info.getEnterId(), "users", users,
                "depts", deptTrees(e, ""), "deptUsers", deptUsers(e, ""));
    }

    private ArrayList<DepartmentInfoTree> deptTrees(Enter e, String parent) {
        ArrayList<DepartmentInfoTree> list = new ArrayList<>();
        for (DepartmentInfo d : e.departments) {
            String p = d.getParentId() == null ? "" : d.getParentId();
            if (p.equals(parent)) {
                list.add(make(DepartmentInfoTree.class, "deptId", d.getDeptId(), "deptName", d.getDeptName(), "sortNo", d.getSortNo(),
                        "synopsis", d.getSynopsis(), "depts", deptTrees(e, d.getDeptId()), "users", deptUsers(e, d.getDeptId())));
            }
        }
        return list;
    }

    private ArrayList<DepartmentUserTree> deptUsers(Enter e, String dept) {
        ArrayList<DepartmentUserTree> list = new ArrayList<>();
        for (DeptMemberInfo m : e.deptMembers) {
            if (m.getDeptId().equals(dept)) list.add(make(DepartmentUserTree.class, "userNumber", m.getUserNumber(),
                    "sortNo", m.getSortNo(), "identity", identityOf(e, m.getUserNumber()), "position", m.getPosition()));
        }
        return list;
    }

    private EnterVersionResult versionResult(int enterId) {
        Enter e = enter(enterId);
        return e == null ? fail(EnterVersionResult.class, 503, "The organisation does not exist")
                : ok(EnterVersionResult.class, "result", make(EnterVersion.class, "enterId", enterId, "enterName", e.info.getEnterName(), "version", e.info.getVersion()));
    }

    private EnterUserInfoResult enterUserResult(int enterId, int user) {
        Enter e = enter(enterId);
        if (e == null) return fail(EnterUserInfoResult.class, 503, "The organisation does not exist");
        EnterUserInfo u = e.user(user);
        return u == null ? fail(EnterUserInfoResult.class, 500, "Not a member of the organisation") : ok(EnterUserInfoResult.class, "result", copy(u));
    }

    private DepartmentInfoResult deptResult(int enterId, String deptId) {
        Enter e = enter(enterId);
        if (e == null) return fail(DepartmentInfoResult.class, 503, "The organisation does not exist");
        DepartmentInfo d = e.dept(deptId);
        return d == null ? fail(DepartmentInfoResult.class, 500, "The department does not exist") : ok(DepartmentInfoResult.class, "result", copy(d));
    }

    int getUserEnters() {
        return call(id -> handler.getEnterServiceHandler().onGetUserEnters(id, signedIn(UserEntersResult.class, () -> {
            ArrayList<EnterInfo> list = new ArrayList<>();
            for (Enter e : enters.values()) {
                if (enter(e.info.getEnterId()) != null && e.user(me) != null) list.add(copy(e.info));
            }
            int master = mine().masterEnter;
            if (master == 0 && !list.isEmpty()) master = list.get(0).getEnterId();
            return ok(UserEntersResult.class, "enterId", master, "result", list);
        })));
    }

    int getEnterInfo(int enterId) {
        return call(id -> handler.getEnterServiceHandler().onGetEnterInfo(id, signedIn(EnterInfoResult.class, () -> {
            Enter e = enter(enterId);
            BaseResult refusal = enterRefusal(e, false);
            return refusal != null ? as(EnterInfoResult.class, refusal) : ok(EnterInfoResult.class, "result", copy(e.info));
        })));
    }

    private static EnterPublicInfo enterPublicInfo(Enter e) {
        return make(EnterPublicInfo.class, "enterId", e.info.getEnterId(), "enterName", e.info.getEnterName(),
                "website", e.info.getWebsite(), "synopsis", e.info.getSynopsis());
    }

    int getEnterPublicInfo(int enterId) {
        return call(id -> {
            Enter e = enter(enterId);
            handler.getEnterServiceHandler().onGetEnterPublicInfo(id, e == null ? fail(EnterPublicInfoResult.class, 503, "The organisation does not exist")
                    : ok(EnterPublicInfoResult.class, "result", enterPublicInfo(e)));
        });
    }

    /** Organisations open to be found, by number or by a part of the name or short name. */
    int searchEnter(String keyword, boolean advanced) {
        return call(id -> {
            SearchEnterResult r = signedIn(SearchEnterResult.class, () -> {
                ArrayList<EnterPublicInfo> found = new ArrayList<>();
                String q = keyword == null ? "" : keyword.trim().toLowerCase();
                for (Enter e : enters.values()) {
                    EnterInfo i = e.info;
                    if (enter(i.getEnterId()) != null && !q.isEmpty() && i.getOpenInformation() != EnterOpenInformation.ENTER_OPEN_INFORMATION_DISABLE
                            && (String.valueOf(i.getEnterId()).equals(q) || i.getEnterName().toLowerCase().contains(q)
                            || (i.getShortName() != null && i.getShortName().toLowerCase().contains(q)))) found.add(enterPublicInfo(e));
                }
                return ok(SearchEnterResult.class, "result", found);
            });
            if (advanced) handler.getEnterServiceHandler().onAdvancedSearchEnter(id, r);
            else handler.getEnterServiceHandler().onSearchEnter(id, r);
        });
    }

    int getEnterUserInfo(int enterId, int user) {
        return call(id -> handler.getEnterServiceHandler().onGetEnterUserInfo(id, signedIn(EnterUserInfoResult.class, () -> enterUserResult(enterId, user))));
    }

    int getEnterUserInfos(int enterId, List<?> users) {
        return call(id -> handler.getEnterServiceHandler().onGetEnterUserInfos(id, signedIn(EnterUserInfosResult.class, () -> {
            ArrayList<EnterUserInfoResult> list = new ArrayList<>();
            for (int user : ints(users)) list.add(enterUserResult(enterId, user));
            return ok(EnterUserInfosResult.class, "result", list);
        })));
    }

    int getEnterVersion(int enterId) {
        return call(id -> handler.getEnterServiceHandler().onGetEnterVersion(id, signedIn(EnterVersionResult.class, () -> versionResult(enterId))));
    }

    int getEnterVersions(List<?> enterIds) {
        return call(id -> handler.getEnterServiceHandler().onGetEnterVersions(id, signedIn(EnterVersionsResult.class, () -> {
            ArrayList<EnterVersionResult> list = new ArrayList<>();
            for (int enterId : ints(enterIds)) list.add(versionResult(enterId));
            return ok(EnterVersionsResult.class, "result", list);
        })));
    }

    int getDepartmentInfo(int enterId, String deptId, boolean withChildren) {
        return call(id -> handler.getEnterServiceHandler().onGetDepartmentInfo(id, signedIn(DepartmentInfoResult.class, () -> deptResult(enterId, deptId))));
    }

    int getDepartmentInfos(int enterId, List<?> deptIds) {
        return call(id -> handler.getEnterServiceHandler().onGetDepartmentInfos(id, signedIn(DepartmentInfosResult.class, () -> {
            ArrayList<DepartmentInfoResult> list = new ArrayList<>();
            for (Object deptId : deptIds == null ? new ArrayList<>() : deptIds) list.add(deptResult(enterId, String.valueOf(deptId)));
            return ok(DepartmentInfosResult.class, "result", list);
        })));
    }

    int downloadEnterFile(int enterId, int version) {
        return call(id -> handler.getEnterServiceHandler().onDownloadEnterFile(id, signedIn(DownloadEnterFileResult.class, () -> {
            Enter e = enter(enterId);
            BaseResult refusal = enterRefusal(e, false);
            return refusal != null ? as(DownloadEnterFileResult.class, refusal) : ok(DownloadEnterFileResult.class, "enterFileInfo", enterFile(e));
        })));
    }

    int canCreateEnter() {
        return call(id -> handler.getEnterServiceHandler().onCanCreateEnter(id, signedIn(BaseResult.class, ImServer::ok)));
    }

    int canJoinEnter() {
        return call(id -> handler.getEnterServiceHandler().onCanJoinEnter(id, signedIn(BaseResult.class, ImServer::ok)));
    }

    /** The request sends the name, the short name, the industry and the web site. */
    int createEnter(String name, String shortName, int industryId, String website) {
        return call(id -> handler.getEnterServiceHandler().onCreateEnter(id, signedIn(CreateEnterResult.class, () -> {
            Enter e = new Enter();
            e.info = make(EnterInfo.class, "enterId", ++nextEnter, "sid", settings == null ? "" : settings.sid, "version", 1,
                    "enterName", name == null ? "" : name, "shortName", shortName == null ? "" : shortName, "userNumber", me,
                    "website", website == null ? "" : website, "industryId", industryId,
                    "openInvitation", EnterOpenInvitation.ENTER_OPEN_INVITATION_ENABLE,
                    "openInformation", EnterOpenInformation.ENTER_OPEN_INFORMATION_ENABLE, "state", EnterState.ENTER_STATE_NORMAL,
                    "joinTime", (int) (System.currentTimeMillis() / 1000));
            enters.put(e.info.getEnterId(), e);
            addToEnter(e, me, BuddyIdentity.BUDDY_IDENTITY_FOUNDER, "", "");
            return ok(CreateEnterResult.class, "enterId", e.info.getEnterId());
        })));
    }

    /** A new member: the others hear of the colleague, the new member of the organisation. */
    private void addToEnter(Enter e, int user, BuddyIdentity identity, String dept, String position) {
        Account a = acc(user);
        List<Integer> others = enterMembers(e);
        e.users.add(make(EnterUserInfo.class, "enterId", e.info.getEnterId(), "userNumber", user,
                "realName", a.user.getRealName() == null || a.user.getRealName().isEmpty() ? a.user.getNickName() : a.user.getRealName(),
                "identity", identity, "staffid", "", "officePhone", "", "officePhoneExt", "", "fax", "", "email", a.email,
                "mobile", a.mobile, "state", UserState.USER_STATE_NORMAL));
        String inDept = dept == null || e.dept(dept) == null ? "" : dept;
        DeptMemberInfo m = make(DeptMemberInfo.class, "enterId", e.info.getEnterId(), "deptId", inDept, "userNumber", user,
                "sortNo", e.deptMembers.size() + 1, "position", position == null ? "" : position);
        e.deptMembers.add(m);
        e.info.setVersion(e.info.getVersion() + 1);
        List<Map<String, Object>> depts = new ArrayList<>();
        depts.add(deptMember(e, m));
        sync(others, "enter", "enter_buddy_add", map("enterId", e.info.getEnterId(), "realName", e.user(user).getRealName(),
                "userNumber", user, "identity", identity.getValue(), "depts", depts));
        sync(user, "enter", "enter_create", map("enterId", e.info.getEnterId()));
    }

    private void removeFromEnter(Enter e, int user) {
        List<Integer> all = enterMembers(e);
        e.users.remove(e.user(user));
        e.deptMembers.removeIf(m -> m.getUserNumber() == user);
        e.info.setVersion(e.info.getVersion() + 1);
        sync(all, "enter", "enter_buddy_leave", map("enterId", e.info.getEnterId(), "userNumber", user));
    }

    int setMasterEnter(int enterId) {
        return call(id -> handler.getEnterServiceHandler().onSetMasterEnter(id, signedIn(BaseResult.class, () -> {
            BaseResult refusal = enterRefusal(enter(enterId), false);
            if (refusal != null) return refusal;
            mine().masterEnter = enterId;
            return ok();
        })));
    }

    int dissolveEnter(int enterId) {
        return call(id -> handler.getEnterServiceHandler().onDissolveEnter(id, signedIn(BaseResult.class, () -> {
            Enter e = enter(enterId);
            BaseResult refusal = enterRefusal(e, false);
            if (refusal != null) return refusal;
            if (identityOf(e, me) != BuddyIdentity.BUDDY_IDENTITY_FOUNDER.getValue()) return fail(501, "Only the founder may dissolve the organisation");
            e.info.setState(EnterState.ENTER_STATE_DISABLE);
            for (int user : enterMembers(e)) {
                sync(user, "enter", "enter_dissolve", map("enterId", enterId));
                if (user != me) verify(user, "enter", "dissolve-enter", map("enterId", enterId, "enterName", e.info.getEnterName()),
                        "The organisation " + e.info.getEnterName() + " was dissolved");
            }
            return ok();
        })));
    }

    int editEnterInfo(EnterInfo edit) {
        return call(id -> handler.getEnterServiceHandler().onEditEnterInfo(id, signedIn(BaseResult.class, () -> {
            Enter e = edit == null ? null : enter(edit.getEnterId());
            BaseResult refusal = enterRefusal(e, true);
            if (refusal != null) return refusal;
            EnterInfo i = e.info;
            if (edit.getEnterName() != null) i.setEnterName(edit.getEnterName());
            if (edit.getShortName() != null) i.setShortName(edit.getShortName());
            if (edit.getSynopsis() != null) i.setSynopsis(edit.getSynopsis());
            if (edit.getFax() != null) i.setFax(edit.getFax());
            if (edit.getWebsite() != null) i.setWebsite(edit.getWebsite());
            if (edit.getAddress() != null) i.setAddress(edit.getAddress());
            if (edit.getTelephone() != null) i.setTelephone(edit.getTelephone());
            if (edit.getPostcode() != null) i.setPostcode(edit.getPostcode());
            if (edit.getIndustryId() != 0) i.setIndustryId(edit.getIndustryId());
            if (edit.getOpenInvitation() != null) i.setOpenInvitation(edit.getOpenInvitation());
            if (edit.getOpenInformation() != null) i.setOpenInformation(edit.getOpenInformation());
            enterChanged(e, "enter_info_modify", map("enterId", i.getEnterId(), "enterName", i.getEnterName(), "shortName", i.getShortName(),
                    "synopsis", i.getSynopsis(), "fax", i.getFax(), "website", i.getWebsite(), "address", i.getAddress()));
            return ok();
        })));
    }

    int editEnterUserInfo(int enterId, EnterUserInfo edit) {
        return call(id -> handler.getEnterServiceHandler().onEditEnterUserInfo(id, signedIn(BaseResult.class, () -> {
            Enter e = enter(enterId);
            int user = edit == null || edit.getUserNumber() == 0 ? me : edit.getUserNumber();
            BaseResult refusal = enterRefusal(e, user != me);
            if (refusal != null) return refusal;
            EnterUserInfo u = e.user(user);
            if (u == null) return fail(500, "Not a member of the organisation");
            if (edit.getRealName() != null) u.setRealName(edit.getRealName());
            if (edit.getStaffid() != null) u.setStaffid(edit.getStaffid());
            if (edit.getOfficePhone() != null) u.setOfficePhone(edit.getOfficePhone());
            if (edit.getOfficePhoneExt() != null) u.setOfficePhoneExt(edit.getOfficePhoneExt());
            if (edit.getFax() != null) u.setFax(edit.getFax());
            if (edit.getEmail() != null) u.setEmail(edit.getEmail());
            if (edit.getMobile() != null) u.setMobile(edit.getMobile());
            enterChanged(e, "enter_buddy_info_modify", map("enterId", enterId, "realName", u.getRealName(), "userNumber", user,
                    "officePhone", u.getOfficePhone(), "officePhoneExt", u.getOfficePhoneExt(), "fax", u.getFax(),
                    "email", u.getEmail(), "mobile", u.getMobile()));
            return ok();
        })));
    }

    /** The request sends the organisation, the department, the member's name, the position and the member. */
    int editDeptUserInfo(int enterId, String deptId, String realName, String position, int user) {
        return call(id -> handler.getEnterServiceHandler().onEditDeptUserInfo(id, signedIn(BaseResult.class, () -> {
            Enter e = enter(enterId);
            BaseResult refusal = enterRefusal(e, user != me);
            if (refusal != null) return refusal;
            DeptMemberInfo m = deptMembership(e, deptId == null ? "" : deptId, user);
            if (m == null) return fail(500, "Not a member of the department");
            if (position != null) m.setPosition(position);
            if (realName != null && !realName.isEmpty()) e.user(user).setRealName(realName);
            List<Map<String, Object>> depts = new ArrayList<>();
            depts.add(deptMember(e, m));
            enterChanged(e, "dept_member_info_modify", map("enterId", enterId, "depts", depts));
            return ok();
        })));
    }

    int addDepartment(int enterId, String parentId, String name, int sortNo, String synopsis) {
        return call(id -> handler.getEnterServiceHandler().onAddDepartment(id, signedIn(AddDepartmentResult.class, () -> {
            Enter e = enter(enterId);
            BaseResult refusal = enterRefusal(e, true);
            if (refusal != null) return as(AddDepartmentResult.class, refusal);
            String parent = parentId == null || e.dept(parentId) == null ? "" : parentId;
            DepartmentInfo d = make(DepartmentInfo.class, "deptId", enterId + "-" + (++nextDept), "deptName", name == null ? "" : name,
                    "enterpriseId", enterId, "parentId", parent, "sortNo", sortNo, "synopsis", synopsis == null ? "" : synopsis);
            e.departments.add(d);
            enterChanged(e, "dept_create", map("enterId", enterId, "deptId", d.getDeptId(), "deptName", d.getDeptName(),
                    "parentDeptId", parent, "synopsis", d.getSynopsis(), "sortNo", sortNo));
            return ok(AddDepartmentResult.class, "deptId", d.getDeptId());
        })));
    }

    int editDepartment(int enterId, String deptId, String name, int sortNo, String synopsis) {
        return call(id -> handler.getEnterServiceHandler().onEditDepartment(id, signedIn(BaseResult.class, () -> {
            Enter e = enter(enterId);
            BaseResult refusal = enterRefusal(e, true);
            if (refusal != null) return refusal;
            DepartmentInfo d = e.dept(deptId);
            if (d == null) return fail(500, "The department does not exist");
            if (name != null) d.setDeptName(name);
            if (synopsis != null) d.setSynopsis(synopsis);
            d.setSortNo(sortNo);
            enterChanged(e, "dept_info_modify", map("enterId", enterId, "deptId", deptId, "deptName", d.getDeptName(), "synopsis", d.getSynopsis()));
            return ok();
        })));
    }

    int removeDepartment(int enterId, String deptId) {
        return call(id -> handler.getEnterServiceHandler().onRemoveDepartment(id, signedIn(BaseResult.class, () -> {
            Enter e = enter(enterId);
            BaseResult refusal = enterRefusal(e, true);
            if (refusal != null) return refusal;
            if (e.dept(deptId) == null) return fail(500, "The department does not exist");
            for (DepartmentInfo d : e.departments) {
                if (deptId.equals(d.getParentId())) return fail(501, "The department has departments under it");
            }
            for (DeptMemberInfo m : e.deptMembers) {
                if (m.getDeptId().equals(deptId)) return fail(501, "The department still has members");
            }
            e.departments.remove(e.dept(deptId));
            enterChanged(e, "dept_remove", map("enterId", enterId, "deptId", deptId));
            return ok();
        })));
    }

    /** Moves a department under another (the request sends the department, then its new parent). */
    int transferDepartment(int enterId, String deptId, String parentId, int sortNo) {
        return call(id -> handler.getEnterServiceHandler().onTransferDepartment(id, signedIn(TransferDepartmentResult.class, () -> {
            Enter e = enter(enterId);
            BaseResult refusal = enterRefusal(e, true);
            if (refusal != null) return as(TransferDepartmentResult.class, refusal);
            DepartmentInfo d = e.dept(deptId);
            String parent = parentId == null ? "" : parentId;
            if (d == null || (!parent.isEmpty() && e.dept(parent) == null)) return fail(TransferDepartmentResult.class, 500, "The department does not exist");
            for (String p = parent; !p.isEmpty(); p = e.dept(p).getParentId() == null ? "" : e.dept(p).getParentId()) {
                if (p.equals(deptId)) return fail(TransferDepartmentResult.class, 501, "A department cannot move under itself");
            }
            d.setParentId(parent);
            d.setSortNo(sortNo);
            enterChanged(e, "enter_all_modify", map("enterId", enterId));
            return ok(TransferDepartmentResult.class);
        })));
    }

    int addUserToDept(int enterId, String deptId, List<?> users) {
        return call(id -> handler.getEnterServiceHandler().onAddUserToDept(id, signedIn(BaseResult.class, () -> {
            Enter e = enter(enterId);
            BaseResult refusal = enterRefusal(e, true);
            if (refusal != null) return refusal;
            if (e.dept(deptId) == null) return fail(500, "The department does not exist");
            List<Map<String, Object>> depts = new ArrayList<>();
            for (int user : ints(users)) {
                if (e.user(user) != null && deptMembership(e, deptId, user) == null) {
                    e.deptMembers.removeIf(m -> m.getUserNumber() == user && m.getDeptId().isEmpty());
                    DeptMemberInfo m = make(DeptMemberInfo.class, "enterId", enterId, "deptId", deptId, "userNumber", user,
                            "sortNo", e.deptMembers.size() + 1, "position", "");
                    e.deptMembers.add(m);
                    depts.add(deptMember(e, m));
                }
            }
            enterChanged(e, "dept_member_add", map("enterId", enterId, "depts", depts));
            return ok();
        })));
    }

    int removeUserFromDept(int enterId, String deptId, List<?> users) {
        return call(id -> handler.getEnterServiceHandler().onRemoveUserFromDept(id, signedIn(BaseResult.class, () -> {
            Enter e = enter(enterId);
            BaseResult refusal = enterRefusal(e, true);
            if (refusal != null) return refusal;
            List<Map<String, Object>> depts = new ArrayList<>();
            for (int user : ints(users)) {
                DeptMemberInfo m = deptMembership(e, deptId == null ? "" : deptId, user);
                if (m != null) {
                    depts.add(deptMember(e, m));
                    e.deptMembers.remove(m);
                }
            }
            enterChanged(e, "dept_member_remove", map("enterId", enterId, "depts", depts));
            return ok();
        })));
    }

    int applyUserJoinEnter(int enterId, String text) {
        return call(id -> handler.getEnterServiceHandler().onApplyUserJoinEnter(id, signedIn(ApplyEnterResult.class, () -> {
            Enter e = enter(enterId);
            if (e == null) return fail(ApplyEnterResult.class, 503, "The organisation does not exist");
            if (e.user(me) != null) return fail(ApplyEnterResult.class, 501, "You are a member already");
            Pending p = pending("enter-apply", me, 0, enterId, text);
            for (EnterUserInfo u : e.users) {
                if (enterManager(e, u.getUserNumber())) {
                    verify(u.getUserNumber(), "enter", "apply-enter", map("enterId", enterId, "enterName", e.info.getEnterName(),
                            "userNumber", me, "nickName", nick(me), "applicationContent", p.text, "applyCode", p.code),
                            nick(me) + " asks to join " + e.info.getEnterName());
                }
            }
            return ok(ApplyEnterResult.class);
        })));
    }

    /** The request sends the applicant, the apply code and then the organisation. */
    int acceptUserJoin(int user, String applyCode, int enterId) {
        return call(id -> handler.getEnterServiceHandler().onAcceptUserJoin(id, signedIn(BaseResult.class, () -> {
            Enter e = enter(enterId);
            BaseResult refusal = enterRefusal(e, true);
            if (refusal != null) return refusal;
            Pending p = pendings.get(applyCode);
            BaseResult closed = closed(p, "enter-apply", 0);
            if (closed != null) return closed;
            p.state = 1;
            if (e.user(p.from) != null) return fail(501, "It was accepted already");
            addToEnter(e, p.from, BuddyIdentity.BUDDY_IDENTITY_STAFF, "", "");
            verify(p.from, "enter", "apply-enter-accept", map("enterId", enterId, "enterName", e.info.getEnterName()),
                    "You joined " + e.info.getEnterName());
            return ok();
        })));
    }

    int refuseUserJoin(int user, String applyCode, int enterId, boolean forever, String reason) {
        return call(id -> handler.getEnterServiceHandler().onRefuseUserJoin(id, signedIn(BaseResult.class, () -> {
            Enter e = enter(enterId);
            BaseResult refusal = enterRefusal(e, true);
            if (refusal != null) return refusal;
            Pending p = pendings.get(applyCode);
            BaseResult closed = closed(p, "enter-apply", 0);
            if (closed != null) return closed;
            p.state = 2;
            verify(p.from, "enter", "apply-enter-refuse", map("enterId", enterId, "enterName", e.info.getEnterName(),
                    "refuseContent", reason == null ? "" : reason), "Your application to " + e.info.getEnterName() + " was declined");
            return ok();
        })));
    }

    /** Invites a registered user by mobile into a department; the user is asked. */
    private BaseResult inviteToEnter(Enter e, String mobile, String name, String deptId, String position) {
        Account a = byMobile(mobile);
        if (a == null) return fail(500, "No account has the mobile number " + mobile);
        if (e.user(a.number()) != null) return fail(501, (name == null || name.isEmpty() ? mobile : name) + " is a member already");
        Pending p = pending("enter-invite", me, a.number(), e.info.getEnterId(), "");
        p.dept = deptId == null ? "" : deptId;
        p.position = position == null ? "" : position;
        DepartmentInfo d = e.dept(p.dept);
        verify(a.number(), "enter", "invite-enter", map("invitationCode", p.code, "deptId", p.dept, "deptName", d == null ? "" : d.getDeptName(),
                "enterId", e.info.getEnterId(), "enterName", e.info.getEnterName(), "userNumber", me, "nickName", nick(me),
                "applicationContent", "", "applyCode", p.code), nick(me) + " invites you to join " + e.info.getEnterName());
        return ok();
    }

    /** The request sends the mobile, the name, the organisation, the department and the position. */
    int inviteUserJoinEnter(String mobile, String name, int enterId, String deptId, String position) {
        return call(id -> handler.getEnterServiceHandler().onInviteUserJoinEnter(id, signedIn(InviteUserJoinEnterResult.class, () -> {
            Enter e = enter(enterId);
            BaseResult r = enterRefusal(e, true);
            if (r == null) r = inviteToEnter(e, mobile, name, deptId, position);
            return r.getResultCode() == 200 ? ok(InviteUserJoinEnterResult.class) : as(InviteUserJoinEnterResult.class, r);
        })));
    }

    /** The request sends the mobiles, the names, the organisation and the department. */
    int inviteUsersJoinEnter(List<?> mobiles, List<?> names, int enterId, String deptId) {
        return call(id -> handler.getEnterServiceHandler().onInviteUsersJoinEnter(id, signedIn(InviteUsersJoinEnterResult.class, () -> {
            Enter e = enter(enterId);
            BaseResult refusal = enterRefusal(e, true);
            if (refusal != null) return as(InviteUsersJoinEnterResult.class, refusal);
            ArrayList<InviteUserJoinEnterResult> list = new ArrayList<>();
            for (int i = 0; mobiles != null && i < mobiles.size(); i++) {
                String name = names != null && i < names.size() ? String.valueOf(names.get(i)) : "";
                list.add(as(InviteUserJoinEnterResult.class, inviteToEnter(e, String.valueOf(mobiles.get(i)), name, deptId, "")));
            }
            return ok(InviteUsersJoinEnterResult.class, "result", list);
        })));
    }

    int acceptEnterInvite(int enterId, int inviter, String code) {
        return call(id -> handler.getEnterServiceHandler().onAcceptEnterInvite(id, signedIn(BaseResult.class, () -> {
            Enter e = enter(enterId);
            Pending p = pendings.get(code);
            BaseResult closed = e == null ? fail(503, "The organisation does not exist") : closed(p, "enter-invite", me);
            if (closed != null) return closed;
            p.state = 1;
            if (e.user(me) == null) addToEnter(e, me, BuddyIdentity.BUDDY_IDENTITY_STAFF, p.dept, p.position);
            verify(p.from, "enter", "invite-enter-accept", map("enterId", enterId, "enterName", e.info.getEnterName()),
                    nick(me) + " joined " + e.info.getEnterName());
            return ok();
        })));
    }

    int refuseEnterInvite(int enterId, int inviter, String code, boolean forever, String reason) {
        return call(id -> handler.getEnterServiceHandler().onRefuseEnterInvite(id, signedIn(BaseResult.class, () -> {
            Enter e = enters.get(enterId);
            Pending p = pendings.get(code);
            BaseResult closed = closed(p, "enter-invite", me);
            if (closed != null) return closed;
            p.state = 2;
            String name = e == null ? "" : e.info.getEnterName();
            verify(p.from, "enter", "invite-enter-refuse", map("enterId", enterId, "enterName", name,
                    "refuseContent", reason == null ? "" : reason), nick(me) + " declined to join " + name);
            return ok();
        })));
    }

    /** A manager removes a member. */
    int leaveEnterFromEnter(int enterId, int user) {
        return call(id -> handler.getEnterServiceHandler().onLeaveEnterFromEnter(id, signedIn(BaseResult.class, () -> {
            Enter e = enter(enterId);
            BaseResult refusal = enterRefusal(e, true);
            if (refusal != null) return refusal;
            if (e.user(user) == null) return fail(500, "Not a member of the organisation");
            if (identityOf(e, user) == BuddyIdentity.BUDDY_IDENTITY_FOUNDER.getValue()) return fail(501, "The founder cannot be removed");
            removeFromEnter(e, user);
            verify(user, "enter", "dismiss-enter", map("enterId", enterId, "enterName", e.info.getEnterName(), "userNumber", user),
                    "You were removed from " + e.info.getEnterName());
            return ok();
        })));
    }

    int leaveEnterFromUser(int enterId) {
        return call(id -> handler.getEnterServiceHandler().onLeaveEnterFromUser(id, signedIn(BaseResult.class, () -> {
            Enter e = enter(enterId);
            BaseResult refusal = enterRefusal(e, false);
            if (refusal != null) return refusal;
            if (identityOf(e, me) == BuddyIdentity.BUDDY_IDENTITY_FOUNDER.getValue()) return fail(501, "The founder cannot leave; dissolve the organisation instead");
            removeFromEnter(e, me);
            for (EnterUserInfo u : e.users) {
                if (enterManager(e, u.getUserNumber())) verify(u.getUserNumber(), "enter", "leave-enter",
                        map("enterId", enterId, "enterName", e.info.getEnterName(), "userNumber", me), nick(me) + " left " + e.info.getEnterName());
            }
            return ok();
        })));
    }

    // ---- IMService ----

    int sendMessage(String msgid, int to, SessionType type, MessageType contentType, String body) {
        return call(id -> handler.getIMServiceHandler().onSendMessageResult(id, signedIn(SendMessageResult.class, () -> {
            Map<Integer, Integer> sessionOf = new LinkedHashMap<>();
            if (type == SessionType.SESSION_TYPE_GROUP) {
                Group g = group(to);
                BaseResult refusal = refusal(g, false);
                if (refusal != null) return as(SendMessageResult.class, refusal);
                if (forbidden(g, me)) return fail(SendMessageResult.class, 503, "You may not talk in this group now");
                for (int user : memberNumbers(g)) sessionOf.put(user, to);
            } else {
                if (acc(to) == null) return fail(SendMessageResult.class, 500, "No such user");
                sessionOf.put(me, to);
                sessionOf.put(to, me);
            }
            MessageItem msg = message(msgid, me, contentType, body);
            String conversation = conversation(me, to, type);
            if (contentType == MessageType.MSGTYPE_RECALL_MSG) {
                // A recall takes the sender's own message of that msgid out of the conversation.
                List<MessageItem> kept = conversations.getOrDefault(conversation, new ArrayList<>());
                if (!kept.removeIf(m -> m.getMsgid().equals(msgid) && m.getSenderId() == me)) {
                    return fail(SendMessageResult.class, 500, "No such message of yours");
                }
            }
            if (contentType == MessageType.MSGTYPE_OFFLINE_FILE || contentType == MessageType.MSGTYPE_GROUP_FILE) {
                recordFile(conversation, msg);
            }
            post(conversation, msg, sessionOf, type);
            return ok(SendMessageResult.class, "timestamp", msg.getTimestamp());
        })));
    }

    /**
     * A message that another account sends from its own device, as sendMessage does for the one
     * signed in here: it is stored and given to each participant; returns its timestamp. A
     * recall names the message it takes back by its msgid.
     */
    public long sendFrom(String msgid, int sender, int to, SessionType type, MessageType contentType, String body) {
        return onWorker(() -> {
            Map<Integer, Integer> sessionOf = new LinkedHashMap<>();
            if (type == SessionType.SESSION_TYPE_GROUP) {
                for (int user : memberNumbers(group(to))) sessionOf.put(user, to);
            } else {
                sessionOf.put(sender, to);
                sessionOf.put(to, sender);
            }
            MessageItem msg = message(msgid, sender, contentType, body);
            if (contentType == MessageType.MSGTYPE_OFFLINE_FILE || contentType == MessageType.MSGTYPE_GROUP_FILE) {
                recordFile(conversation(sender, to, type), msg);
            }
            post(conversation(sender, to, type), msg, sessionOf, type);
            return msg.getTimestamp();
        });
    }

    /** The messages of a session as the server keeps them for a user, oldest first: what that user's devices get. */
    public List<MessageItem> messagesOf(int user, int sessionId, SessionType type) {
        return onWorker(() -> {
            List<MessageItem> list = new ArrayList<>();
            for (MessageItem m : conversations.getOrDefault(conversation(user, sessionId, type), new ArrayList<>())) {
                list.add(view(m, sessionId, type, true));
            }
            return list;
        });
    }

    /** An offline file sent in a message (file_name, down_url, file_size in its JSON body) is kept on record. */
    private void recordFile(String conversation, MessageItem msg) {
        try {
            Map<String, Object> body = gson.fromJson(msg.getContent(), new TypeToken<Map<String, Object>>() { }.getType());
            Object size = body.get("file_size");
            FileRecord r = new FileRecord();
            r.conversation = conversation;
            r.sender = msg.getSenderId();
            r.file = make(OfflineFile.class, "fileName", String.valueOf(body.get("file_name")), "filePath", String.valueOf(body.get("down_url")),
                    "fileSize", size instanceof Number ? ((Number) size).longValue() : 0L, "sendTime", msg.getTimestamp() / 1000);
            files.add(r);
        } catch (RuntimeException e) {
            System.out.println("[imsdk stand-in] offline file message without a file: " + msg.getContent());
        }
    }

    int getSessionList(long since) {
        return call(id -> handler.getIMServiceHandler().onGetSessionListResult(id, signedIn(GetSessionListResult.class, () -> {
            ArrayList<RecentSessionInfo> sessions = new ArrayList<>();
            ArrayList<FixStickInfo> sticks = new ArrayList<>();
            long stickTime = 0;
            for (Recent r : recents.getOrDefault(me, new HashMap<>()).values()) {
                if (r.changed > since) {
                    sessions.add(make(RecentSessionInfo.class, "sessionId", r.sessionId, "sessionType", r.type, "timestamp", r.timestamp,
                            "badge", r.badge, "syncType", r.removed ? RecentSessionSyncType.SessionSync_Remove : RecentSessionSyncType.SessionSync_AddOrUpdate));
                }
                if (r.stick) sticks.add(make(FixStickInfo.class, "sessionId", r.sessionId, "sessionType", r.type, "timestamp", r.stickTime));
                stickTime = Math.max(stickTime, r.stickTime);
            }
            return ok(GetSessionListResult.class, "sessionList", sessions, "updateTimestamp", now(), "fixStickUpdateTime", stickTime, "fixStickList", sticks);
        })));
    }

    private List<MessageItem> stored(int sessionId, SessionType type) {
        return conversations.getOrDefault(conversation(me, sessionId, type), new ArrayList<>());
    }

    /** Messages of a session from the newest at or before begin down to, not including, end (0 for no bound). */
    int getSyncMessage(int sessionId, SessionType type, long begin, long end, byte count) {
        return call(id -> handler.getIMServiceHandler().onGetSyncMessageResult(id, signedIn(GetSyncMsgResult.class, () -> {
            ArrayList<MessageItem> page = new ArrayList<>();
            boolean more = false;
            List<MessageItem> all = stored(sessionId, type);
            for (int i = all.size() - 1; i >= 0; i--) {
                long t = all.get(i).getTimestamp();
                if ((begin > 0 && t > begin) || t <= end) continue;
                if (page.size() >= (count > 0 ? count : 50)) {
                    more = true;
                    break;
                }
                page.add(view(all.get(i), sessionId, type, true));
            }
            return ok(GetSyncMsgResult.class, "messages", page, "hasMore", more);
        })));
    }

    /**
     * History: older than the timestamp (front) or newer; a timestamp of 0 starts at the newest. A
     * page comes newest first, as the sync does (RoamingMessageQueryHelper turns it round).
     */
    int getRoamingMsg(int sessionId, SessionType type, long timestamp, boolean front, byte count) {
        return call(id -> handler.getIMServiceHandler().onGetRoamingMsgResult(id, signedIn(GetRoamingMsgResult.class, () -> {
            ArrayList<MessageItem> page = new ArrayList<>();
            List<MessageItem> all = stored(sessionId, type);
            int limit = count > 0 ? count : 20;
            if (front || timestamp <= 0) {
                for (int i = all.size() - 1; i >= 0 && page.size() < limit; i--) {
                    if (timestamp <= 0 || all.get(i).getTimestamp() < timestamp) page.add(view(all.get(i), sessionId, type, true));
                }
            } else {
                for (int i = 0; i < all.size() && page.size() < limit; i++) {
                    if (all.get(i).getTimestamp() > timestamp) page.add(0, view(all.get(i), sessionId, type, true));
                }
            }
            return ok(GetRoamingMsgResult.class, "messages", page);
        })));
    }

    /** The messages around one message: count before it, the message, count after it. */
    int getRoamingContext(int sessionId, SessionType type, String msgid, int count) {
        return call(id -> handler.getIMServiceHandler().onGetRoamingContextResult(id, signedIn(GetRoamingContextResult.class, () -> {
            List<MessageItem> all = stored(sessionId, type);
            int at = -1;
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getMsgid().equals(msgid)) at = i;
            }
            if (at < 0) return fail(GetRoamingContextResult.class, 500, "No such message");
            int n = Math.max(count, 1);
            int from = Math.max(0, at - n);
            int to = Math.min(all.size(), at + n + 1);
            ArrayList<MessageItem> page = new ArrayList<>();
            for (int i = from; i < to; i++) page.add(view(all.get(i), sessionId, type, true));
            return ok(GetRoamingContextResult.class, "messages", page, "hasMore", from > 0 || to < all.size());
        })));
    }

    int searchRoamingMsg(int sessionId, SessionType type, String keyword, long begin, long end, byte count) {
        return call(id -> handler.getIMServiceHandler().onSearchRoamingMsgResult(id, signedIn(SearchRoamingMsgResult.class, () -> {
            ArrayList<MessageItem> found = new ArrayList<>();
            boolean more = false;
            List<MessageItem> all = stored(sessionId, type);
            for (int i = all.size() - 1; i >= 0; i--) {
                MessageItem m = all.get(i);
                if (m.getTimestamp() < begin || (end > 0 && m.getTimestamp() > end) || keyword == null || !m.getContent().contains(keyword)) continue;
                if (found.size() >= (count > 0 ? count : 20)) {
                    more = true;
                    break;
                }
                found.add(view(m, sessionId, type, true));
            }
            return ok(SearchRoamingMsgResult.class, "messages", found, "hasMore", more);
        })));
    }

    int recentSessionMaintain(int sessionId, RecentSessionType type, RecentSessionOption option) {
        return call(id -> handler.getIMServiceHandler().onRecentSessionMaintainResult(id, signedIn(BaseResult.class, () -> {
            Recent r = recent(me, sessionId, type);
            long t = now();
            if (option == RecentSessionOption.FIX_STICK || option == RecentSessionOption.UNDO_FIX_STICK) {
                r.stick = option == RecentSessionOption.FIX_STICK;
                r.stickTime = t;
            } else if (option == RecentSessionOption.CLEAR_BADGE) {
                r.badge = 0;
            } else if (option == RecentSessionOption.REMOVE_CONTACT) {
                r.removed = true;
                r.badge = 0;
                r.changed = t;
            }
            return ok();
        })));
    }

    int sessionClearAllBadge() {
        return call(id -> handler.getIMServiceHandler().onSessionClearAllBadge(id, signedIn(BaseResult.class, () -> {
            for (Recent r : recents.getOrDefault(me, new HashMap<>()).values()) r.badge = 0;
            return ok();
        })));
    }

    /** Signs out a device of this account: this one gets a kickout, another one goes offline. */
    int kickoutDevice(DeviceType device) {
        return call(id -> {
            BaseResult r = signedIn(BaseResult.class, () -> device == DeviceType.CLIENT_TYPE_ANDRIOD || mine().otherDevices.remove(device)
                    ? ok() : fail(501, "That device is not signed in"));
            handler.getIMServiceHandler().onKickoutResult(id, r);
            if (r.getResultCode() != 200) return;
            if (device == DeviceType.CLIENT_TYPE_ANDRIOD) {
                me = 0;
                notifier().onKickout(make(KickoutResult.class, "code", KickoutCode.SystemKickout, "remark", "This device was signed out"));
            } else {
                notifier().onDeviceStatusUpdate(make(DeviceStatusUpdateResult.class, "deviceType", device, "status", IMStatus.IMSTATUS_OFFLINE));
            }
        });
    }

    /**
     * The user's presence (online, busy, away...): contacts hear of it on their own devices, and
     * none of them is signed in here while this user is, so the server takes it and answers.
     */
    int changeStatus(IMStatus status) {
        return call(id -> handler.getIMServiceHandler().onChangeStatusResult(id, signedIn(BaseResult.class, ImServer::ok)));
    }

    /** Drops this device's long connection: it is signed out until it signs in again. No answer comes but the network status. */
    int disconnectLong() {
        return call(id -> {
            me = 0;
            notifier().onNetworkStatusUpdate(NetworkStatus.DISCONNECT);
        });
    }

    /** Offline files of one session, newest first, older than endTime when one is given. */
    int getFileRecord(SessionType type, int sessionId, int count, long beginTime, long endTime, boolean includeTime) {
        return call(id -> handler.getIMServiceHandler().onGetFileRecordResult(id, signedIn(GetOfflineFileRecordResult.class,
                () -> fileRecords(Collections.singleton(conversation(me, sessionId, type)), 0, count, beginTime, endTime, includeTime))));
    }

    /** Offline files of all sessions of a type: all, sent or received by this user. */
    int getFileRecordTotal(SessionType type, FileListType which, int count, long beginTime, long endTime, boolean includeTime) {
        return call(id -> handler.getIMServiceHandler().onGetFileRecordResult(id, signedIn(GetOfflineFileRecordResult.class, () -> {
            Set<String> mine = new HashSet<>();
            for (Recent r : recents.getOrDefault(me, new HashMap<>()).values()) {
                SessionType t = r.type == RecentSessionType.GROUP ? SessionType.SESSION_TYPE_GROUP : SessionType.SESSION_TYPE_USER;
                if (t == type) mine.add(conversation(me, r.sessionId, t));
            }
            int sender = which == FileListType.TOTAL_SEND ? me : which == FileListType.TOTAL_RECEIVE ? -me : 0;
            return fileRecords(mine, sender, count, beginTime, endTime, includeTime);
        })));
    }

    private GetOfflineFileRecordResult fileRecords(Collection<String> in, int sender, int count, long beginTime, long endTime, boolean includeTime) {
        ArrayList<OfflineFile> page = new ArrayList<>();
        boolean more = false;
        for (int i = files.size() - 1; i >= 0; i--) {
            FileRecord r = files.get(i);
            long t = r.file.getSendTime();
            if (!in.contains(r.conversation) || (sender > 0 && r.sender != sender) || (sender < 0 && r.sender == -sender)) continue;
            if (t < beginTime || (endTime > 0 && (includeTime ? t > endTime : t >= endTime))) continue;
            if (page.size() >= (count > 0 ? count : 20)) {
                more = true;
                break;
            }
            page.add(copy(r.file));
        }
        return ok(GetOfflineFileRecordResult.class, "files", page, "hasMore", more);
    }

    /** Push registration of this device: which push channel, and how it wants to be told. */
    int subscribePush(String channel, String alias, String packageName, boolean detail, int muteBegin, int muteEnd, boolean muteWhenPcOnline, boolean repeat) {
        return call(id -> handler.getIMServiceHandler().onSubscribePushNotifyResult(id, signedIn(BaseResult.class, () -> {
            mine().push.put(channel, alias + "|" + packageName + "|" + detail + "|" + muteBegin + "-" + muteEnd + "|" + muteWhenPcOnline + "|" + repeat);
            return ok();
        })));
    }

    /** A user's push registration on a channel ("huawei", "xiaomi", "other") as subscribePush keeps it, or null. */
    public String pushOf(int user, String channel) {
        return onWorker(() -> acc(user) == null ? null : acc(user).push.get(channel));
    }

    int unSubscribePush(String channel) {
        return call(id -> handler.getIMServiceHandler().onSubscribePushNotifyResult(id, signedIn(BaseResult.class, () -> {
            mine().push.remove(channel);
            return ok();
        })));
    }

    // ---- ConfigService ----

    int getConfigsNoLogin(int version) {
        return call(id -> handler.getConfigServiceHandler().onGetConfigsNoLogin(id,
                ok(ConfigsResult.class, "configs", new ArrayList<>(seed.noLoginConfigs), "version", seed.configVersion)));
    }

    int getConfigs(int version) {
        return call(id -> handler.getConfigServiceHandler().onGetConfigs(id, signedIn(ConfigsResult.class,
                () -> ok(ConfigsResult.class, "configs", new ArrayList<>(seed.configs), "version", seed.configVersion))));
    }

    int getConfig(String urlType, int version) {
        return call(id -> handler.getConfigServiceHandler().onGetConfig(id, signedIn(ConfigResult.class, () -> {
            for (ConfigInfo c : seed.configs) {
                if (c.getUrlType().equals(urlType)) return ok(ConfigResult.class, "config", copy(c), "version", seed.configVersion);
            }
            return fail(ConfigResult.class, 500, "No such setting");
        })));
    }

    int getEnterConfigs(List<?> enterIds) {
        return call(id -> handler.getConfigServiceHandler().onGetEnterConfigs(id, signedIn(EnterConfigsResult.class, () -> {
            ArrayList<EnterConfigInfo> list = new ArrayList<>();
            for (int enterId : ints(enterIds)) {
                Enter e = enter(enterId);
                if (e != null) list.addAll(e.configs);
            }
            return ok(EnterConfigsResult.class, "configs", list);
        })));
    }

    /** The version on offer in the seed data, else the one the client reports running (nothing newer). */
    int getLatestVersion(String app) {
        return call(id -> {
            String running = settings == null || settings.appVersion == null ? "" : settings.appVersion;
            VersionInfo offered = seed.latestVersion != null ? copy(seed.latestVersion) : make(VersionInfo.class,
                    "latestVersion", running, "minimumVersion", running, "updateMode", 0, "updateContent", "");
            offered.setSid(settings == null ? "" : settings.sid);
            offered.setDeviceType(DeviceType.CLIENT_TYPE_ANDRIOD);
            handler.getConfigServiceHandler().onGetLatestVersion(id, ok(VersionResult.class, "result", offered));
        });
    }

    int getIndustrys() {
        return call(id -> handler.getConfigServiceHandler().onGetIndustrys(id, ok(IndustrysResult.class, "industrys", new ArrayList<>(seed.industries))));
    }

    /** The departments an organisation of an industry usually has. */
    int getIndustryDepts(int industryId) {
        return call(id -> handler.getConfigServiceHandler().onGetIndustryDepts(id, first(seed.industries, i -> i.getId() == industryId) == null
                ? fail(IndustryDeptsResult.class, 500, "No such industry")
                : ok(IndustryDeptsResult.class, "industryDepts", new ArrayList<>(seed.industryDepts.getOrDefault(industryId, new ArrayList<>())))));
    }

    /** The positions in an organisation of an industry. */
    int getIndustryDutys(int industryId) {
        return call(id -> handler.getConfigServiceHandler().onGetIndustryDutys(id, first(seed.industries, i -> i.getId() == industryId) == null
                ? fail(IndustryDutysResult.class, 500, "No such industry")
                : ok(IndustryDutysResult.class, "industryDutys", new ArrayList<>(seed.industryDutys.getOrDefault(industryId, new ArrayList<>())))));
    }

    // ---- BizNotifyService ----

    int getNotifications() {
        return call(id -> handler.getBizNotifyServiceHandler().onGetNotifications(id, ok(NotificationsResult.class,
                "bizGroups", new ArrayList<>(seed.bizGroups), "bizTypes", new ArrayList<>(seed.bizTypes),
                "eventTemplates", new ArrayList<>(seed.eventTemplates), "bizTemplates", new ArrayList<>(seed.bizTemplates))));
    }

    int getBizGroups() {
        return call(id -> handler.getBizNotifyServiceHandler().onGetBizGroups(id, ok(BizGroupsResult.class, "bizGroups", new ArrayList<>(seed.bizGroups))));
    }

    int getBizGroup(String code) {
        return call(id -> {
            BizGroup g = first(seed.bizGroups, x -> x.getGroupCode().equals(code));
            handler.getBizNotifyServiceHandler().onGetBizGroup(id, g == null ? fail(BizGroupResult.class, 500, "No such business group")
                    : ok(BizGroupResult.class, "bizGroup", g));
        });
    }

    int getBizTypes() {
        return call(id -> handler.getBizNotifyServiceHandler().onGetBizTypes(id, ok(BizTypesResult.class, "bizTypes", new ArrayList<>(seed.bizTypes))));
    }

    int getBizTypesByGroup(String groupCode) {
        return call(id -> handler.getBizNotifyServiceHandler().onGetBizTypesByGroup(id,
                ok(BizTypesResult.class, "bizTypes", all(seed.bizTypes, t -> t.getBizGroupCode().equals(groupCode)))));
    }

    int getBizType(String code) {
        return call(id -> {
            BizType t = first(seed.bizTypes, x -> x.getTypeCode().equals(code));
            handler.getBizNotifyServiceHandler().onGetBizType(id, t == null ? fail(BizTypeResult.class, 500, "No such business type")
                    : ok(BizTypeResult.class, "bizType", t));
        });
    }

    int getBizTemplates(String typeCode) {
        return call(id -> handler.getBizNotifyServiceHandler().onGetBizTemplates(id,
                ok(BizTemplatesResult.class, "bizTemplates", all(seed.bizTemplates, t -> t.getBizTypeCode().equals(typeCode)))));
    }

    int getBizTemplate(String code) {
        return call(id -> {
            BizTemplate t = first(seed.bizTemplates, x -> x.getTemplateCode().equals(code));
            handler.getBizNotifyServiceHandler().onGetBizTemplate(id, t == null ? fail(BizTemplateResult.class, 500, "No such template")
                    : ok(BizTemplateResult.class, "bizTemplate", t));
        });
    }

    int getEventTemplates(String typeCode) {
        return call(id -> handler.getBizNotifyServiceHandler().onGetEventTemplates(id,
                ok(EventTemplatesResult.class, "eventTemplates", all(seed.eventTemplates, t -> t.getBizTypeCode().equals(typeCode)))));
    }

    int getEventTemplate(String code) {
        return call(id -> {
            EventTemplate t = first(seed.eventTemplates, x -> x.getEventCode().equals(code));
            handler.getBizNotifyServiceHandler().onGetEventTemplate(id, t == null ? fail(EventTemplateResult.class, 500, "No such template")
                    : ok(EventTemplateResult.class, "eventTemplate", t));
        });
    }

    private static <T> T first(List<T> list, Predicate<T> test) {
        for (T t : list) {
            if (test.test(t)) return t;
        }
        return null;
    }

    private static <T> ArrayList<T> all(List<T> list, Predicate<T> test) {
        ArrayList<T> found = new ArrayList<>();
        for (T t : list) {
            if (test.test(t)) found.add(t);
        }
        return found;
    }
}
