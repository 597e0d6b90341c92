package cn.calnotra.im.constant;

/**
 * 服务端下发的配置地址的类型名（urlType），用来从配置里取对应的地址或值。
 */
public class AotImUrlConstant {

    /** 共享空间与文件上传服务地址 */
    public static final String SPACE_SERVER_URL = "space_server_url";
    /** 头像上传路径 */
    public static final String UPLOAD_FACEFILE_PATH = "upload_facefile_path";
    /** 手机文件上传路径 */
    public static final String MOBILEUPLOAD_PATH_URL = "mobileupload_path_url";
    /** 通用文件上传路径 */
    public static final String COMMAN_FILE_UPLOAD_PATH = "comman_file_upload_path";

    /** VoIP 服务地址（UDP） */
    public static final String VOIP_ADDR = "voip_addr";
    /** VoIP 服务地址（TCP） */
    public static final String VOIP_TCP_ADDR = "voip_tcp_addr";
    /** STUN 服务地址 */
    public static final String STUN_ADDR = "stun_addr";

    /** 漫游、第三方登录等 Thrift 服务地址（ip:port） */
    public static final String AOT_THRIFT_4ROAM_ADDR = "aot_thrift_4roam_addr";

    /** 服务条款页 */
    public static final String AOT_COPYRIGHT_URL = "aot_copyright_url";
    /** 注册机构条款页 */
    public static final String AOT_COPYRIGHT_REGORG_URL = "aot_copyright_regorg_url";
    /** 应用中心定制页 */
    public static final String APPCENTER_CUSTOMIZATION_URL = "appcenter_customization_url";

    /** 群相册 */
    public static final String MB_ALBUM_URL = "mb_album_url";
    /** 群作业 */
    public static final String MB_HOMEWORK_URL = "mb_homework_url";
    /** 群投票 */
    public static final String MB_VOTE_URL = "mb_vote_url";
    /** 加入机构 */
    public static final String MB_JOIN_ORGANIZATION_URL = "mb_join_organization_url";
    /** 电话会议使用说明 */
    public static final String MB_AUDIOCONFERENCE_GUIDE_URL = "mb_audioconference_guide_url";
    /** 电话会议的 websocket 地址 */
    public static final String MB_AUDIOCONFERENCE_TM_WS_URL = "mb_audioconference_tm_ws_url";
}
