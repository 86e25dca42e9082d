/*
 * Creates the card, debt and excess tables, each keyed by card number, on a connection taken from
 * the Database singleton. A failing statement is printed rather than rethrown, and it skips the
 * statements after it. The connection is closed in every case.
 */
package hr.taltalix.gartner_old.dbEmulator;

import hr.taltalix.common.Database;
import hr.taltalix.common.DbInitializer;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class GartnerDbInitializer implements DbInitializer {

    @Override
    public void initializeDb() throws SQLException {
        Connection c = Database.getInstance().getDBConnection();
        try {
            Statement stmt = c.createStatement();
            // DbDao.withResultSet cita status kao trecu kolonu
            stmt.execute("create table GARTNER_CARD (CardNumber varchar(20), CardData varchar(50), Status number(1))");
            stmt.execute("create table GARTNER_CARD_DEBT_DATA (CardNumber varchar(20), Debt number(10))");
            // Each excess row ties a type and code to an amount, and a card can have several such
            // rows.
            stmt.execute("create table GARTNER_CARD_EXCESS_DATA (CardNumber varchar(20), ExcessType varchar(20), ExcessCode varchar(20), ExcessAmount number(10))");
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Runs even when a create fails, so the connection is closed whether or not the tables
            // already existed.
            c.close();
        }
    }
}
