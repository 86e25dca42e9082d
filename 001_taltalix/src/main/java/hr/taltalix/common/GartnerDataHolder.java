package hr.taltalix.common;

import java.util.List;

public class GartnerDataHolder {

    private String masterInsertQuery;
    private List<String> detailInsertQuieries;

    public GartnerDataHolder(String masterInsertQuery, List<String> detailInsertQuieries) {
        this.masterInsertQuery = masterInsertQuery;
        this.detailInsertQuieries = detailInsertQuieries;
    }

    public String getMasterInsertQuery() {
        return masterInsertQuery;
    }

    public void setMasterInsertQuery(String masterInsertQuery) {
        this.masterInsertQuery = masterInsertQuery;
    }

    public List<String> getDetailInsertQuieries() {
        return detailInsertQuieries;
    }

    public void setDetailInsertQuieries(List<String> detailInsertQuieries) {
        this.detailInsertQuieries = detailInsertQuieries;
    }
}
