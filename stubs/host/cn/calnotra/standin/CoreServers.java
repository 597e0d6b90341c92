/*
 * Stand-in for the servers that the app core reaches over Thrift (compact protocol, multiplexed by
 * service name, plain socket): ConfigService (configured addresses by type) and
 * ThirdLoginBindService (WeChat login, login keys, binding a mobile by SMS code, registering a
 * third-party user). It listens on loopback only; the app finds it through the configured address
 * aot_thrift_4roam_addr. IM accounts (mobile, number, password) are those of the in-memory IM server
 * (ImServer). Data: core-servers-seed.json beside this class.
 */
package cn.calnotra.standin;

import cn.calnotra.service.thrift.thirdlogin.ThirdLoginBindService;
import cn.calnotra.service.thrift.urlconfig.ConfigService;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TMultiplexedProcessor;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TThreadPoolServer;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TTransportException;

public final class CoreServers {

    /** Port of the Thrift services, on 127.0.0.1. */
    public static final int THRIFT_PORT = 7911;

    private static CoreServers instance;

    private final Seed seed;
    private final ConfigServiceImpl configService;
    private final ThirdLoginBindServiceImpl thirdLoginService;
    private TServer server;
    private int port;

    /** The seed file's shape. */
    static final class Seed {
        List<ConfigServiceImpl.ConfigUrl> configUrls = new ArrayList<>();
        List<ThirdLoginBindServiceImpl.WeChatUser> weChatUsers = new ArrayList<>();
    }

    private CoreServers() {
        seed = loadSeed();
        configService = new ConfigServiceImpl(seed.configUrls);
        thirdLoginService = new ThirdLoginBindServiceImpl(seed.weChatUsers);
    }

    public static synchronized CoreServers get() {
        if (instance == null) {
            instance = new CoreServers();
        }
        return instance;
    }

    private static Seed loadSeed() {
        try (Reader r = new InputStreamReader(CoreServers.class.getResourceAsStream("core-servers-seed.json"),
                StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read core-servers-seed.json", e);
        }
    }

    public ThirdLoginBindServiceImpl thirdLogin() {
        return thirdLoginService;
    }

    /**
     * Starts listening on 127.0.0.1:port (0 picks a free port) unless already started; returns the port.
     */
    public synchronized int start(int port) {
        if (server != null) {
            return this.port;
        }
        try {
            TServerSocket socket = new TServerSocket(new InetSocketAddress("127.0.0.1", port));
            this.port = socket.getServerSocket().getLocalPort();
            TMultiplexedProcessor processor = new TMultiplexedProcessor();
            processor.registerProcessor("ConfigService", new ConfigService.Processor<>(configService));
            processor.registerProcessor("ThirdLoginBindService", new ThirdLoginBindService.Processor<>(thirdLoginService));
            server = new TThreadPoolServer(new TThreadPoolServer.Args(socket)
                    .processor(processor)
                    .protocolFactory(new TCompactProtocol.Factory())
                    .minWorkerThreads(1)
                    .maxWorkerThreads(8));
            Thread t = new Thread(server::serve, "core-thrift-server");
            t.setDaemon(true);
            t.start();
            return this.port;
        } catch (TTransportException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
