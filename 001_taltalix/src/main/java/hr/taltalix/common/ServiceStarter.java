package hr.taltalix.common;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.List;
import java.util.stream.Collectors;

public interface ServiceStarter {
    DbInitializer getDbInitializer() throws SQLException;

    void startService(Integer httpPort, Boolean demoMode, final String... args);

    /**
     * The lines of a class path resource, read as a stream so that it also reads from a packaged jar.
     */
    default List<String> readResourceLines(String name) {
        return new BufferedReader(new InputStreamReader(getClass().getClassLoader().getResourceAsStream(name),
                StandardCharsets.UTF_8)).lines().collect(Collectors.toList());
    }
}
