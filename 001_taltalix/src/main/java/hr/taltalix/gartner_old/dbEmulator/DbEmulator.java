/*
 * Keeps card records in three SQL tables: card rows with status and card data, a debt ledger, and
 * excess items per card. Within this class debt rows are only added or deleted, so reads sum the
 * ledger. Every statement is built as text with values quoted by wrapString. Apart from
 * populateGartnerData, the methods print and swallow SQLException, so callers get null, zero, an
 * empty list or nothing.
 */
package hr.taltalix.gartner_old.dbEmulator;

import hr.taltalix.common.Database;
import hr.taltalix.gartner_old.domain.DbDao;
import hr.taltalix.gartner_old.domain.Excess;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class DbEmulator {
    private final Logger appLogger = Logger.getLogger("hr.taltalix.service.proxy");
    final Database database = Database.getInstance();

    /**
     * Only the first matching row is used, and both no match and a database error return null.
     */
    public DbDao getDbDataByCard(String cardNumber) {
        String uvjet = "where cardNumber = " + wrapString(cardNumber);
        try {
            ResultSet rs = database.selectData("GARTNER_CARD", uvjet);
            if (rs.next()) {
                DbDao item = DbDao.DbDaoBuilder.aDbDaoBuilder()
                        .withResultSet(rs)
                        .build();

                return item;
            } else {
                return null;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The sum is truncated toward zero: ledger rows 10.7 and 2 give 12, and a total of -3.5 gives
     * -3. With no rows the SQL sum is null, so ZERO is returned.
     */
    public BigDecimal getDebtByCard(String cardNumber) {
        String query = "select sum(debt) from GARTNER_CARD_DEBT_DATA where cardNumber = " + wrapString(cardNumber);
        try {
            ResultSet rs = database.selectSumData(query);
            while (rs.next()) {
                BigDecimal debt = rs.getBigDecimal(1);
                if (debt != null) {
                    return debt.setScale(0, RoundingMode.DOWN);
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return BigDecimal.ZERO;
    }

    /**
     * Rows are grouped by code and type, so one code with amounts 1, 1 and -1 of the same type
     * comes back as a single Excess of 1.
     */
    public List<Excess> getExcessByCardByType(String cardNumber) {
        List<Excess> excessList = new ArrayList<Excess>();
        String query = "select ExcessCode, sum(ExcessAmount), ExcessType from GARTNER_CARD_EXCESS_DATA where cardNumber = " + wrapString(cardNumber) + " group by ExcessCode, ExcessType";
        try {
            ResultSet rs = database.selectSumData(query);
            while (rs.next()) {
                Excess excess = new Excess(rs.getString(1), rs.getBigDecimal(2), rs.getString(3));
                excessList.add(excess);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return excessList;
    }

    /**
     * This deletes only the card row; the card's debt and excess rows are removed by clearDebt and
     * clearExcessList.
     */
    public void clearCard(String cardNumber) {
        String uvjet = "where cardNumber = " + wrapString(cardNumber);
        try {
            database.deleteDataFromTable("GARTNER_CARD", uvjet);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearDebt(String cardNumber) {
        String uvjet = "where cardNumber = " + wrapString(cardNumber);
        try {
            database.deleteDataFromTable("GARTNER_CARD_DEBT_DATA", uvjet);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearExcessList(String cardNumber) {
        String uvjet = "where cardNumber = " + wrapString(cardNumber);
        try {
            database.deleteDataFromTable("GARTNER_CARD_EXCESS_DATA", uvjet);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A negated ledger row is added rather than an existing one changed, so an amount of 5 inserts
     * -5.
     */
    public void decreaseDebt(String cardNumber, BigDecimal amount) {
        String query = "insert into GARTNER_CARD_DEBT_DATA (CardNumber, Debt) values (" + wrapString(cardNumber) + ", " + amount.negate() + ")";
        try {
            database.executeInsert(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void increaseDebt(String cardNumber, BigDecimal amount) {
        String query = "insert into GARTNER_CARD_DEBT_DATA (CardNumber, Debt) values (" + wrapString(cardNumber) + ", " + amount + ")";
        try {
            database.executeInsert(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each line adds one card row, one debt row and one excess row per entry, all typed 'artikli'.
     * A malformed line throws while parsing, before any of its own statements run. SQLException is
     * passed to the caller.
     */
    public void populateGartnerData(List<String> statements) throws SQLException {
        for (String statement : statements) {
            DbDao dbDao = getDbDao(statement);
            String insertQuery = "insert into GARTNER_CARD (CardNumber, Status) values (" + getInsertCardDataQuery(dbDao) + ");";
            appLogger.fine(insertQuery);
            database.executeInsert(insertQuery);
            String insertDebtQuery = "insert into GARTNER_CARD_DEBT_DATA (CardNumber, Debt) values (" + getInsertDebtQuery(dbDao) + ");";
            appLogger.fine(insertDebtQuery);
            database.executeInsert(insertDebtQuery);

            Map<String, BigDecimal> excessMap = dbDao.getExcessMap();
            String type = "'artikli'"; // na pocetku radim sa artiklima
            // The keys come from a HashMap, so the order of these inserts is not fixed.
            for (String s : excessMap.keySet()) {
                String insertExcessQuery = "insert into GARTNER_CARD_EXCESS_DATA (CardNumber, ExcessType, ExcessCode, ExcessAmount) values (" + getInsertExcess(wrapString(dbDao.getCardNumber()), type, wrapString(s), excessMap.get(s).toPlainString()) + ");";
                appLogger.fine(insertExcessQuery);
                database.executeInsert(insertExcessQuery);
            }
        }
    }

    /**
     * Expects card, debt, status and excess fields separated by commas, and the limit -1 keeps a
     * trailing empty excess field. The excess field holds #-separated code!amount pairs, so A1,
     * 10, 1, X!2#Y!3 gives debt 10.0 (through double), status 1 and {X=2, Y=3}. Fewer than four
     * fields, a pair without ! or a non-integer amount throws. A repeated code keeps its last
     * amount.
     */
    private DbDao getDbDao(String s) {
        String[] strings = s.split(",", -1);
        String cardNumber = strings[0].trim();
        BigDecimal initialDebt = BigDecimal.valueOf(Double.valueOf(strings[1].trim()));
        Integer status = Integer.valueOf(strings[2].trim());
        DbDao dbDao = new DbDao(cardNumber, initialDebt, status);

        Map<String, BigDecimal> mapaExcessa = new HashMap<>();
        String excessString = strings[3].trim();
        String[] excessArray = excessString.split("#");
        for (String excess : excessArray) {
            if (excess.isEmpty()) continue;
            String[] excessItemArray = excess.split("!");
            mapaExcessa.put(excessItemArray[0], BigDecimal.valueOf(Long.parseLong(excessItemArray[1])));
        }
        dbDao.setExcessMap(mapaExcessa);

        return dbDao;
    }

    private String getInsertCardDataQuery(DbDao dbDao) {
        return String.join(", ", wrapString(dbDao.getCardNumber()), dbDao.getStatus().toString());
    }

    private String getInsertDebtQuery(DbDao dbDao) {
        return String.join(", ", wrapString(dbDao.getCardNumber()), dbDao.getDebt().toPlainString());
    }

    private String getInsertExcess(String cardNumber, String type, String sifra, String iznos) {
        return String.join(", ", cardNumber, type, sifra, iznos);
    }

    // iznos je 1 za tip 'art_trosak', inace -1
    public void insertExcess(String cardNumber, String excessCode, String type) {
        // The type must arrive already wrapped in single quotes, because it is compared and
        // inserted as it is, while the card number and code are quoted in the next method.
        String amount = type.equalsIgnoreCase("'art_trosak'") ? "1" : "-1";
        insertExcess(cardNumber, excessCode, amount, type);
    }

    /**
     * Amount and type go into the statement unquoted, so the caller supplies them as SQL text.
     */
    public void insertExcess(String cardNumber, String excessCode, String amount, String type) {
        try {
            String insertExcessQuery = "insert into GARTNER_CARD_EXCESS_DATA (CardNumber, ExcessType, ExcessCode, ExcessAmount) values ("
                    + getInsertExcess(wrapString(cardNumber), type, wrapString(excessCode), amount) + ");";
            database.executeInsert(insertExcessQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateCardData(String cardNumber, String cardData) {
        try {
            String query = "update GARTNER_CARD set CardData = " + wrapString(cardData) + " where CardNumber = " + wrapString(cardNumber);
            database.executeUpdate(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null value is formatted as the quoted text 'null', not as SQL NULL.
     */
    private String wrapString(String item) {
        // navodnici unutar vrijednosti se udvostrucuju da ne prekinu SQL literal
        return String.format("'%s'", item == null ? null : item.replace("'", "''"));
    }
}
