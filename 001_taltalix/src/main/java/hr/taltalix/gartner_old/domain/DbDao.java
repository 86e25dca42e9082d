/*
 * Carries one card's account data (card number, debt and status) together with an optional excess
 * code, an excess quantity and a map of amounts by key. It also offers a builder that fills the
 * number and status from a JDBC row. Fields are plain mutable state behind getters and setters,
 * and nothing here checks or derives values.
 */
package hr.taltalix.gartner_old.domain;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public class DbDao {
    private String cardNumber;
    private BigDecimal debt;
    private Integer status;

    private String excessCode;
    private BigDecimal excessQuantity;

    private String excessType;
    private Map<String, BigDecimal> excessMap;

    /**
     * Full constructor. The three-argument one below leaves excessCode and excessQuantity null,
     * and neither constructor sets excessMap.
     */
    public DbDao(String cardNumber, BigDecimal debt, Integer status, String excessCode, BigDecimal excessQuantity) {
        this.cardNumber = cardNumber;
        this.debt = debt;
        this.status = status;
        this.excessCode = excessCode;
        this.excessQuantity = excessQuantity;
    }

    public DbDao(String cardNumber, BigDecimal debt, Integer status) {
        this.cardNumber = cardNumber;
        this.debt = debt;
        this.status = status;
    }

    public Map<String, BigDecimal> getExcessMap() {
        return excessMap;
    }

    public void setExcessMap(Map<String, BigDecimal> excessMap) {
        this.excessMap = excessMap;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public BigDecimal getDebt() {
        return debt;
    }

    public void setDebt(BigDecimal debt) {
        this.debt = debt;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getExcessCode() {
        return excessCode;
    }

    public void setExcessCode(String excessCode) {
        this.excessCode = excessCode;
    }

    public BigDecimal getExcessQuantity() {
        return excessQuantity;
    }

    public void setExcessQuantity(BigDecimal excessQuantity) {
        this.excessQuantity = excessQuantity;
    }

    @Override
    public String toString() {
        // Prints every field except excessType; null fields appear as the text null.
        final StringBuilder sb = new StringBuilder("DbDao{");
        sb.append("cardNumber='").append(cardNumber).append('\'');
        sb.append(", debt=").append(debt);
        sb.append(", status=").append(status);
        sb.append(", excessCode='").append(excessCode).append('\'');
        sb.append(", excessQuantity=").append(excessQuantity);
        sb.append(", excessMap=").append(excessMap);
        sb.append('}');
        return sb.toString();
    }


    /**
     * Starts empty from aDbDaoBuilder and takes the card number and status from withResultSet.
     * build then passes all five fields to the full constructor, so debt and both excess fields
     * stay null.
     */
    public static class DbDaoBuilder {
        private String cardNumber;
        private BigDecimal debt;
        private Integer status;
        private String excessCode;
        private BigDecimal excessQuantity;

        public static DbDaoBuilder aDbDaoBuilder() {
            return new DbDaoBuilder();
        }

        /**
         * Reads the cursor's current row, so the caller must have advanced it with next() first.
         * Column 1 is the card number and column 3 the status; column 2 is not read. getInt gives
         * 0 for SQL NULL, so status is never null here.
         */
        public DbDaoBuilder withResultSet(ResultSet rowSet) throws SQLException {
            cardNumber = rowSet.getString(1);
            status = rowSet.getInt(3);
            return this;
        }

        public DbDao build() {
            return new DbDao(cardNumber, debt, status, excessCode, excessQuantity);
        }
    }
}
