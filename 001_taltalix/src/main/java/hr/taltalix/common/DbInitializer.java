/*
 * Hook that Proxy runs before a service starts, to prepare its database.
 */
package hr.taltalix.common;

import java.sql.SQLException;

public interface DbInitializer {
    void initializeDb() throws SQLException;
}
