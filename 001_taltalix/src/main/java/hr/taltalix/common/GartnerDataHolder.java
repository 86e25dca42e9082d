/*
 * Mutable pair of one master insert statement and a list of detail insert statements, so both can
 * be passed around as one value. The list is stored as given rather than copied, so later changes
 * to it show through the getter.
 */
package hr.taltalix.common;

import java.util.List;

public class GartnerDataHolder {

    private String masterInsertQuery;
    private List<String> detailInsertQueries;

    public GartnerDataHolder(String masterInsertQuery, List<String> detailInsertQueries) {
        this.masterInsertQuery = masterInsertQuery;
        this.detailInsertQueries = detailInsertQueries;
    }

    public String getMasterInsertQuery() {
        return masterInsertQuery;
    }

    public void setMasterInsertQuery(String masterInsertQuery) {
        this.masterInsertQuery = masterInsertQuery;
    }

    public List<String> getDetailInsertQueries() {
        return detailInsertQueries;
    }

    public void setDetailInsertQueries(List<String> detailInsertQueries) {
        this.detailInsertQueries = detailInsertQueries;
    }
}
