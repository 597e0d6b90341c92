package pro.simba.domain.interactor.enter;

import cn.calnotra.activitys.group.Signed;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The organisation directory that the login downloads: an account in no organisation ends its
 * download, so a staff member who signs in next on the phone gets the directory.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadAllEnterFileTest {

    @Test
    public void afterAnAccountInNoOrganisationTheNextAccountGetsItsDirectory() throws Exception {
        Signed s = Signed.in(Signed.DAVE);
        // Its download ends: the organisations are no longer shown as loading.
        s.until(() -> !GlobalVarData.getInstance().isFirstInitEnter());
        s.switchTo(Signed.ALICE);
        s.until(() -> DaoFactory.getInstance().getEnterUserDao().searchByUserIdAndEnterId(Signed.BOB, 3001) != null);
        s.close();
    }
}
