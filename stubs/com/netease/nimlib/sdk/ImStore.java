// Stand-in for the IM SDK (in memory, in this process): written from the app's calls.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamBeInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;

/**
 * The IM state of this process (accounts, user infos, friends, teams, messages, notifications,
 * uploads) and the services acting on it as the logged-in account. Internal to the stand-in: the
 * app reaches it through NIMClient.getService and MessageBuilder.
 */
public final class ImStore implements AuthService, UserService, FriendService, TeamService, MsgService,
        MsgServiceObserve, NosService {
    private static final int NOT_LOGGED_IN = 408;
    private static final int BAD_ARGUMENT = 414;
    private static final int NO_PERMISSION = 802;
    private static final int NO_TEAM = 803;
    private static final int NOT_MEMBER = 804;
    private static final int ALREADY_MEMBER = 809;
    private static final int INVITATION_SENT = 810;

    private static final ImStore INSTANCE = new ImStore();

    /** The logged-in account, null when none. */
    String current;
    boolean notificationOn = true;
    StatusBarNotificationConfig statusBarConfig;
    private final Map<String, ImUser> users = new HashMap<>();
    private final Map<String, Set<String>> friends = new HashMap<>();
    /** account -> the accounts it blacklisted */
    private final Map<String, Set<String>> blackLists = new HashMap<>();
    /** account -> the accounts that asked to become its friends */
    private final Map<String, Set<String>> friendRequests = new HashMap<>();
    private final Map<String, ImTeam> teams = new LinkedHashMap<>();
    private int lastTeamId = 100000;
    private final List<ImMessage> messages = new ArrayList<>();
    private long lastSeq;
    /** account -> the last message seq it cleared */
    private final Map<String, Long> clearedUpTo = new HashMap<>();
    private MsgAttachmentParser parser;
    private final List<Observer<CustomNotification>> notificationObservers = new ArrayList<>();
    private final List<Observer<List<IMMessage>>> messageObservers = new ArrayList<>();
    private static BiConsumer<String, Map<UserInfoFieldEnum, Object>> userInfoListener;
    /** account -> notifications waiting for its next login */
    private final Map<String, List<CustomNotification>> offline = new HashMap<>();

    private ImStore() {
    }

    static ImStore get() {
        return INSTANCE;
    }

    /** For MessageBuilder: a message from the logged-in account, not sent yet. */
    public static IMMessage newMessage(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType,
                                       String content, MsgAttachment attachment) {
        ImMessage m = new ImMessage();
        m.uuid = UUID.randomUUID().toString();
        m.sessionType = sessionType;
        m.from = INSTANCE.current;
        m.to = sessionId;
        m.msgType = msgType;
        m.content = content;
        m.attachment = attachment;
        m.time = System.currentTimeMillis();
        return m;
    }

    // ---- auth

    @Override
    public synchronized AbortableFuture<LoginInfo> login(LoginInfo info) {
        // Any non-empty account and token log in, and an unknown account is created on the spot,
        // while the real SDK has the server check the token.
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return ImFuture.fail(302);
        }
        current = info.getAccount();
        if (!users.containsKey(current)) {
            users.put(current, new ImUser(current));
        }
        List<CustomNotification> waiting = offline.remove(current);
        if (waiting != null) {
            for (CustomNotification n : waiting) {
                deliver(n);
            }
        }
        return ImFuture.ok(info);
    }

    @Override
    public synchronized void logout() {
        current = null;
    }

    @Override
    public synchronized int getKickedClientType() {
        // no other client signs in to this process, so none pushes the account out
        return 0;
    }

    // ---- user infos

    @Override
    public synchronized NimUserInfo getUserInfo(String account) {
        ImUser u = users.get(account);
        return u == null ? null : u.copy();
    }

    @Override
    public synchronized AbortableFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        if (current == null) {
            return ImFuture.fail(NOT_LOGGED_IN);
        }
        ImUser u = users.get(current);
        for (Map.Entry<UserInfoFieldEnum, Object> e : fields.entrySet()) {
            Object v = e.getValue();
            String s = v == null ? null : v.toString();
            // Only these five fields are kept and any other field, such as birthday, email or
            // mobile, is dropped here, while the real SDK saves those too.
            switch (e.getKey()) {
                case NAME: u.name = s; break;
                case AVATAR: u.avatar = s; break;
                case SIGNATURE: u.signature = s; break;
                case EXTEND: u.extension = s; break;
                case GENDER:
                    for (GenderEnum g : GenderEnum.values()) {
                        if (g == v || (v instanceof Number && g.getValue() == ((Number) v).intValue())) {
                            u.gender = g;
                        }
                    }
                    break;
            }
        }
        if (userInfoListener != null) {
            userInfoListener.accept(current, fields);
        }
        return ImFuture.ok(null);
    }

    /**
     * For the backend stand-in: told of each account's saved fields, as the IM server tells the app's
     * server, which keeps its user record (friend search, circle, red packets) in step.
     */
    public static void setUserInfoListener(BiConsumer<String, Map<UserInfoFieldEnum, Object>> listener) {
        userInfoListener = listener;
    }

    /** For the backend stand-in (the IM server's API): sets the account's name or avatar. */
    public static void serverUpdateUserInfo(String account, UserInfoFieldEnum field, String value) {
        synchronized (INSTANCE) {
            ImUser u = INSTANCE.users.computeIfAbsent(account, ImUser::new);
            if (field == UserInfoFieldEnum.NAME) {
                u.name = value;
            } else {
                u.avatar = value;
            }
        }
    }

    // ---- friends

    @Override
    public synchronized boolean isMyFriend(String account) {
        return current != null && set(friends, current).contains(account);
    }

    @Override
    public synchronized List<String> getFriendAccounts() {
        return current == null ? new ArrayList<String>() : new ArrayList<>(set(friends, current));
    }

    @Override
    public synchronized List<String> getBlackList() {
        return current == null ? new ArrayList<>() : new ArrayList<>(set(blackLists, current));
    }

    @Override
    public synchronized AbortableFuture<Void> addFriend(AddFriendData data) {
        if (current == null) {
            return ImFuture.fail(NOT_LOGGED_IN);
        }
        String other = data.getAccount();
        if (TextUtils.isEmpty(other) || other.equals(current)) {
            return ImFuture.fail(BAD_ARGUMENT);
        }
        // Without DIRECT_ADD the request is only recorded in friendRequests; the other account
        // gets no system message, as it would with the real SDK.
        if (data.getVerifyType() == VerifyType.DIRECT_ADD) {
            set(friends, current).add(other);
            set(friends, other).add(current);
        } else {
            set(friendRequests, other).add(current);
        }
        return ImFuture.ok(null);
    }

    private static Set<String> set(Map<String, Set<String>> map, String key) {
        Set<String> s = map.get(key);
        if (s == null) {
            s = new HashSet<>();
            map.put(key, s);
        }
        return s;
    }

    // ---- teams

    @Override
    public synchronized AbortableFuture<Team> createTeam(Map<TeamFieldEnum, Serializable> fields, List<String> members) {
        if (current == null) {
            return ImFuture.fail(NOT_LOGGED_IN);
        }
        while (teams.containsKey(String.valueOf(++lastTeamId))) {
        }
        ImTeam t = new ImTeam(String.valueOf(lastTeamId));
        if (fields != null) {
            for (Map.Entry<TeamFieldEnum, Serializable> e : fields.entrySet()) {
                set(t, e.getKey(), e.getValue());
            }
        }
        t.members.put(current, new ImMember(current, TeamMemberType.Owner));
        if (members != null) {
            for (String a : members) {
                if (!TextUtils.isEmpty(a) && !t.members.containsKey(a)) {
                    t.members.put(a, new ImMember(a, TeamMemberType.Normal));
                }
            }
        }
        teams.put(t.id, t);
        return ImFuture.ok(t.copyFor(current));
    }

    private static void set(ImTeam t, TeamFieldEnum field, Serializable value) {
        // Only these five fields are kept; any other field, such as the announcement or the
        // introduction, is ignored here, while the real SDK stores it.
        switch (field) {
            case Name: t.name = (String) value; break;
            case Icon: t.icon = (String) value; break;
            case Extension: t.extension = (String) value; break;
            case InviteMode: t.inviteMode = (TeamInviteModeEnum) value; break;
            case BeInviteMode: t.beInviteMode = (TeamBeInviteModeEnum) value; break;
        }
    }

    @Override
    public synchronized Team getTeam(String teamId) {
        ImTeam t = teams.get(teamId);
        return t == null ? null : t.copyFor(current);
    }

    /**
     * For the backend stand-in (the app's server sees the IM server's teams): the teams whose id is
     * text or whose name contains it, as the logged-in account sees them.
     */
    public static List<Team> findTeams(String text) {
        synchronized (INSTANCE) {
            List<Team> found = new ArrayList<>();
            for (ImTeam t : INSTANCE.teams.values()) {
                if (t.id.equals(text) || (t.name != null && !TextUtils.isEmpty(text) && t.name.contains(text))) {
                    found.add(t.copyFor(INSTANCE.current));
                }
            }
            return found;
        }
    }

    @Override
    public synchronized TeamMember getTeamMember(String teamId, String account) {
        ImTeam t = teams.get(teamId);
        ImMember m = t == null ? null : t.members.get(account);
        return m == null ? null : m.copy();
    }

    @Override
    public synchronized AbortableFuture<Team> searchTeam(String teamId) {
        ImTeam t = teams.get(teamId);
        return t == null ? ImFuture.<Team>fail(NO_TEAM) : ImFuture.<Team>ok(t.copyFor(current));
    }

    @Override
    public synchronized AbortableFuture<List<TeamMember>> queryMemberList(String teamId) {
        ImTeam t = teams.get(teamId);
        return t == null ? ImFuture.<List<TeamMember>>fail(NO_TEAM) : ImFuture.ok(members(t, null));
    }

    @Override
    public synchronized List<TeamMember> queryMutedTeamMembers(String teamId) {
        ImTeam t = teams.get(teamId);
        return t == null ? new ArrayList<TeamMember>() : members(t, Boolean.TRUE);
    }

    private static List<TeamMember> members(ImTeam t, Boolean muted) {
        List<TeamMember> list = new ArrayList<>();
        for (ImMember m : t.members.values()) {
            if (muted == null || m.mute == muted) {
                list.add(m.copy());
            }
        }
        return list;
    }

    /** 200 when the logged-in account is in the team (as owner or manager if asked), else the failure code. */
    private int check(String teamId, boolean managerOnly, boolean ownerOnly) {
        if (current == null) {
            return NOT_LOGGED_IN;
        }
        ImTeam t = teams.get(teamId);
        if (t == null) {
            return NO_TEAM;
        }
        ImMember me = t.members.get(current);
        if (me == null) {
            return NOT_MEMBER;
        }
        if ((managerOnly && me.type == TeamMemberType.Normal) || (ownerOnly && me.type != TeamMemberType.Owner)) {
            return NO_PERMISSION;
        }
        return ImFuture.OK;
    }

    @Override
    public synchronized AbortableFuture<List<String>> addMembers(String teamId, List<String> accounts) {
        ImTeam t = teams.get(teamId);
        int code = check(teamId, t != null && t.inviteMode != TeamInviteModeEnum.All, false);
        if (code == ImFuture.OK && (accounts == null || accounts.isEmpty())) {
            code = BAD_ARGUMENT;
        }
        if (code != ImFuture.OK) {
            return ImFuture.fail(code);
        }
        for (String a : accounts) {
            if (t.beInviteMode == TeamBeInviteModeEnum.NeedAuth) {
                t.invited.add(a);
            } else if (!t.members.containsKey(a)) {
                t.members.put(a, new ImMember(a, TeamMemberType.Normal));
            }
        }
        if (t.beInviteMode == TeamBeInviteModeEnum.NeedAuth) {
            return ImFuture.fail(INVITATION_SENT);
        }
        return ImFuture.ok(new ArrayList<String>());
    }

    @Override
    public synchronized AbortableFuture<Team> applyJoinTeam(String teamId, String postscript) {
        // Joining happens at once and the postscript is ignored; the real SDK follows the team's
        // join verification setting, which this stub does not keep.
        ImTeam t = teams.get(teamId);
        if (current == null || t == null) {
            return ImFuture.fail(current == null ? NOT_LOGGED_IN : NO_TEAM);
        }
        if (t.members.containsKey(current)) {
            return ImFuture.fail(ALREADY_MEMBER);
        }
        t.members.put(current, new ImMember(current, TeamMemberType.Normal));
        return ImFuture.ok(t.copyFor(current));
    }

    @Override
    public synchronized AbortableFuture<List<TeamMember>> addManagers(String teamId, List<String> accounts) {
        return setRole(teamId, accounts, TeamMemberType.Manager);
    }

    @Override
    public synchronized AbortableFuture<List<TeamMember>> removeManagers(String teamId, List<String> accounts) {
        return setRole(teamId, accounts, TeamMemberType.Normal);
    }

    private AbortableFuture<List<TeamMember>> setRole(String teamId, List<String> accounts, TeamMemberType type) {
        int code = check(teamId, false, true);
        if (code != ImFuture.OK) {
            return ImFuture.fail(code);
        }
        ImTeam t = teams.get(teamId);
        List<ImMember> targets = new ArrayList<>();
        for (String a : accounts) {
            ImMember m = t.members.get(a);
            if (m == null || m.type == TeamMemberType.Owner) {
                return ImFuture.fail(m == null ? NOT_MEMBER : NO_PERMISSION);
            }
            targets.add(m);
        }
        List<TeamMember> changed = new ArrayList<>();
        for (ImMember m : targets) {
            m.type = type;
            changed.add(m.copy());
        }
        return ImFuture.ok(changed);
    }

    @Override
    public synchronized AbortableFuture<List<TeamMember>> transferTeam(String teamId, String account, boolean quit) {
        int code = check(teamId, false, true);
        ImTeam t = teams.get(teamId);
        if (code == ImFuture.OK && (account == null || account.equals(current) || !t.members.containsKey(account))) {
            code = NOT_MEMBER;
        }
        if (code != ImFuture.OK) {
            return ImFuture.fail(code);
        }
        ImMember target = t.members.get(account);
        target.type = TeamMemberType.Owner;
        List<TeamMember> changed = new ArrayList<>();
        changed.add(target.copy());
        if (quit) {
            t.members.remove(current);
        } else {
            ImMember me = t.members.get(current);
            me.type = TeamMemberType.Normal;
            changed.add(me.copy());
        }
        return ImFuture.ok(changed);
    }

    @Override
    public synchronized AbortableFuture<Void> muteTeamMember(String teamId, String account, boolean mute) {
        int code = check(teamId, true, false);
        if (code != ImFuture.OK) {
            return ImFuture.fail(code);
        }
        ImTeam t = teams.get(teamId);
        ImMember target = t.members.get(account);
        if (target == null) {
            return ImFuture.fail(NOT_MEMBER);
        }
        // Nobody mutes the owner; a manager mutes only normal members.
        if (target.type == TeamMemberType.Owner
                || (t.members.get(current).type == TeamMemberType.Manager && target.type == TeamMemberType.Manager)) {
            return ImFuture.fail(NO_PERMISSION);
        }
        target.mute = mute;
        return ImFuture.ok(null);
    }

    @Override
    public synchronized AbortableFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value) {
        int code = check(teamId, true, false);
        if (code != ImFuture.OK) {
            return ImFuture.fail(code);
        }
        set(teams.get(teamId), field, value);
        return ImFuture.ok(null);
    }

    // ---- messages

    @Override
    public synchronized AbortableFuture<Void> sendMessage(IMMessage message, boolean resend) {
        ImMessage m = (ImMessage) message;
        int code = ImFuture.OK;
        if (current == null) {
            code = NOT_LOGGED_IN;
        } else if (m.sessionType == SessionTypeEnum.Team) {
            ImTeam t = teams.get(m.to);
            ImMember me = t == null ? null : t.members.get(current);
            code = t == null ? NO_TEAM : me == null ? NOT_MEMBER : me.mute ? NO_PERMISSION : ImFuture.OK;
        }
        if (code != ImFuture.OK) {
            m.status = MsgStatusEnum.fail;
            return ImFuture.fail(code);
        }
        m.from = current;
        if (m.attachment instanceof FileAttachment) {
            FileAttachment f = (FileAttachment) m.attachment;
            if (f.getUrl() == null && new File(f.getPath()).isFile()) {
                try {
                    f.setUrl(store(new File(f.getPath())));
                } catch (IOException e) {
                    m.status = MsgStatusEnum.fail;
                    return ImFuture.error(e);
                }
            }
        }
        m.status = MsgStatusEnum.success;
        m.time = System.currentTimeMillis();
        ImMessage stored = find(m.uuid);
        if (stored == null) {
            stored = new ImMessage();
            messages.add(stored);
        }
        stored.uuid = m.uuid;
        stored.sessionType = m.sessionType;
        stored.from = m.from;
        stored.to = m.to;
        stored.msgType = m.msgType;
        stored.content = m.content;
        stored.attachment = m.attachment;
        stored.attachmentJson = m.msgType == MsgTypeEnum.custom && m.attachment != null ? m.attachment.toJson(false) : null;
        stored.status = m.status;
        stored.time = m.time;
        stored.seq = ++lastSeq;
        stored.remoteExtension = ImMessage.copy(m.remoteExtension);
        stored.localExtensions.put(current, ImMessage.copy(m.localExtension));
        return ImFuture.ok(null);
    }

    private ImMessage find(String uuid) {
        for (ImMessage m : messages) {
            if (m.uuid.equals(uuid)) {
                return m;
            }
        }
        return null;
    }

    @Override
    public synchronized void updateIMMessage(IMMessage message) {
        // The remote extension is changed on the one stored message that every account reads,
        // while the real SDK changes only the local database of this client.
        ImMessage stored = find(message.getUuid());
        if (stored != null && current != null) {
            stored.localExtensions.put(current, ImMessage.copy(message.getLocalExtension()));
            stored.remoteExtension = ImMessage.copy(message.getRemoteExtension());
        }
    }

    @Override
    public synchronized AbortableFuture<List<IMMessage>> queryMessageList(String sessionId, SessionTypeEnum sessionType) {
        if (current == null) {
            return ImFuture.fail(NOT_LOGGED_IN);
        }
        Long cleared = clearedUpTo.get(current);
        List<IMMessage> list = new ArrayList<>();
        for (ImMessage m : messages) {
            boolean inSession = m.sessionType == sessionType && (sessionType == SessionTypeEnum.Team
                    ? m.to.equals(sessionId)
                    : (m.from.equals(current) && m.to.equals(sessionId)) || (m.from.equals(sessionId) && m.to.equals(current)));
            if (inSession && (cleared == null || m.seq > cleared)) {
                list.add(m.copyFor(current, parser));
            }
        }
        return ImFuture.ok(list);
    }

    /**
     * For the backend stand-in (the IM server's API): a text message from an account to another
     * account or to a team, stored as sent by from; it reaches the observers when the logged-in
     * account is its receiver or a member of its team.
     */
    public static void serverSend(String from, String sessionId, SessionTypeEnum sessionType, String text) {
        synchronized (INSTANCE) {
            ImMessage m = (ImMessage) newMessage(sessionId, sessionType, MsgTypeEnum.text, text, null);
            m.from = from;
            m.status = MsgStatusEnum.success;
            m.seq = ++INSTANCE.lastSeq;
            INSTANCE.messages.add(m);
            ImTeam t = sessionType == SessionTypeEnum.Team ? INSTANCE.teams.get(sessionId) : null;
            String me = INSTANCE.current;
            if (me != null && !me.equals(from) && (t != null ? t.members.containsKey(me) : me.equals(sessionId))) {
                final List<IMMessage> got = new ArrayList<>();
                got.add(m.copyFor(me, INSTANCE.parser));
                for (final Observer<List<IMMessage>> o : new ArrayList<>(INSTANCE.messageObservers)) {
                    new Handler(Looper.getMainLooper()).post(() -> o.onEvent(got));
                }
            }
        }
    }

    @Override
    public synchronized void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        messageObservers.remove(observer);
        if (register) {
            messageObservers.add(observer);
        }
    }

    @Override
    public synchronized void clearMsgDatabase(boolean clearRecent) {
        // clearRecent is ignored, and nothing is deleted: messages up to the current seq are only
        // hidden from this account's later queries, whereas the real SDK also clears the recent
        // contacts when clearRecent is true.
        if (current != null) {
            clearedUpTo.put(current, lastSeq);
        }
    }

    @Override
    public synchronized void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    // ---- custom notifications

    @Override
    public synchronized AbortableFuture<Void> sendCustomNotification(CustomNotification n) {
        if (current == null) {
            return ImFuture.fail(NOT_LOGGED_IN);
        }
        List<String> receivers = new ArrayList<>();
        if (n.getSessionType() == SessionTypeEnum.Team) {
            ImTeam t = teams.get(n.getSessionId());
            if (t == null) {
                return ImFuture.fail(NO_TEAM);
            }
            receivers.addAll(t.members.keySet());
            receivers.remove(current);
        } else {
            receivers.add(n.getSessionId());
        }
        for (String r : receivers) {
            CustomNotification got = new CustomNotification();
            got.setSessionId(n.getSessionType() == SessionTypeEnum.Team ? n.getSessionId() : current);
            got.setSessionType(n.getSessionType());
            got.setContent(n.getContent());
            got.setSendToOnlineUserOnly(n.isSendToOnlineUserOnly());
            got.getConfig().enablePush = n.getConfig().enablePush;
            got.getConfig().enablePushNick = n.getConfig().enablePushNick;
            got.getConfig().enableUnreadCount = n.getConfig().enableUnreadCount;
            if (r.equals(current)) {
                deliver(got);
            } else if (!n.isSendToOnlineUserOnly()) {
                List<CustomNotification> waiting = offline.get(r);
                if (waiting == null) {
                    waiting = new ArrayList<>();
                    offline.put(r, waiting);
                }
                waiting.add(got);
            }
        }
        return ImFuture.ok(null);
    }

    /**
     * For the backend stand-in (the IM server's API): a custom notification to account, as sent by
     * from; it waits for account's next login when another account is logged in here.
     */
    public static void serverNotify(String account, String from, String content) {
        synchronized (INSTANCE) {
            CustomNotification got = new CustomNotification();
            got.setSessionId(from);
            got.setSessionType(SessionTypeEnum.P2P);
            got.setContent(content);
            if (account.equals(INSTANCE.current)) {
                INSTANCE.deliver(got);
            } else {
                INSTANCE.offline.computeIfAbsent(account, k -> new ArrayList<>()).add(got);
            }
        }
    }

    @Override
    public synchronized void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        notificationObservers.remove(observer);
        if (register) {
            notificationObservers.add(observer);
        }
    }

    /** Hands the notification to the observers registered now, on the main thread. */
    private void deliver(final CustomNotification n) {
        for (final Observer<CustomNotification> o : new ArrayList<>(notificationObservers)) {
            new Handler(Looper.getMainLooper()).post(() -> o.onEvent(n));
        }
    }

    // ---- uploads

    @Override
    public synchronized AbortableFuture<String> upload(File file, String mimeType) {
        try {
            return ImFuture.ok(store(file));
        } catch (IOException e) {
            return ImFuture.error(e);
        }
    }

    /** Copies the file into this process's upload folder and gives its file:// url. */
    private static String store(File file) throws IOException {
        File dir = new File(System.getProperty("java.io.tmpdir"), "im-uploads");
        dir.mkdirs();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File out = new File(dir, UUID.randomUUID() + (dot >= 0 ? name.substring(dot) : ""));
        Files.copy(file.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return "file://" + out.getAbsolutePath();
    }
}
