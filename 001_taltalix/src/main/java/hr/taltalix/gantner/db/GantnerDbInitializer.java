/*
 * Creates the card table and its debt, excess and write tables on one connection from the shared
 * Database. The first create that fails, for example because the table already exists, is printed
 * and stops the rest, and the connection is closed in every case.
 */
package hr.taltalix.gantner.db;

import hr.taltalix.common.Database;
import hr.taltalix.common.DbInitializer;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class GantnerDbInitializer implements DbInitializer {

	@Override
	public void initializeDb() throws SQLException {

		Connection c = Database.getInstance().getDBConnection();

		try {
			Statement stmt = c.createStatement();

			// Column order matters: findCard reads columns by position and clearCard inserts
			// values without naming columns.
			String cardTableCreation = "create table GARTNER_CARD (" +
					"CardNumber varchar(20), CardData varchar(50), LockerNumber number(1)" +
					", Status number(1)" +
					",Stationary number(1)" +
					")";
			stmt.execute(cardTableCreation);

			String createTableQuery = "create table GARTNER_CARD_DEBT_DATA"
					+ " (" +
					"CardNumber varchar(20), Debt number(10)" +
					")";
			stmt.execute(createTableQuery);

			String createTableDetailsQuery = "create table "
					+ "GARTNER_CARD_EXCESS_DATA"
					+ " (" +
					"CardNumber varchar(20), ExcessCode varchar(20), ExcessAmount number(10)" +
					")";
			stmt.execute(createTableDetailsQuery);

			String createTableWriteCardQuery = "create table "
					+ "GARTNER_CARD_WRITE_DATA"
					+ " (" +
					"CardNumber varchar(20), ServiceCode number(10)" +
					")";
			stmt.execute(createTableWriteCardQuery);

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
	}
}
