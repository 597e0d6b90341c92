/*
 * Fetches a configuration URL of a given type from the ConfigService Thrift service, sending the
 * derived key, account number, sid and URL type. It multiplexes the protocol under the service
 * name, opens the transport itself, and converts any Thrift failure into a ThriftException with no
 * cause. The address always comes from the configured key, so any ThriftStack.thrirtUrl value is
 * ignored.
 */
package com.android.volley.thrift.request;

import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.service.thrift.urlconfig.ConfigResult;
import cn.calnotra.service.thrift.urlconfig.ConfigService;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftException;
import com.android.volley.thrift.ThrirtRequest;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class GetConfigUrlRequest extends ThrirtRequest<ConfigResult>{
    public static final String SERVER_NAME = "ConfigService";
    private String sid;
    private String urlType;

    public GetConfigUrlRequest(String accNbr, String sid,String urlType, Response.Listener<ConfigResult> listener, Response.ErrorListener errorListener) {
        super(accNbr, errorListener);
        this.mListener=listener;
        this.sid=sid;
        this.urlType=urlType;
    }

    @Override
    public ConfigResult executeRequest(TTransport transport, TProtocol protocol) throws ThriftException{
        ConfigResult configResult =null;
        try {
            // In Thrift multiplexing, the name given here must match the name the server
            // registered the service under.
            TMultiplexedProtocol mp = new TMultiplexedProtocol(protocol, SERVER_NAME);
            ConfigService.Client userClient = new ConfigService.Client(mp);
            transport.open();
            configResult = userClient.getConfigUrl(generateSecretKey(),this.accNbr,this.sid, urlType);
        } catch (TTransportException e) {
            e.printStackTrace();
            throw new ThriftException();
        } catch (TException e) {
            e.printStackTrace();
            throw new ThriftException();
        }finally {
            // ThrirtRequest.request closes this same transport again after this method returns.
            transport.close();
        }
        return configResult;
    }

    @Override
    protected String getThriftUrl() {
        return SimbaConfiguration.getUrlByKey(AotImUrlConstant.AOT_THRIFT_4ROAM_ADDR);
    }
}
