/*
 * After login, collects the ID of every enterprise stored locally, asks the server for their
 * config URLs, and saves each returned entry as an EnterConfigTable row. The request is sent only
 * when at least one ID exists. Results arrive later in the success callback, which builds all rows
 * and inserts them in a single batch through DaoFactory. Errors from the request and exceptions
 * thrown while setting it up are only printed.
 */
package pro.simba.domain.manager.login.listener;

import cn.calnotra.activitys.newteleconference.rx.RxManager;
import cn.calnotra.db.DaoFactory;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.enter.bean.EnterConfigTable;
import pro.simba.db.enter.bean.EnterTable;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.domain.manager.login.LoginManager;
import pro.simba.imsdk.request.service.configservice.GetEnterConfigsRequest;
import pro.simba.imsdk.types.EnterConfigInfo;

public class GetEnterConfigUrlListener extends LoginSucceeListener {
    @Override
    public void onLoginSuccee(LoginManager.UserLoginResult result) {
        try {
            List<EnterTable> allEnterIds = EnterDaoManager.getInstance().getSession().getEnterTableDao().loadAll();
            ArrayList<Integer> eids = null;
            if (allEnterIds != null) {
                eids = new ArrayList<>();
                for (EnterTable enterTable : allEnterIds) {
                    // The stored ID is cast to int because the request takes a list of Integer.
                    eids.add((int) enterTable.getEnterId());
                }
            }

            // A null or empty loadAll result leaves eids null or empty, so no request is sent and
            // nothing is written.
            if (eids != null && eids.size() != 0) {
                RxManager.getInstance().addAllSubscription(
                        new GetEnterConfigsRequest()
                                .getEnterConfigs(eids)
                                .subscribe(
                                        getEnterConfigsResult -> {
                                            // 根据返回结果，存入db
                                            if (getEnterConfigsResult != null) {
                                                List<EnterConfigTable> enterConfigTables = new ArrayList<>();
                                                for (EnterConfigInfo configInfo : getEnterConfigsResult.getConfigs()) {
                                                    EnterConfigTable enterConfigTable = new EnterConfigTable();
                                                    // The int ID from the response is widened back to
                                                    // long for the table column.
                                                    enterConfigTable.setEnterId((long) configInfo.getEnterId());
                                                    enterConfigTable.setUrl(configInfo.getUrl());
                                                    enterConfigTable.setUrlType(configInfo.getUrlType());
                                                    // Runs only after enterId, url and urlType are set,
                                                    // just before the row is queued for insertion.
                                                    enterConfigTable.generatePrimaryKey();
                                                    enterConfigTables.add(enterConfigTable);
                                                }
                                                // All rows go into one inserts call. If getConfigs
                                                // returns an empty list, an empty list is passed.
                                                DaoFactory.getInstance().getEnterConfigDao().inserts(enterConfigTables);
                                            }
                                        },
                                        throwable -> {
                                            throwable.printStackTrace();
                                        }
                                ));
            }
        } catch (Exception e) {
            // Exceptions from the database lookup or request setup are printed and swallowed, so
            // they never reach the caller of onLoginSuccee.
            e.printStackTrace();
        }
    }
}
