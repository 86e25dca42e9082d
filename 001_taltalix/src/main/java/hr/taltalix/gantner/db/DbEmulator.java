/*
 * Keeps each card's state in database tables and serves reads and writes by card number.
 * GARTNER_CARD holds one row per card, while the debt and excess tables act as ledgers whose rows
 * are summed on read. Seed lines pass through populateGartnerData, which parses each with getDbDao
 * and writes it with populateFromDbDao. Every other write goes through execute and every card read
 * through findCard, each opening its own connection from the shared Database instance. The other
 * public methods print an SQLException and return a default instead of throwing; only
 * populateGartnerData lets it escape.
 */
package hr.taltalix.gantner.db;

import static hr.taltalix.gantner.domain.DbDao.DbDaoBuilder.aDbDaoBuilder;

import hr.taltalix.common.Database;
import hr.taltalix.gantner.domain.DbDao;
import hr.taltalix.gantner.domain.Excess;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

public class DbEmulator {

	private final Logger appLogger = Logger.getLogger("hr.taltalix.service.proxy");

	final Database database = Database.getInstance();

	/**
	 * Never returns null: a missing card or failed query gives a DbDao with all fields null, which
	 * insertWriteCard relies on.
	 */
	public DbDao getDbDataByCard(String cardNumber) {
		try {
			DbDao item = findCard(cardNumber);
			if (item != null) {
				return item;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return aDbDaoBuilder().build();
	}

	/**
	 * increaseDebt and decreaseDebt each add a row, so the balance is the sum of the card's rows,
	 * e.g. 50 and -20 give 30. The sum is truncated toward zero, so 12.7 becomes 12 and -3.5
	 * becomes -3; a card with no rows sums to SQL NULL and yields zero.
	 */
	public BigDecimal getDebtByCard(String cardNumber) {
		String query = "select sum(debt) from GARTNER_CARD_DEBT_DATA where cardNumber = ?";

		try (Connection c = database.getDBConnection();
				PreparedStatement ps = c.prepareStatement(query)) {
			ps.setString(1, cardNumber);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					BigDecimal debt = rs.getBigDecimal(1);
					if (debt != null)
						return debt.setScale(0, RoundingMode.DOWN);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return BigDecimal.ZERO;

	}

	/**
	 * Returns 0 for a missing card or failed query, and getStationary does the same.
	 */
	public Integer getLockerNumber(final String cardNumber) {
		try {
			DbDao item = findCard(cardNumber);
			if (item != null) {
				return item.getLockerNumber();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public void setLockerNumberStatus(String cardNumber, Integer status) {
		String query = "update GARTNER_CARD set LockerNumber = ? where CardNumber = ?";
		try {
			execute(query, status, cardNumber);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public Integer getStationary(final String cardNumber) {
		try {
			DbDao item = findCard(cardNumber);
			if (item != null) {
				return item.getStationary();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public List<Excess> getExcessByCardByType(String cardNumber) {
		List<Excess> excessList = new ArrayList<>();
		// Gives one Excess per code with its amounts summed, e.g. rows A=2, A=3 and B=1 give A=5
		// and B=1. There is no ordering, so list order is up to the database.
		String query = "select ExcessCode, sum(ExcessAmount) from GARTNER_CARD_EXCESS_DATA where cardNumber = ? group by ExcessCode";
		try (Connection c = database.getDBConnection();
				PreparedStatement ps = c.prepareStatement(query)) {
			ps.setString(1, cardNumber);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					Excess excess = new Excess(rs.getNString(1), rs.getBigDecimal(2));
					excessList.add(excess);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return excessList;
	}

	/**
	 * Replaces the row with null card data, locker -1, status 0 and stationary 0, in table column
	 * order; the two statements commit separately, and debt and excess rows are kept.
	 */
	public void clearCard(String cardNumber) {
		try {
			execute("delete from GARTNER_CARD where cardNumber = ?", cardNumber);
			execute("INSERT INTO GARTNER_CARD values (?, null, -1, 0, 0)", cardNumber);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void clearDebt(String cardNumber) {
		try {
			execute("delete from GARTNER_CARD_DEBT_DATA where cardNumber = ?", cardNumber);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void clearExcessList(String cardNumber) {
		try {
			execute("delete from GARTNER_CARD_EXCESS_DATA where cardNumber = ?", cardNumber);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the amount negated, e.g. 20 as -20, lowering the sum getDebtByCard reports.
	 */
	public void decreaseDebt(String cardNumber, BigDecimal amount) {
		String query = "insert into GARTNER_CARD_DEBT_DATA (CardNumber, Debt) values (?, ?)";

		try {
			execute(query, cardNumber, amount.negate());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void increaseDebt(String cardNumber, BigDecimal amount) {
		String query = "insert into GARTNER_CARD_DEBT_DATA (CardNumber, Debt) values (?, ?)";

		try {
			execute(query, cardNumber, amount);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lines written before a malformed one stay stored, since each insert commits on its own.
	 */
	public void populateGartnerData(List<String> statements) throws SQLException {
		for (String statement : statements) {
			DbDao dbDao = getDbDao(statement);
			populateFromDbDao(dbDao);
		}
	}

	/**
	 * Writes one card row with CardData unset, one debt row and one excess row per map entry; the
	 * map must be non-null, which getDbDao ensures.
	 */
	private void populateFromDbDao(DbDao dbDao) throws SQLException {
		String insertQuery = "insert into GARTNER_CARD (CardNumber, Status, LockerNumber, Stationary) values (?, ?, ?, ?)";
		appLogger.fine(insertQuery);
		execute(insertQuery, dbDao.getCardNumber(), dbDao.getStatus(), dbDao.getLockerNumber(), dbDao.getStationary());

		String insertDebtQuery = "insert into GARTNER_CARD_DEBT_DATA (CardNumber, Debt) values (?, ?)";
		appLogger.fine(insertDebtQuery);
		execute(insertDebtQuery, dbDao.getCardNumber(), dbDao.getDebt());

		Map<String, BigDecimal> excessMap = dbDao.getExcessMap();

		for (String excessCode : excessMap.keySet()) {
			String insertExcessQuery = "insert into GARTNER_CARD_EXCESS_DATA (CardNumber, ExcessCode, ExcessAmount) values (?, ?, ?)";
			appLogger.fine(insertExcessQuery);
			execute(insertExcessQuery, dbDao.getCardNumber(), excessCode, excessMap.get(excessCode).toPlainString());
		}
	}

	// Expected format: cardNumber, debt, status, lockerNumber, stationary, code!amount#code!amount...
	private DbDao getDbDao(String statement) {
		// Each line needs all six comma-separated fields; the last one may be empty when the card
		// has no excesses. A missing field throws ArrayIndexOutOfBoundsException.
		String[] strings = statement.split(",", -1);
		String cardNumber = strings[0].trim();

		// Going through Double turns "10" into 10.0 and keeps "12.5" as 12.5.
		BigDecimal initialDebt = BigDecimal.valueOf(Double.valueOf(strings[1].trim()));
		Integer status = Integer.valueOf(strings[2].trim());
		Integer lockerNumber = Integer.valueOf(strings[3].trim());
		Integer stationary = Integer.valueOf(strings[4].trim());

		DbDao dbDao = new DbDao(cardNumber, initialDebt, status, lockerNumber, stationary);

		Map<String, BigDecimal> mapaExcessa = new HashMap<>();
		String excessString = strings[5].trim();
		// "A!2#B!3" gives {A=2, B=3}. If a code repeats, the last value wins. An empty field
		// gives no excesses.
		String[] excessArray = excessString.split("#");
		for (String excess : excessArray) {
			if (excess.isEmpty()) {
				continue;
			}
			String[] excessItemArray = excess.split("!");
			// Amounts must be whole: "A!2.5" throws NumberFormatException, and an item without '!'
			// throws ArrayIndexOutOfBoundsException.
			mapaExcessa.put(excessItemArray[0], BigDecimal.valueOf(Long.parseLong(excessItemArray[1])));
		}

		dbDao.setExcessMap(mapaExcessa);

		return dbDao;
	}

	public void insertExcess(String cardNumber, String excessCode) {
		insertExcess(cardNumber, excessCode, "1");
	}

	public void insertExcess(String cardNumber, String excessCode, String amount) {
		try {
			String insertExcessQuery = "insert into GARTNER_CARD_EXCESS_DATA (CardNumber, ExcessCode, ExcessAmount) values (?, ?, ?)";
			execute(insertExcessQuery, cardNumber, excessCode, amount);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A card at status 0, as clearCard leaves it, is set to 1 first; an unknown card has null
	 * status, so it is not reactivated but still gets a write row.
	 */
	public void insertWriteCard(String cardNumber, String serviceCode) {
		try {
			DbDao dbDataByCard = getDbDataByCard(cardNumber);
			if (Objects.equals(dbDataByCard.getStatus(), 0)) {
				reactivateCard(cardNumber);
			}
			String insertExcessQuery = "insert into GARTNER_CARD_WRITE_DATA (CardNumber, ServiceCode) values (?, ?)";
			execute(insertExcessQuery, cardNumber, serviceCode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void reactivateCard(final String cardNumber) throws SQLException {
		String query = "Update GARTNER_CARD set status = '1' where CardNumber = ?";
		execute(query, cardNumber);
	}

	public void updateCardData(String cardNumber, String cardData) {
		try {
			String query = "update GARTNER_CARD set CardData = ? where CardNumber = ?";
			execute(query, cardData, cardNumber);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns "" when no row matches, but null when the row's CardData is SQL NULL.
	 */
	public String getCardData(String cardNumber) {
		try {
			DbDao item = findCard(cardNumber);
			if (item != null) {
				return item.getCardData();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The builder reads columns by position, so the table must keep the order created in
	 * GantnerDbInitializer; only the first matching row is used.
	 */
	private DbDao findCard(String cardNumber) throws SQLException {
		try (Connection c = database.getDBConnection();
				PreparedStatement ps = c.prepareStatement("select * from GARTNER_CARD where CardNumber = ?")) {
			ps.setString(1, cardNumber);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					return aDbDaoBuilder()
							.withResultSet(rs)
							.build();
				}
			}
		}
		return null;
	}

	/**
	 * Binds params in order to placeholders 1 to n and commits before the connection closes.
	 */
	private void execute(String sql, Object... params) throws SQLException {
		try (Connection c = database.getDBConnection();
				PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ps.executeUpdate();
			c.commit();
		}
	}

}
