/*
 * Database initializer for the log parser; initializeDb does nothing.
 */
package hr.taltalix.operaparser;

import hr.taltalix.common.DbInitializer;

import java.sql.SQLException;

public class OperaParserDbInitializer implements DbInitializer {

    @Override
    public void initializeDb() throws SQLException {
    }
}
