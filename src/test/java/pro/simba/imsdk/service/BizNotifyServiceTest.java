package pro.simba.imsdk.service;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.simba.db.person.bean.BizTypeTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.interactor.biznotify.GetBizGroup;
import pro.simba.domain.interactor.biznotify.GetBizType;

/** The business notification groups and types, through BizNotifyService. */
@RunWith(RobolectricTestRunner.class)
public class BizNotifyServiceTest {
    private SdkSession session;

    @Before
    public void start() {
        session = new SdkSession();
    }

    @Test
    public void notificationTypesAreKeptAtLoginAndLookedUpByCode() {
        // GetBizListener loads the groups, types and templates once after login.
        session.login(SdkSession.BOB);
        BizTypeTable friends = session.until(() -> PersonDaoManager.getInstance().getSession().getBizTypeTableDao().load("friend"));
        assertEquals("system", friends.getBizGroupCode());

        // VerifyMsgParserUtils asks again for a type or group whose version it does not have.
        assertEquals("Groups", session.ok(new GetBizType(), GetBizType.Params.toParams("group", (short) 0)).getBizType().getTypeName());
        assertEquals("System notices", session.ok(new GetBizGroup(), GetBizGroup.Params.toParams("system", (short) 0)).getBizGroup().getGroupName());
    }
}
