package hr.taltalix.common;

import java.sql.SQLException;

public interface ServiceStarter {
    DbInitializer getDbInitializer() throws SQLException;

    void startService(Integer httpPort, Boolean demoMode, final String... args);
}
