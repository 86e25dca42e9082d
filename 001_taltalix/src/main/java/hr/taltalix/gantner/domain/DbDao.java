/*
 * Holds one card's GARTNER_CARD row together with a debt, single-excess fields and a
 * code-to-amount excess map, plus a builder that fills it from a query row. DbEmulator gets
 * records two ways: findCard uses the builder on a result row, and a parsed seed line goes through
 * the five-argument constructor and setExcessMap into populateFromDbDao. A builder used without
 * any setters yields a record whose fields are all null, which DbEmulator returns for unknown
 * cards.
 */
package hr.taltalix.gantner.domain;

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
	/**
	 * Filled only through setExcessMap; both constructors and the builder leave it null.
	 */
	private Map<String, BigDecimal> excessMap;
	private Integer lockerNumber;
	private Integer stationary;
	private String cardData;

	public DbDao(String cardNumber, BigDecimal debt, Integer status, String excessCode, BigDecimal excessQuantity,
			Integer lockerNumber, Integer stationary, String cardData) {
		this.cardNumber = cardNumber;
		this.cardData = cardData;
		this.debt = debt;
		this.status = status;
		this.excessCode = excessCode;
		this.excessQuantity = excessQuantity;
		this.lockerNumber = lockerNumber;
		this.stationary = stationary;
	}

	public DbDao(String cardNumber, BigDecimal debt, Integer status, Integer lockerNumber, Integer stationary) {
		this.cardNumber = cardNumber;
		this.debt = debt;
		this.status = status;
		this.lockerNumber = lockerNumber;
		this.stationary = stationary;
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

	public String getCardData() {
		return cardData;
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

	public Integer getLockerNumber() {
		return lockerNumber;
	}

	public Integer getStationary() {
		return stationary;
	}

	/**
	 * Leaves out locker number, stationary and card data.
	 */
	@Override
	public String toString() {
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

	public static class DbDaoBuilder {

		private String cardNumber;
		private String cardData;
		private BigDecimal debt;
		private Integer status;
		private String excessCode;
		private BigDecimal excessQuantity;
		private Integer lockerNumber;
		private Integer stationary;

		public DbDaoBuilder() {
		}

		public static DbDaoBuilder aDbDaoBuilder() {
			return new DbDaoBuilder();
		}

		/**
		 * Reads columns 1 to 5 by position; getInt turns SQL NULL into 0, so locker, status and
		 * stationary are never null here, while card data may be.
		 */
		public DbDaoBuilder withResultSet(ResultSet rowSet) throws SQLException {
			this.cardNumber = rowSet.getString(1);
			this.cardData = rowSet.getString(2);
			this.lockerNumber = rowSet.getInt(3);
			this.status = rowSet.getInt(4);
			this.stationary = rowSet.getInt(5);
			return this;
		}

		/**
		 * Sets the number, status 1 and locker -1, leaving the other fields as they were.
		 */
		public DbDaoBuilder reactivateCard(String cardNumber) {
			this.cardNumber = cardNumber;
			this.lockerNumber = -1;
			this.status = 1;
			return this;
		}

		public DbDao build() {
			return new DbDao(this.cardNumber, this.debt, this.status, this.excessCode, this.excessQuantity, this.lockerNumber, this.stationary, this.cardData);
		}
	}
}
