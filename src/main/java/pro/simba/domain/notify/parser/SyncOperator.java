package pro.simba.domain.notify.parser;

import pro.simba.db.person.bean.VerifyInfoTable;

/**
 * Applies one stored notice (its data JSON in the verify record) to the local state.
 * isSync is true when the notice comes from an offline sync batch rather than live.
 */
public interface SyncOperator {
    void execute(VerifyInfoTable event, boolean isSync);
}
