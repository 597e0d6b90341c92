/*
 * Stand-in for the HD video meeting's data server (TOMMS), which can't be had: a small server on
 * loopback that keeps the meetings (sessions), their members and roles in memory and passes what
 * the members send between them. It speaks the packets of the meeting framework's MeetingManager
 * (byte 0 0xAF, byte 1 command, bytes 2-3 the little-endian length, the rest as the command says):
 *   1 login (session id, user id, name, user type, functions): answered with result 0, the
 *     member's code in the meeting, the video encoding and the member's own record; each member
 *     already in the session is reported to the newcomer (2, type 0), the newcomer to them, and
 *     the roles to all (5, type 0: the first member in is the moderator);
 *   10 video, and any other packet but the keep-alive (16): to the other members of the session
 *     as it came;
 *   a member that leaves is reported to the others (2, type 1); when the moderator leaves, the
 *     meeting ends: the others get 0xFE (session end) and are disconnected.
 * Names come as the members sent them (encrypted with the session's key, which the server needs
 * not know). The app finds the server through the enterprise config aot_hdmeeting_api
 * (imserver-seed.json) and HDMeetingActivity's data-server port. The content server (document
 * transfers, :15603) is not served.
 */
package com.BriteTor.tommsframework.standin;

import launcher.Loopback;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MeetingServer {

    /** Port of the data server, on 127.0.0.1 (HDMeetingActivity's "dtsport"). */
    public static final int PORT = 15601;

    private static final byte CMD_LOGIN = 1;
    private static final byte CMD_USER = 2;
    private static final byte CMD_AUTHORITY = 5;
    private static final byte CMD_KEEPALIVE = 16;
    private static final byte CMD_SESSION_END = -2;
    /** Function bit of a member that may send video (MeetingManager.FUNC_VIDEO). */
    private static final int FUNC_VIDEO = 2;

    private static MeetingServer instance;

    private ServerSocket server;
    private final Map<String, Meeting> meetings = new HashMap<>();
    private int nextCode = 1;

    static final class Member {
        final Socket socket;
        final OutputStream out;
        int code;
        String userId;
        byte[] name;
        int userFunc;
        byte appType;

        Member(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }
    }

    static final class Meeting {
        final String id;
        final List<Member> members = new ArrayList<>();
        int moderator;

        Meeting(String id) {
            this.id = id;
        }
    }

    public static synchronized MeetingServer get() {
        if (instance == null) {
            instance = new MeetingServer();
        }
        return instance;
    }

    /** Starts listening (once per process), with no meetings. */
    public synchronized void start() {
        synchronized (meetings) {
            meetings.clear();
        }
        if (server != null) {
            return;
        }
        server = Loopback.listen(PORT, "meeting", this::serve);
    }

    private void serve(Socket socket) {
        Meeting meeting = null;
        Member me = null;
        try {
            me = new Member(socket);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                byte[] header = new byte[4];
                in.readFully(header);
                int length = (header[2] & 0xff) | (header[3] & 0xff) << 8;
                if (header[0] != (byte) 0xAF || length < 4) {
                    return;
                }
                byte[] packet = new byte[length];
                System.arraycopy(header, 0, packet, 0, 4);
                in.readFully(packet, 4, length - 4);
                if (meeting == null) {
                    if (packet[1] == CMD_LOGIN) {
                        meeting = login(me, packet);
                    }
                } else if (packet[1] != CMD_KEEPALIVE) {
                    toMembers(meeting, me, packet);
                }
            }
        } catch (IOException e) {
            // the member left
        } finally {
            if (meeting != null) {
                leave(meeting, me);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Login: type, session id and user id (ASCII), name, user type, functions, application kind. */
    private Meeting login(Member me, byte[] packet) {
        Reader r = new Reader(packet, 5);
        String sessionId = new String(r.field(), StandardCharsets.US_ASCII);
        me.userId = new String(r.field(), StandardCharsets.US_ASCII);
        me.name = r.field();
        r.pos++; // user type
        me.userFunc = r.int32();
        me.appType = packet[r.pos];
        synchronized (meetings) {
            Meeting meeting = meetings.get(sessionId);
            if (meeting == null) {
                meeting = new Meeting(sessionId);
                meetings.put(sessionId, meeting);
            }
            me.code = nextCode++;
            if (meeting.members.isEmpty()) {
                meeting.moderator = me.code;
            }
            Writer answer = new Writer(CMD_LOGIN).int8(0).int32(me.code).int32(0)
                    .int32(256).int16(15).int16(60);
            send(me, user(answer, me).done());
            for (Member other : meeting.members) {
                send(me, user(new Writer(CMD_USER).int8(0).int32(other.code), other).done());
                send(other, user(new Writer(CMD_USER).int8(0).int32(me.code), me).done());
            }
            meeting.members.add(me);
            byte[] roles = new Writer(CMD_AUTHORITY).int8(0).int32(meeting.moderator).int32(0).int32(0).int8(1).done();
            for (Member member : meeting.members) {
                send(member, roles);
            }
            return meeting;
        }
    }

    /** A member's record as UserInfo2 reads it. */
    private static Writer user(Writer w, Member m) {
        w.int32(0).int32(0).field(m.userId.getBytes(StandardCharsets.US_ASCII)).field(m.name)
                .int8(1).int32(1).int8(0).int8(1);
        int bits = (m.userFunc & FUNC_VIDEO) != 0 ? 0x80000000 : 0;
        return w.int8(bits >>> 24).int8(bits >>> 16).int8(bits >>> 8).int8(bits).int8(m.appType);
    }

    private void leave(Meeting meeting, Member me) {
        synchronized (meetings) {
            if (!meeting.members.remove(me)) {
                return;
            }
            if (me.code == meeting.moderator) {
                byte[] end = new Writer(CMD_SESSION_END).done();
                for (Member other : meeting.members) {
                    send(other, end);
                    try {
                        other.socket.close();
                    } catch (IOException ignored) {
                    }
                }
                meeting.members.clear();
            } else {
                byte[] left = new Writer(CMD_USER).int8(1).int32(me.code).done();
                for (Member other : meeting.members) {
                    send(other, left);
                }
            }
            if (meeting.members.isEmpty()) {
                meetings.remove(meeting.id);
            }
        }
    }

    /** Sends the packet to every member of the meeting but the one given (none: all). */
    private void toMembers(Meeting meeting, Member except, byte[] packet) {
        List<Member> members;
        synchronized (meetings) {
            members = new ArrayList<>(meeting.members);
        }
        for (Member m : members) {
            if (m != except) {
                send(m, packet);
            }
        }
    }

    private static void send(Member m, byte[] packet) {
        synchronized (m) {
            try {
                m.out.write(packet);
                m.out.flush();
            } catch (IOException e) {
                // gone; its own connection's end removes it
            }
        }
    }

    private static final class Reader {
        final byte[] b;
        int pos;

        Reader(byte[] b, int pos) {
            this.b = b;
            this.pos = pos;
        }

        /** A 16-bit little-endian length and that many bytes. */
        byte[] field() {
            int n = (b[pos] & 0xff) | (b[pos + 1] & 0xff) << 8;
            byte[] v = new byte[n];
            System.arraycopy(b, pos + 2, v, 0, n);
            pos += 2 + n;
            return v;
        }

        int int32() {
            int v = (b[pos] & 0xff) | (b[pos + 1] & 0xff) << 8 | (b[pos + 2] & 0xff) << 16 | (b[pos + 3] & 0xff) << 24;
            pos += 4;
            return v;
        }
    }

    private static final class Writer {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Writer(byte command) {
            out.write(0xAF);
            out.write(command);
            out.write(0);
            out.write(0);
        }

        Writer int8(int v) {
            out.write(v);
            return this;
        }

        Writer int16(int v) {
            return int8(v).int8(v >> 8);
        }

        Writer int32(int v) {
            return int16(v).int16(v >> 16);
        }

        Writer field(byte[] v) {
            int16(v.length);
            out.write(v, 0, v.length);
            return this;
        }

        byte[] done() {
            byte[] b = out.toByteArray();
            b[2] = (byte) b.length;
            b[3] = (byte) (b.length >> 8);
            return b;
        }
    }
}
