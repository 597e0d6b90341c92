package cn.calnotra.trafficemergency.service;

import cn.calnotra.trafficemergency.service.result.GetClassifyInfosResult;
import cn.calnotra.trafficemergency.service.result.GetDeptResult;
import cn.calnotra.trafficemergency.service.result.GetDeptsResult;
import cn.calnotra.trafficemergency.service.result.GetDevicesResult;
import cn.calnotra.trafficemergency.service.result.GetProvinceResult;

import rx.Observable;

/**
 * The traffic service's HTTP interface. Each call is made when the Observable is subscribed to,
 * on the subscribing thread, with the user's IM token.
 */
public interface TrafficApiService {

    Observable<GetProvinceResult> getProvince(String token);

    Observable<GetDeptResult> getDeptById(String token, int deptId, int enterId);

    Observable<GetDeptsResult> getDepts(String token, int enterId);

    Observable<GetClassifyInfosResult> getClassify(String token, int regionId);

    Observable<GetDevicesResult> getDevice(String token, int enterId, int deptId, int page, int rows, int provinceId);
}
