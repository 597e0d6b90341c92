/*
 * Config type im_server, plus the preference keys its host and port are saved under.
 */
package pro.simba.domain.interactor.config.subscriber;

public class ConfigConstant {
    public static final String IM_SERVER_URL = "im_server_url";
    public static final String IM_SERVER = "im_server";
    public static final String IM_SERVER_PORT = "im_server_port";

}
